package ve.com.novared.scolopendra.driver.manager;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import ve.com.novared.crypto.driver.CryptoDriverSingleton;
import ve.com.novared.model.vo.CryptoError;
import ve.com.novared.model.vo.CryptoMessage;
import ve.com.novared.scolopendra.driver.model.vo.AddECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ApprovedDepositResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.BalanceResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CloseoutResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ETransferResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.TopUpDetailResponseVO;

/**
 * Every public method here builds one CryptoMessage, always with "040000" as the first argument
 * and a per-operation code as the second. It fills numbered fields, sends the message through
 * CryptoDriverSingleton, waits for the reply, and copies numbered reply fields into a value
 * object. Every result takes the response code and reply fields 111 and 38 as its first three
 * arguments. Fields absent from the reply reach the value objects as null. No method catches
 * CryptoError, IOException or ParseException; all three propagate to the caller.
 */
public class SVEScolopendraManager extends ScolopendraManager {
  /**
   * The file path is handed unchanged to ScolopendraManager. This class keeps no state of its own.
   */
  public SVEScolopendraManager(String filePath) {
    super(filePath);
  }

  /**
   * SVE getBalance.
   * 
   * @param userCompany    User Company
   * @param user           User
   * @param securityToken  Security Token
   * @return BalanceResponseVO
   * @throws CryptoError   CryptoError
   * @throws IOException   IOException
   * @throws ParseException ParseException
   */
  public BalanceResponseVO getBalance(String userCompany, String user,
      String securityToken) throws CryptoError, IOException, ParseException {
    BalanceResponseVO result = null;

    // The driver is looked up again on every call, with the txtReader inherited from
    // ScolopendraManager.
    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    // Code "004". getUnsettledBalance sends the same three fields under "005".
    CryptoMessage msg = new CryptoMessage("040000", "004", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(33, user, "user");
    msg.addValue(34, userCompany, "userCompany");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111),
        fields.get(38), "", fields.get(5), fields.get(6));

    return result;
  }

  /**
   * SVE getUnsettledBalance.
   * 
   * @param userCompany    User Company
   * @param user           User
   * @param securityToken  Security Token
   * @return BalanceResponseVO
   * @throws CryptoError   CryptoError
   * @throws IOException   IOException
   * @throws ParseException ParseException
   */
  public BalanceResponseVO getUnsettledBalance(String userCompany, String user,
      String securityToken) throws CryptoError, IOException, ParseException {
    BalanceResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "005", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(33, user, "user");
    msg.addValue(34, userCompany, "userCompany");

    response = driver.send(msg);

    fields = response.getIsoFields();

    // This five-argument overload leaves out reply field 6, which both getBalance overloads pass
    // as the sixth argument.
    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
        fields.get(5));

    return result;
  }

  /**
   * SVE getBalance.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param sim          N° Telefono
   * @return BalanceResponseVO
   * @throws CryptoError CryptoError
   * @throws IOException IOException
   * @throws ParseException ParseException
   */
  public BalanceResponseVO getBalance(String userCompany, String user, String securityToken, String sim)
      throws CryptoError, IOException, ParseException {
    BalanceResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    // Code "023" and the sim in field 107 are all that separate this overload from the
    // three-argument getBalance. The reply is mapped identically.
    CryptoMessage msg = new CryptoMessage("040000", "023", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(33, user, "user");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(107, sim, "sim");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111),
        fields.get(38), "", fields.get(5), fields.get(6));

    return result;
  }

	/**
	 * getLastSuccessfulTopup
	 * 
	 * @param userCompany       User Company
	 * @param user              User
	 * @param securityToken     Security Token
	 * @param pos               Id Pos
	 * @return TopUpDetailResponseVO
	 * @throws CryptoError      CryptoError
	 * @throws IOException      IOException
	 * @throws ParseException   ParseException
	 */
	public TopUpDetailResponseVO getLastSuccessfulTopup(
			String userCompany, String user, String securityToken, String pos) 
					throws CryptoError, IOException, ParseException {
		TopUpDetailResponseVO result = null;
		
		CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
		Map<Integer, String> fields = new HashMap<Integer, String>();

		CryptoMessage msg = new CryptoMessage("040000", "026", fields);

		CryptoMessage response = new CryptoMessage();

		msg.addValue(11, securityToken, "securityToken");
		msg.addValue(33, user, "user");
		msg.addValue(34, userCompany, "userCompany");
		msg.addValue(44, pos, "posId");
		
		response = driver.send(msg);

		fields = response.getIsoFields();
		
		// Positions four to six are filled with empty strings, and reply fields 107, 108, 32 and 7
		// follow in that order. The constructor takes them by position only.
		result = new TopUpDetailResponseVO(
				response.getResponseCode(),
				fields.get(111),
				fields.get(38),
				"",
				"",
				"",
				fields.get(107),
				fields.get(108),
				fields.get(32),
				fields.get(7)
				);

		return result;
	}

  /**
   * SVE addEcard.
   * 
   * @param serviceCompany    Service Company
   * @param userCompany       User Company
   * @param user              User
   * @param securityToken     Security Token
   * @param accountNumber     Account Number
   * @param amount            Amount
   * @param posId             POS Id
   * @param serviceTime       Service Time
   * @return AddECardResponseVO
   * @throws CryptoError      CryptoError
   * @throws IOException      IOException
   * @throws ParseException   ParseException
   */
  public AddECardResponseVO addEcard(String serviceCompany, String userCompany,
      String user, String securityToken, String accountNumber,
      String amount, String posId, String serviceTime)
      throws CryptoError, IOException, ParseException {
    AddECardResponseVO result = null;

    // serviceTime must be exactly 10 characters. Any other length returns a local "99" response
    // with the fixed texts below, and the request never reaches the driver. A null serviceTime
    // throws NullPointerException here.
    if (serviceTime.length() != 10) {
      return new AddECardResponseVO(
    		  "99", "Falla de Formato en el campo ServiceTime", "999999",
    		  "", "", "", "", "", "", "", "");
    }

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "021", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(111, accountNumber, "accountNumber");
    // Field 4 is the only field in this class sent through addDecimalValue, and every amount goes
    // that way. Any decimal formatting of amounts is therefore left to CryptoMessage.
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(7, serviceTime, "serviceTime");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(32, serviceCompany, "company");
    msg.addValue(33, user, "user");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(44, posId, "posId");

    response = driver.send(msg);

    fields = response.getIsoFields();

    // Reply fields 4 and 5 are passed through as read, without scaling. Only closeOutEpos divides
    // field 4 by 100.
    result = new AddECardResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        fields.get(107),
        fields.get(108),
        fields.get(122),
        fields.get(123),
        fields.get(124),
        fields.get(4),
        fields.get(5),
        "");

    return result;
  }

  /**
   * addEcardList SVE
   * 
   * @param serviceCompany    Service Company
   * @param userCompany       User Company
   * @param user              User
   * @param securityToken     Security Token
   * @param accountNumber     Account Number
   * @param amount            Amount
   * @param posId             POS Id
   * @param serviceTime       Service Time
   * @return AddECardResponseVO
   * @throws CryptoError      CryptoError
   * @throws IOException      IOException
   * @throws ParseException   ParseException
   */
  public AddECardResponseVO addEcardList(String serviceCompany, String userCompany, String user,
      String securityToken, String accountNumber, String amount, String posId, String serviceTime)
          throws CryptoError, IOException, ParseException {
    // Builds and sends exactly the same "021" request as addEcard and maps the reply the same way.
    // Keep the two methods in step when either changes.
    AddECardResponseVO result = null;

    // Same length rule as addEcard. A rejected serviceTime gets the same local "99" reply and
    // sends nothing.
    if (serviceTime.length() != 10) {
      return new AddECardResponseVO("99", "Falla de Formato en el campo ServiceTime", "999999", "",
          "", "", "", "", "", "", "");
    }

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "021", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(111, accountNumber, "accountNumber");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(7, serviceTime, "serviceTime");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(32, serviceCompany, "company");
    msg.addValue(33, user, "user");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(44, posId, "posId");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new AddECardResponseVO(
    		response.getResponseCode(), 
    		fields.get(111), fields.get(38),
    		fields.get(107),
    		fields.get(108),
    		fields.get(122),
    		fields.get(123),
    		fields.get(124), 
    		fields.get(4),
    		fields.get(5), "");

    return result;
  }

  /**
   * confirmEcard SVE.
   * 
   * @param company       Company
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param accountNumber Account Number
   * @param serial        Serial
   * @param amount        Amount
   * @param posId         POS Id
   * @param logCode       Log Code
   * @return ConfirmECardResponseVO
   * @throws CryptoError CryptoError
   * @throws IOException IOException
   * @throws ParseException ParseException
   */
  public ConfirmECardResponseVO confirmEcard(String company, String userCompany, String user,
      String securityToken, String accountNumber, String serial, String amount, String posId,
      String logCode) throws CryptoError, IOException, ParseException {
    ConfirmECardResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "022", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(111, accountNumber, "smartcard");
    msg.addValue(45, serial, "serial");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    // The caller's logCode goes out in field 38, the same field number every result reads back as
    // its third argument.
    msg.addValue(38, logCode, "logCode");

    response = driver.send(msg);

    fields = response.getIsoFields();

    // Reply field 109 is read only by the two confirm operations.
    result = new ConfirmECardResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        "", fields.get(45), fields.get(4), fields.get(109));

    return result;
  }

  /**
   * confirmEcardList SVE.
   * 
   * @param company       Company
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param accountNumber Account Number
   * @param serial        Serial
   * @param amount        Amount
   * @param posId         POS Id
   * @param logCode       Log Code
   * @return ConfirmECardResponseVO
   * @throws CryptoError CryptoError
   * @throws IOException IOException
   * @throws ParseException ParseException
   */
  public ConfirmECardResponseVO confirmEcardList(String company, String userCompany, String user,
      String securityToken, String accountNumber, String serial, String amount, String posId, String logCode)
          throws CryptoError, IOException, ParseException {
    // Sends exactly the same "022" request as confirmEcard and maps the reply identically. Keep
    // the two in step.
    ConfirmECardResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "022", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(111, accountNumber, "smartcard");
    msg.addValue(45, serial, "serial");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(38, logCode, "logCode");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ConfirmECardResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        "", fields.get(45), fields.get(4), fields.get(109));

    return result;
  }

  /**
   * SVE registerPayment.
   * 
   * @param userCompany           User Company
   * @param user                  User
   * @param securityToken         Security Token
   * @param depositBank           Deposit Bank
   * @param depositDate           Deposit Date
   * @param depositControlNumber  Deposit Control Number
   * @param depositAmount         Deposit Amount
   * @return BalanceResponseVO
   * @throws CryptoError          CryptoError
   * @throws IOException          IOException
   * @throws ParseException ParseException
   */
  public BalanceResponseVO registerPayment(String userCompany, String user, String securityToken,
      String depositBank, String depositDate, String depositControlNumber, String depositAmount)
          throws CryptoError, IOException, ParseException {
    BalanceResponseVO result = null;

    // These fixed values go out in fields 45 and 48 on every payment. No parameter can override
    // them.
    String distributer = "3";
    String route = "1";

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "010", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(46, depositBank, "depositBank");
    // depositDate gets "00" appended before going into field 7, so the field is two characters
    // longer than the date given. An 8-character date becomes the 10 characters addEcard requires
    // of field 7.
    msg.addValue(7, depositDate + "00", "depositDate");
    msg.addValue(104, depositControlNumber,
        "depositControlNumber");
    msg.addDecimalValue(4, depositAmount, "depositAmount");
    msg.addValue(45, distributer, "distributer");
    msg.addValue(48, route, "route");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
        fields.get(5), fields.get(6));

    return result;
  }

  /**
   * SVE closeOutEpos.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param posId         POS Id
   * @param closeOutDate  Close Out Date
   * @param totalTxn      Total Transactions
   * @param totalAmount   Total Amount
   * @return CloseoutResponseVO
   * @throws CryptoError CryptoError
   * @throws IOException IOException
   * @throws ParseException ParseException
   */
  public CloseoutResponseVO closeOutEpos(String userCompany, String user, String securityToken,
      String posId, String closeOutDate, String totalTxn, String totalAmount)
          throws CryptoError, IOException, ParseException {
    CloseoutResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "043", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, userCompany, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(44, posId, "posId");
    // Same "00" suffix as in registerPayment, so closeOutDate reaches field 7 two characters
    // longer than passed.
    msg.addValue(7, closeOutDate + "00", "closeOutDate");
    msg.addValue(2, totalTxn, "totalTxn");
    msg.addDecimalValue(4, totalAmount, "totalAmount");

    response = driver.send(msg);

    // Field 4 of the reply is parsed below, before the response code is checked. A missing field 4
    // gives a null total, and a non-numeric one throws NumberFormatException, even on a failure
    // reply. The value is divided exactly and keeps at least one decimal: "150000" gives "1500.0",
    // "1000000001" gives "10000000.01".
    fields = response.getIsoFields();

    // the amount comes back in cents
    BigDecimal amount = fields.get(4) == null ? null
        : new BigDecimal(fields.get(4)).movePointLeft(2).stripTrailingZeros();
    String totalAmountResponse =
        amount == null ? null : amount.setScale(Math.max(1, amount.scale())).toPlainString();

    // Only the code "00" selects the constructor overload with a seventh argument, which is filled
    // again from field 127. Every other code uses the six-argument form. Because equals is called
    // on the code, a null code throws NullPointerException.
    if (response.getResponseCode().equals("00")) {
      result = new CloseoutResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
          fields.get(127),
          fields.get(2),
          totalAmountResponse,
          fields.get(127));
    } else {
      result = new CloseoutResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
          fields.get(127),
          fields.get(2),
          totalAmountResponse);
    }

    return result;
  }

  /**
   * SVE addEpos Adiciona un POS al comercio.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param posUser       POS User
   * @param posId         POS Id
   * @param description   POS Description
   * @return ResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ResponseVO addEpos(String userCompany, String user, String securityToken,
      String posUser, String posId, String description)
          throws CryptoError, IOException, ParseException {
    ResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "040", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, userCompany, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    // The POS data travels as an XML fragment in field 104. Every value passes through escapeXml,
    // so a description such as "A&B" arrives as "A&amp;B".
    msg.addValue(104, 
    		"<e_pos><user>" + escapeXml(posUser) + "</user><id>" + escapeXml(posId) + "</id><desc>"
        + escapeXml(description) + "</desc>", 
        "description");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        fields.get(127));

    return result;
  }

  /**
   * updateEpos SVE - Actualiza el POS en el comercio.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param posUser       POS User
   * @param posId         POS Id
   * @param description   POS Description
   * @return ResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ResponseVO updateEpos(String userCompany, String user, String securityToken,
      String posUser, String posId, String description)
          throws CryptoError, IOException, ParseException {
    ResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "041", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, userCompany, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    // Same fragment layout and escaping as addEpos. Only the operation code differs, "041" against
    // "040".
    msg.addValue(104,
        "<e_pos><user>" + escapeXml(posUser) + "</user><id>" + escapeXml(posId) + "</id><desc>"
        + escapeXml(description) + "</desc>",
        "description");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        fields.get(127));

    return result;
  }

  /**
   * SVE deleteEpos Borra el pos del comercio.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param posUser       POS User
   * @param posId         POS Id
   * @return ResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ResponseVO deleteEpos(String userCompany, String user, String securityToken,
      String posUser, String posId)
          throws CryptoError, IOException, ParseException {
    ResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "042", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, userCompany, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(44, posId, "posId");
    // deleteEpos sends the POS user as plain field 107, not inside an XML fragment as addEpos and
    // updateEpos do.
    msg.addValue(107, posUser, "posUser");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        fields.get(127));

    return result;
  }

  /**
   * SVE confirmCloseout Confirma el cierre del pos.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param posId         POS Id
   * @param securityToken Security Token
   * @return ResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ResponseVO confirmCloseout(String userCompany, String user,
      String posId, String securityToken)
          throws CryptoError, IOException, ParseException {
    ResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "044", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(44, posId, "posId");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        fields.get(127));

    return result;
  }

  /**
   * SVE createETransfer.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param amount        Amount
   * @param userTranferTo User Transfer
   * @return ETransferResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ETransferResponseVO createETransfer(String userCompany, String user,
      String securityToken, String amount, String userTranferTo)
          throws CryptoError, IOException, ParseException {
    ETransferResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "060", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    // The transfer target goes in field 107, the same field that carries the sim in the
    // four-argument getBalance.
    msg.addValue(107, userTranferTo, "userTranferTo");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ETransferResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        "",
        fields.get(5));

    return result;
  }

  /**
   * SVE reverseETransfer.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param amount        Amount
   * @param userTranferTo User Transfer
   * @return ETransferResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ETransferResponseVO reverseETransfer(String userCompany, String user, String securityToken,
      String amount, String userTranferTo)
          throws CryptoError, IOException, ParseException {
    ETransferResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "061", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(107, userTranferTo, "userTranferTo");

    response = driver.send(msg);

    fields = response.getIsoFields();

    // reverseETransfer also passes reply field 4 to the value object, while createETransfer passes
    // only field 5.
    result = new ETransferResponseVO(response.getResponseCode(), fields.get(111), fields.get(38),
        "",
        fields.get(5), fields.get(4));

    return result;
  }

  /**
   * SVE createIS.
   * 
   * @param userCompany   User Company
   * @param nameClient    Name Client
   * @param lastName      Last Name
   * @param login         Login
   * @param pwd           Password
   * @param email         Email
   * @param numRif        Numero Rif
   * @param distributer   Distributer
   * @param routeId       Route Id
   * @param nameStreet    Name Street
   * @param stateId       State Id
   * @param municipality  Municipality
   * @param cityId        City Id
   * @param numPhone1     Numero de Telefono 1
   * @param numPhone2     Numero de Telefono 2
   * @param industryId    Industry Id
   * @return ResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ResponseVO createIS(String userCompany, String nameClient, String lastName, String login,
      String pwd, String email, String numRif, String distributer, String routeId,
      String nameStreet, String stateId, String municipality, String cityId, String numPhone1,
      String numPhone2, String industryId) throws CryptoError, IOException, ParseException {
    ResponseVO result = null;
    // create xml
    String xml = "<NewIS>";
    xml += "<nameClient>" + escapeXml(nameClient) + "</nameClient>";
    xml += "<lastName>" + escapeXml(lastName) + "</lastName>";
    xml += "<login>" + escapeXml(login) + "</login>";
    xml += "<pwd>" + escapeXml(pwd) + "</pwd>";
    xml += "<email>" + escapeXml(email) + "</email>";
    xml += "<numRif>" + escapeXml(numRif) + "</numRif>";
    xml += "<distributer>" + escapeXml(distributer) + "</distributer>";
    xml += "<routeId>" + escapeXml(routeId) + "</routeId>";
    xml += "<nameStreet>" + escapeXml(nameStreet) + "</nameStreet>";
    xml += "<stateId>" + escapeXml(stateId) + "</stateId>";
    xml += "<municipality>" + escapeXml(municipality) + "</municipality>";
    xml += "<cityId>" + escapeXml(cityId) + "</cityId>";
    xml += "<numPhone1>" + escapeXml(numPhone1) + "</numPhone1>";
    // An empty numPhone2 is replaced by numPhone1, so both phone elements then hold the same
    // number. A null numPhone2 throws NullPointerException from equals before any request is built
    // or sent.
    xml += "<numPhone2>" + escapeXml(numPhone2.equals("") ? numPhone1 : numPhone2) + "</numPhone2>";
    xml += "<industryId>" + escapeXml(industryId) + "</industryId>";
    xml += "</NewIS>";

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "001", fields);

    CryptoMessage response = new CryptoMessage();

    // Only fields 34 and 104 are sent, both with an empty label. String.valueOf turns a null
    // userCompany into the text "null" rather than passing null on.
    msg.addValue(34, String.valueOf(userCompany), "");
    msg.addValue(104, xml, "");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "");

    return result;
  }

  /**
   * SVE createISSettlement.
   * 
   * @param userCompany           User Company
   * @param user                  User
   * @param securityToken         Security Token
   * @param nameClient            Name Client
   * @param lastName              Last Name
   * @param login                 Login
   * @param pwd                   Password
   * @param email                 Email
   * @param numRif                Numero Rif
   * @param distributer           Distributer
   * @param routeId               Route Id
   * @param nameStreet            Name Street
   * @param stateId               State Id
   * @param municipality          Municipality
   * @param cityId                City Id
   * @param numPhone1             Numero de Telefono 1
   * @param numPhone2             Numero de Telefono 2
   * @param industryId            Industry Id
   * @param client_parent         Client Parent Settlement
   * @param level                 Level Settlement
   * @param max_unsettled_balance Max Unsettled Balance Settlement
   * @param max_selling_amount    Max Selling Amount Settlement
   * @param max_days_card_unsettled Max Days Card Unsettled Settlement
   * @return BalanceResponseVO
   * @throws CryptoError          CryptoError
   * @throws IOException          IOException
   * @throws ParseException ParseException
   */
  public BalanceResponseVO createISSettlement(String userCompany, String user, String securityToken,
      String nameClient, String lastName,
      String login, String pwd, String email, String numRif, String distributer, String routeId,
      String nameStreet, String stateId, String municipality, String cityId, String numPhone1,
      String numPhone2, String industryId, String client_parent, String level,
      String max_unsettled_balance, String max_selling_amount, String max_days_card_unsettled)
          throws CryptoError, IOException, ParseException {
    BalanceResponseVO result = null;
    // create xml
    String xml = "<NewIS>";
    // The elements up to industryId have the same names and order as in createIS, and the four
    // settlement elements follow them.
    xml += "<nameClient>" + escapeXml(nameClient) + "</nameClient>";
    xml += "<lastName>" + escapeXml(lastName) + "</lastName>";
    xml += "<login>" + escapeXml(login) + "</login>";
    xml += "<pwd>" + escapeXml(pwd) + "</pwd>";
    xml += "<email>" + escapeXml(email) + "</email>";
    xml += "<numRif>" + escapeXml(numRif) + "</numRif>";
    xml += "<distributer>" + escapeXml(distributer) + "</distributer>";
    xml += "<routeId>" + escapeXml(routeId) + "</routeId>";
    xml += "<nameStreet>" + escapeXml(nameStreet) + "</nameStreet>";
    xml += "<stateId>" + escapeXml(stateId) + "</stateId>";
    xml += "<municipality>" + escapeXml(municipality) + "</municipality>";
    xml += "<cityId>" + escapeXml(cityId) + "</cityId>";
    xml += "<numPhone1>" + escapeXml(numPhone1) + "</numPhone1>";
    // Same phone fallback as in createIS: an empty numPhone2 repeats numPhone1, and a null one
    // throws NullPointerException.
    xml += "<numPhone2>" + escapeXml(numPhone2.equals("") ? numPhone1 : numPhone2) + "</numPhone2>";
    xml += "<industryId>" + escapeXml(industryId) + "</industryId>";
    // A client_parent of exactly "0" is written as the bare text NULL. Any other value goes
    // through escapeXml. A null client_parent throws NullPointerException here.
    xml += "<clientParent>" + (client_parent.equals("0") ? "NULL" : escapeXml(client_parent)) + "</clientParent>";
    xml += "<level>" + escapeXml(level) + "</level>";
    xml += "<maxUnsettledBalance>" + escapeXml(max_unsettled_balance) + "</maxUnsettledBalance>";
    xml += "<maxSellingAmount>" + escapeXml(max_selling_amount) + "</maxSellingAmount>";
    xml += "<maxDaysCardUnsettled>" + escapeXml(max_days_card_unsettled) + "</maxDaysCardUnsettled>";
    xml += "</NewIS>";

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "003", fields);

    CryptoMessage response = new CryptoMessage();

    // As in createIS, only fields 34 and 104 go out, here under operation code "003" instead of
    // "001".
    msg.addValue(34, String.valueOf(userCompany), "");
    msg.addValue(104, xml, "");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "",
        fields.get(5));

    return result;
  }

  /**
   * SVE approvedDeposit.
   * 
   * @param userCompany   User Company
   * @param user          User
   * @param securityToken Security Token
   * @param rafagas       Rafagas
   * @param App           App
   * @return ApprovedDepositResponseVO
   * @throws CryptoError  CryptoError
   * @throws IOException  IOException
   * @throws ParseException ParseException
   */
  public ApprovedDepositResponseVO approvedDeposit(String userCompany, String user,
      String securityToken, String rafagas, String App)
          throws CryptoError, IOException, ParseException {
    ApprovedDepositResponseVO result = null;

    CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();

    CryptoMessage msg = new CryptoMessage("040000", "030", fields);

    CryptoMessage response = new CryptoMessage();

    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(127, rafagas, "rafagas");
    // rafagas and App go into fields 127 and 104 as given. Field 127 is also read back as the
    // fourth result argument, and field 119 as the fifth.
    msg.addValue(104, App, "approved");

    response = driver.send(msg);

    fields = response.getIsoFields();

    result = new ApprovedDepositResponseVO(response.getResponseCode(), fields.get(111),
        fields.get(38),
        fields.get(127),
        fields.get(119));

    return result;
  }

  /**
   * Replaces the five characters that have predefined XML entities and copies every other
   * character unchanged, control characters included. Each input character is handled once and the
   * output is never rescanned, so an ampersand is escaped exactly once: "a<b&c" becomes
   * "a&lt;b&amp;c". A null input returns null, and string concatenation then writes the four
   * letters "null" into the element.
   */
  protected static String escapeXml(String value) {
    if (value == null) {
      return null;
    }
    // Sized for the unescaped length. An entity adds three to five characters, from "&lt;" to
    // "&quot;", and the builder grows as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
