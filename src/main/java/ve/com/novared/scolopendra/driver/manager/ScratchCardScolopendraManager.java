/*
 * Sends scratch card requests with the fixed code 012000 through the driver obtained with
 * txtReader and maps each reply into a VO. The four status methods use the caller's status value
 * as the message subtype. Conciliation, fingerprint status and PIN creation use the fixed subtypes
 * 103, 104 and 101. Single-card methods send one card in field 2, while the ByConsecutive variants
 * send a range with its start in field 2 and its end in field 34. Every VO receives the reply's
 * response code and fields 111 and 38.
 */
package ve.com.novared.scolopendra.driver.manager;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import ve.com.novared.crypto.driver.CryptoDriverSingleton;
import ve.com.novared.model.vo.CryptoError;
import ve.com.novared.model.vo.CryptoMessage;
import ve.com.novared.scolopendra.driver.model.vo.ChangeScratchCardStatusResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmScratchCardStatusResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

/**
 * Scolopendra manager for scratch card requests: it builds
 * the messages, sends them to the server and turns each
 * response into a VO.
 * 
 */
public class ScratchCardScolopendraManager extends ScolopendraManager {

	public ScratchCardScolopendraManager(String filePath) {
		super(filePath);
	}

	/**
	 * Puts the user in field 104 and the smart card value in field 111, unlike the methods that
	 * use field 33 for the user. The VO is built from reply fields 127, 4, 108, 105, 106 and 107
	 * after two empty strings.
	 */
	public ChangeScratchCardStatusResponseVO changeStatus(String company, String user, String securityToken,
			String cardNumber, String status, String smartCard) throws CryptoError, IOException, ParseException {

		ChangeScratchCardStatusResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		// status is passed where other methods pass a fixed subtype such as 103, so the caller
		// supplies the subtype value.
		CryptoMessage msg = new CryptoMessage("012000", status, fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(2, cardNumber, "cardNumber");
		msg.addValue(104, user, "user");
		msg.addValue(111, smartCard, "smartCard");
		msg.addValue(11, securityToken, "securityToken");

		response = driver.send(msg);
		fields = response.getIsoFields();

		result = new ChangeScratchCardStatusResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				"", fields.get(127), fields.get(4), fields.get(108), fields.get(105), fields.get(106), fields.get(107));

		return result;
	}
	
	/**
	 * Range version of changeStatus without a smart card value. The reply goes through the shorter
	 * VO constructor, with only fields 127 and 33 after the common fields.
	 */
	public ChangeScratchCardStatusResponseVO changeStatusByConsecutive(String company, String user, String securityToken,
			String cardNumberFrom, String cardNumberTo, String status) throws CryptoError, IOException, ParseException {

		ChangeScratchCardStatusResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("012000", status, fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(104, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		// The range start goes in field 2 and the end in field 34, both with empty labels.
		msg.addValue(2, cardNumberFrom, "");
		msg.addValue(34, cardNumberTo, "");

		response = driver.send(msg);

		fields = response.getIsoFields();
		result = new ChangeScratchCardStatusResponseVO(response.getResponseCode(),fields.get(111), fields.get(38),"",
				"",fields.get(127),fields.get(33));

		return result;
	}

	/**
	 * Besides the card and smart card value, sends logCode in field 38, a fixed 00 in field 39 and
	 * the confirmation date in field 105.
	 */
	public ConfirmScratchCardStatusResponseVO confirmStatus(String company, String user, String securityToken,
			String cardNumber, String status, String smartCard, String logCode, String confirmDate) throws CryptoError,
			IOException, ParseException {

		ConfirmScratchCardStatusResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("012000", status, fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(104, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, cardNumber, "cardNumber");
		msg.addValue(111, smartCard, "smartCard");
		msg.addValue(38, logCode, "logCode");
		msg.addValue(39, "00", "");
		msg.addValue(105, confirmDate, "confirmDate");

		response = driver.send(msg);
		fields = response.getIsoFields();

		// A missing field 33 is replaced with an empty string, so the VO never receives null for
		// it, while fields 127 and 2 can still be null.
		result = new ConfirmScratchCardStatusResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				"", fields.get(127), fields.get(2), fields.get(33)!=null?fields.get(33):"");

		return result;
	}
	
	/**
	 * Range version of confirmStatus: no smart card value or date is sent, and the reply is mapped
	 * the same way, with field 33 defaulted to an empty string.
	 */
	public ConfirmScratchCardStatusResponseVO confirmStatusByConsecutive(String company, String user, String securityToken,
			String cardNumberFrom, String cardNumberTo, String status, String logCode) throws IOException, ParseException, CryptoError {
		ConfirmScratchCardStatusResponseVO result = null;

		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("012000", status, fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(104, user, "user");
		msg.addValue(2,cardNumberFrom,"");
		msg.addValue(34, cardNumberTo, "");
		msg.addValue(39, "00", "");
		msg.addValue(38, logCode, "");
		msg.addValue(11, securityToken, "");
		

		response = driver.send(msg);
		fields = response.getIsoFields();
		
		result = new ConfirmScratchCardStatusResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
				"", "", fields.get(127),fields.get(2),fields.get(33)!=null?fields.get(33):"");
		
		return result;
	}

	/**
	 * Sends subtype 103 with the caller identity and a date in field 7.
	 */
	public ResponseVO createConciliationFile(String company, String user, String securityToken, String date)
			throws CryptoError, IOException, ParseException {

		ResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("012000", "103", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		// Two zeros are appended, so a 6-character date becomes 8 characters and a null date
		// becomes the text null00.
		msg.addValue(7, date + "00", "date");

		response = driver.send(msg);
		fields = response.getIsoFields();

		// Unlike the ResponseVO built in the base class, the fourth argument is reply field 127
		// instead of an empty string.
		result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), fields.get(127));

		return result;
	}

	/**
	 * Subtype 104 with the card in field 2 and its type in field 26, returning reply field 127 as
	 * the fourth ResponseVO argument.
	 */
	public ResponseVO getStatusFingerprint(String company, String user, String securityToken, String cardNumber,
			String cardNumberType) throws CryptoError, IOException, ParseException {
		ResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("012000", "104", fields);
		CryptoMessage response = new CryptoMessage();

		msg.addValue(32, company, "company");
		msg.addValue(33, user, "user");
		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(2, cardNumber, "cardNumber");
		msg.addValue(26, cardNumberType, "cardNumberType");

		response = driver.send(msg);
		fields = response.getIsoFields();

		result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), fields.get(127));

		return result;
	}

	/**
	 * Subtype 101 puts the denomination through addDecimalValue in field 4, company in 32,
	 * quantity in 42, manufacturer in 44, sol_seq in 45, user in 104 and seq in 105.
	 */
	public ResponseVO createPinByReq(String denom, String quantity, String company, String user, String securityToken,
			String manufacturer, String seq, String sol_seq) throws CryptoError, IOException, ParseException {
		ResponseVO result = null;
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("012000", "101", fields);
		CryptoMessage response = new CryptoMessage();

		// Appending an empty string leaves a non-null value unchanged but turns null into the text
		// null. sol_seq, seq and securityToken are passed without it, so a null there reaches
		// addValue as null.
		msg.addDecimalValue(4, denom + "", "");
		msg.addValue(32, company + "", "");
		msg.addValue(42, quantity + "", "");
		msg.addValue(44, manufacturer + "", "");
		msg.addValue(45, sol_seq, "");
		msg.addValue(104, user + "", "");
		msg.addValue(105, seq, "");
		msg.addValue(11, securityToken, "securityToken");

		response = driver.send(msg);
		fields = response.getIsoFields();

		result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), fields.get(127));

		return result;
	}

}
