/*
 * Keeps a class-path reader for the crypto driver's configuration and sends login, password-change
 * and server-address requests through the driver built from it. The constructor swaps the reader
 * opened from the default resource for one opened from the given path. Each request method then
 * passes that reader to CryptoDriverSingleton.getInstance before building a message with code
 * 001000. Login and password values are XML-escaped before they are placed in the XML sent in
 * field 104. ScratchCardScolopendraManager passes the same txtReader for its own requests.
 */
package ve.com.novared.scolopendra.driver.manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import ve.com.novared.crypto.driver.CryptoDriverSingleton;
import ve.com.novared.model.vo.CryptoError;
import ve.com.novared.model.vo.CryptoMessage;
import ve.com.novared.scolopendra.driver.model.vo.LoginResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

/**
 * 
 * Scolopendra manager for business requirements
 * 
 */
public class ScolopendraManager {
	/**
	 * The field initializer below opens this default resource before the constructor runs, so it
	 * must exist on the class path even when another path is given.
	 */
	protected String config_path = "config_files/crypto_server.txt";
	/**
	 * getResourceAsStream returns null for a missing resource, and InputStreamReader then throws
	 * NullPointerException, so construction fails.
	 */
	protected BufferedReader txtReader = new BufferedReader(new InputStreamReader(getClass().getClassLoader()
			.getResourceAsStream(config_path)));
	protected static final Logger logger = Logger.getLogger(GREScolopendraManager.class);

	public ScolopendraManager(String filePath) {

		// The default resource opened above is closed before its reader is replaced.
		try {
			txtReader.close();
		} catch (IOException e) {
			// nothing was read from it, so nothing is lost
		}
		// The given path is resolved on the class path in the same way and fails the same way when
		// missing.
		txtReader = new BufferedReader(new InputStreamReader(getClass().getClassLoader().getResourceAsStream(filePath)));
	}

	// Escapes XML special characters so user input cannot alter the request document; null stays null.
	protected static String escapeXml(String value) {
		// A caller that concatenates the returned null into XML gets the text null. For other
		// values, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;.
		if (value == null) {
			return null;
		}
		// "&" must be replaced first. Otherwise the "&" in the entities added by later
		// replacements would be escaped again, and "<" would turn into "&amp;lt;" instead of
		// "&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Sends subtype 000 with the login XML in field 104 and field 33 fixed at 0. Fills the
	 * LoginResponseVO from reply fields 34, 104, 108, 109 and 103, and passes field 38 twice: once
	 * among the common fields and once among the login fields.
	 */
	public LoginResponseVO getSecurityToken(String userName, String password) throws CryptoError, IOException,
			ParseException {
		// The reader opened in the constructor is handed to getInstance on every call.
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("001000", "000", fields);
		CryptoMessage response = new CryptoMessage();
		String userXml = "<DsUsers><DtUser><Login>" + escapeXml(userName) + "</Login><Pwd>"
				+ escapeXml(password) + "</Pwd></DtUser></DsUsers>";

		msg.addValue(104, userXml, "userName/password");
		msg.addValue(33, "0", "user");

		response = driver.send(msg);
		fields = response.getIsoFields();

		LoginResponseVO result = new LoginResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(34), fields.get(104), fields.get(38), fields.get(108), fields.get(109), fields.get(103));

		return result;
	}

	/**
	 * Same as getSecurityToken except for subtype 004, an MD5 element set to 1 after DtUser, and
	 * reply field 5 passed as an extra VO argument.
	 */
	public LoginResponseVO getSecurityTokenMd5(String userName, String password) throws CryptoError, IOException,
			ParseException {
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("001000", "004", fields);
		CryptoMessage response = new CryptoMessage();
		String userXml = "<DsUsers><DtUser><Login>" + escapeXml(userName) + "</Login><Pwd>"
				+ escapeXml(password) + "</Pwd></DtUser>" + "<MD5>1</MD5></DsUsers>";

		msg.addValue(104, userXml, "userName/password");
		msg.addValue(33, "0", "user");

		response = driver.send(msg);

		fields = response.getIsoFields();

		LoginResponseVO result = new LoginResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(34), fields.get(104), fields.get(38), fields.get(108), fields.get(109), fields.get(103),
				fields.get(5));

		return result;
	}

	/**
	 * Builds exactly the same request and reply mapping as getSecurityTokenMd5.
	 */
	public LoginResponseVO getSecurityTokenMd5Settlement(String userName, String password) throws CryptoError,
	IOException, ParseException {
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("001000", "004", fields);
		CryptoMessage response = new CryptoMessage();
		String userXml = "<DsUsers><DtUser><Login>" + escapeXml(userName) + "</Login><Pwd>"
				+ escapeXml(password) + "</Pwd></DtUser>" + "<MD5>1</MD5></DsUsers>";

		msg.addValue(104, userXml, "userName/password");
		msg.addValue(33, "0", "user");

		response = driver.send(msg);

		fields = response.getIsoFields();

		LoginResponseVO result = new LoginResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
				fields.get(34), fields.get(104), fields.get(38), fields.get(108), fields.get(109), fields.get(103),
				fields.get(5));

		return result;
	}

	/**
	 * Subtype 001 carries the old password in Pwd and the new one in nPwd, both escaped, along
	 * with the caller's company in field 34, user in 33 and token in 11.
	 */
	public ResponseVO changeUserPassword(String userCompany, String user, String securityToken, String userName,
			String oldPassword, String newPassword) throws CryptoError, IOException, ParseException {
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();
		CryptoMessage msg = new CryptoMessage("001000", "001", fields);
		CryptoMessage response = new CryptoMessage();
		String userXml = "<DsUsers><DtUser><Login>" + escapeXml(userName) + "</Login><Pwd>" + escapeXml(oldPassword)
				+ "</Pwd><nPwd>" + escapeXml(newPassword) + "</nPwd></DtUser></DsUsers>";

		msg.addValue(34, userCompany, "company");
		msg.addValue(33, user, "user");
		msg.addValue(104, userXml, "userName/password");
		msg.addValue(11, securityToken, "securityToken");

		response = driver.send(msg);
		fields = response.getIsoFields();

		ResponseVO result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "");

		// The result is written to standard output through its toString, not through the logger.
		System.out.println("The XML response is:" + result);

		return result;
	}

	/**
	 * Returns the address held by the driver instance that getInstance returns.
	 */
	public String getServerName() {
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		return driver.getIp();

	}

	/**
	 * Sets the address on the driver instance that getInstance returns; this class keeps no copy
	 * of it.
	 */
	public void setServerName(String serverName) {
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		driver.setIp(serverName);

	}
}
