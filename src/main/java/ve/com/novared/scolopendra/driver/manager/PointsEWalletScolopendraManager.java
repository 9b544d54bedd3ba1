/*
 * Each public method builds one CryptoMessage with the fixed code 035000 and its own subtype, puts
 * the caller's values into numbered fields, sends it through CryptoDriverSingleton.getInstance()
 * and copies the reply's response code and chosen fields into a VO. No state is kept between
 * calls, since every method creates its own field map and message. confirmCustomerBuy and
 * undoCustomerBuy send logCode and serial in fields 38 and 45, the same fields addCustomerBuy
 * reads from its reply. Unlike the inherited methods, these get the driver without passing the
 * configuration reader.
 */
package ve.com.novared.scolopendra.driver.manager;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import ve.com.novared.crypto.driver.CryptoDriverSingleton;
import ve.com.novared.model.vo.CryptoError;
import ve.com.novared.model.vo.CryptoMessage;
import ve.com.novared.scolopendra.driver.model.vo.AddCustomerBuyResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.AddCustomerResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.BalanceResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmCustomerBuyResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

/**
 * 
 * Scolopendra manager for business requirements
 * 
 */
public class PointsEWalletScolopendraManager extends ScolopendraManager {

	/**
	 * The path is handed to the base constructor, which opens it as a class-path resource and
	 * keeps the reader in txtReader.
	 */
	public PointsEWalletScolopendraManager(String filePath) {
		super(filePath);
	}

	/**
	 * Sends subtype 010 with company in field 32, user in 33, token in 11 and account number in 2,
	 * and builds the VO from the response code, reply fields 111 and 38, an empty string and reply
	 * field 104.
	 */
	public AddCustomerResponseVO addCustomer(String company, String user, String securityToken, String accountNumber)
			throws CryptoError, IOException, ParseException {
		AddCustomerResponseVO result = null;
		// No reader is passed here; only the base-class methods hand txtReader to getInstance, so
		// this uses whatever instance the no-argument call returns.
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance();
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("035000", "010", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, accountNumber, "accountNumber");

		response = driver.send(msg);

		// fields is reused: it held the request map and from here on points at the reply's fields.
		fields = response.getIsoFields();
		// A field absent from the reply comes back from get as null, so the VO can hold nulls.
		result = new AddCustomerResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(104));

		return result;
	}

	public AddCustomerBuyResponseVO addCustomerBuy(String company, String user, String securityToken,
			String clientNumber, String amount, String posId) throws CryptoError, IOException, ParseException {
		AddCustomerBuyResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance();
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("035000", "021", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		// Field 34 repeats the company value under the label userCompany, because there is no
		// separate parameter for it.
		msg.addValue(34, company, "userCompany");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, clientNumber, "clientNumber");
		// Only the amount goes through addDecimalValue instead of addValue.
		msg.addDecimalValue(4, amount, "amount");
		msg.addValue(44, posId, "posId");

		response = driver.send(msg);

		fields = response.getIsoFields();


		// Reply fields 38 and 45 are the fields that confirmCustomerBuy and undoCustomerBuy later
		// send as logCode and serial. Fields 2, 4 and 5 are copied as well.
		result = new AddCustomerBuyResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(2), fields.get(4), fields.get(5), fields.get(45));

		return result;
	}

	/**
	 * Sends subtype 022 with the same client, amount and point of sale as a buy, plus serial in
	 * field 45 and logCode in field 38. The label seria is only the text passed with the value.
	 */
	public ConfirmCustomerBuyResponseVO confirmCustomerBuy(String company, String user, String securityToken,
			String clientNumber, String serial, String amount, String posId, String logCode) throws CryptoError,
			IOException, ParseException {
		ConfirmCustomerBuyResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance();
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("035000", "022", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, clientNumber, "clientNumber");
		msg.addValue(45, serial, "seria");
		msg.addDecimalValue(4, amount, "amount");
		msg.addValue(44, posId, "posId");
		msg.addValue(38, logCode, "logCode");

		response = driver.send(msg);

		fields = response.getIsoFields();
		result = new ConfirmCustomerBuyResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(4), fields.get(5), fields.get(45));

		return result;
	}

	/**
	 * Sends subtype 027 with the same fields as confirmCustomerBuy plus an issue date, and returns
	 * only the common response fields.
	 */
	public ResponseVO undoCustomerBuy(String company, String user, String securityToken, String clientNumber,
			String serial, String amount, String posId, String logCode, String issueDate) throws CryptoError,
			IOException, ParseException {
		ResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance();
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("035000", "027", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, clientNumber, "clientNumber");
		msg.addValue(45, serial, "seria");
		msg.addDecimalValue(4, amount, "amount");
		msg.addValue(44, posId, "posId");
		msg.addValue(38, logCode, "logCode");
		// Two zeros are appended before the date goes in field 7, so a 10-character value becomes
		// 12 characters. A null date becomes the text null00 through string concatenation.
		msg.addValue(7, issueDate + "00", "issueDate");

		response = driver.send(msg);
		fields = response.getIsoFields();
		result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "");
		return result;
	}

	/**
	 * Sends subtype 011 with service type, code, item and quantity in fields 102 to 105, and
	 * returns the balance from reply field 5.
	 */
	public BalanceResponseVO debitProductToCustomer(String company, String user, String securityToken,
			String clientNumber, String serviceType, String serviceCode, String serviceItem, String serviceQuantity,
			String serviceTime) throws CryptoError, IOException, ParseException {
		BalanceResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance();
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("035000", "011", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, clientNumber, "clientNumber");
		msg.addValue(102, serviceType, "serviceType");		
		msg.addValue(103, serviceCode, "serviceCode");
		msg.addValue(104, serviceItem, "serviceItem");
		msg.addValue(105, serviceQuantity, "serviceQuantity");
		// serviceTime goes into field 7 as given, without the two zeros that undoCustomerBuy
		// appends to its date.
		msg.addValue(7, serviceTime, "serviceTime");

		response = driver.send(msg);
		fields = response.getIsoFields();

		result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
		fields.get(5));

		return result;
	}

	/**
	 * Subtype 030 carries only the caller identity and client number. The reply is read as in
	 * debitProductToCustomer, with the balance taken from field 5.
	 */
	public BalanceResponseVO getBalance(String company, String user, String securityToken, String clientNumber)
			throws CryptoError, IOException, ParseException {
		BalanceResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance();
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("035000", "030", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, clientNumber, "clientNumber");

		response = driver.send(msg);
		fields = response.getIsoFields();

		result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(5));

		return result;
	}
}
