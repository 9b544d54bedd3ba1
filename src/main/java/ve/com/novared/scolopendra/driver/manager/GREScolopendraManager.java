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
import ve.com.novared.scolopendra.driver.model.vo.CloseoutResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConciliationFileResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

/**
 * Sends e-card, closeout, conciliation and e-POS operations through the crypto driver.
 *
 */
public class GREScolopendraManager extends ScolopendraManager {
  /**
   * Instantiates a new grescolopendra manager.
   *
   * @param txtReaderPath the txt reader path
   */
  public GREScolopendraManager(final String txtReaderPath) {
    super(txtReaderPath);
  }

  /**
   * Add ECard.
   *
   * @param company the company key
   * @param userCompany Authenticate Company Key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param accountNumber The clientNumber to identify the e-wallet
   * @param amount the amount
   * @param posId the identifier associated to the client device
   * @param serviceTime the service time
   * @param serialsToConfirm the serials to confirm, sent only when not empty
   *
   * @return the add ECard response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public AddECardResponseVO addECard(final String company,
                                     final String userCompany,
                                     final String user,
                                     final String securityToken,
                                     final String accountNumber,
                                     final String amount,
                                     final String posId,
                                     final String serviceTime,
                                     final String serialsToConfirm) throws CryptoError,
                                                                                                                                                           IOException,
                                                                                                                                                           ParseException {
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    // Every operation in this class uses "031000". The second code selects the operation.
    CryptoMessage msg = new CryptoMessage("031000", "021", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(7, serviceTime, "serviceTime");

    // serialsToConfirm must not be null, because isEmpty() is called on it. An empty string leaves
    // field 127 out of the request.
    if (!serialsToConfirm.isEmpty()) {
      msg.addValue(127, serialsToConfirm, "unconfirmedCards");
    }

    response = driver.send(msg);
    fields = response.getIsoFields();

    // The fourth value comes from reply field 107, where most methods pass "" or field 127. Field
    // 127 is also read into the last position.
    final AddECardResponseVO result =
      new AddECardResponseVO(response.getResponseCode(), fields.get(111),
                                fields.get(38), fields.get(107),
                                fields.get(108),
                                fields.get(122),
                                fields.get(123),
                                fields.get(124),
                                fields.get(4),
                                fields.get(127));
    return result;
  }

  /**
   * Confirm ECard.
   *
   * @param company the company key
   * @param userCompany Authenticate Company Key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param accountNumber The clientNumber to identify the e-wallet
   * @param serial the serial to confirm
   * @param amount the amount
   * @param posId the identifier associated to the client device
   * @param logCode the log code to confirm
   * @return the confirm ECard response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ConfirmECardResponseVO confirmECard(final String company,
                                             final String userCompany,
                                             final String user,
                                             final String securityToken,
                                             final String accountNumber,
                                             final String serial,
                                             final String amount,
                                             final String posId,
                                             final String logCode) throws CryptoError,
                                                                                                                                                   IOException,
                                                                                                                                                   ParseException {
    ConfirmECardResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("031000", "022", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    msg.addValue(45, serial, "serial");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(38, logCode, "logCode");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // The amount comes back from field 4 as received, with no division as in executeCloseout.
    result = new ConfirmECardResponseVO(response.getResponseCode(), fields.get(111),
                                        fields.get(38), "",
                                        fields.get(45),
                                        fields.get(4),
                                        fields.get(109));
    return result;
  }

  /**
   * Undo ECard.
   *
   * @param company the company key
   * @param userCompany Authenticate Company Key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param accountNumber The clientNumber to identify the e-wallet
   * @param serial the serial to undo
   * @param amount the amount
   * @param posId the identifier associated to the client device
   * @param logCode the log code to undo
   * @param issueDate the issue date of original transaction to undo
   * @return the undo ECard response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ResponseVO undoECard(final String company,
                              final String userCompany,
                              final String user,
                              final String securityToken,
                              final String accountNumber,
                              final String serial,
                              final String amount,
                              final String posId,
                              final String logCode,
                              final String issueDate) throws CryptoError,
                                                                                                                                     IOException,
                                                                                                                                     ParseException {
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("031000", "027", fields);
    CryptoMessage response = new CryptoMessage();
    // The result is filled through setters, so only the code, log code and message are set on it.
    ResponseVO result = new ResponseVO();
    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    msg.addValue(45, serial, "serial");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(38, logCode, "logCode");
    // Two zeros are appended to issueDate before sending, so "1203" goes out as "120300". Callers
    // pass the value without them. executeCloseout and createConciliationFile add the same suffix
    // to their dates.
    msg.addValue(7, issueDate + "00", "issueDate");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // The code is read from ISO field 39 directly. The other methods use getResponseCode().
    result.setResponseCode(fields.get(39));
    result.setLogCode(fields.get(38));
    result.setResponseMessage(fields.get(111));
    return result;
  }

  /**
   * Execute a Closeout Operation.
   *
   * @param userCompany Authenticate Company Key
   * @param user The User to authenticate
   * @param posId the identifier associated to the client device
   * @param securityToken The final user security token
   * @param totalTransaction the number of total transactions
   * @param totalAmount the total amount
   * @param closeoutDate the close out date
   * @param serialsToConfirm the serials to confirm, sent only when not empty
   * @return the closeout response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public CloseoutResponseVO executeCloseout(final String userCompany,
                                            final String user,
                                            final String posId,
                                            final String securityToken,
                                            final String totalTransaction,
                                            final String totalAmount,
                                            final String closeoutDate,
                                            final String serialsToConfirm) throws CryptoError,
                                                                                                                                                          IOException,
                                                                                                                                                          ParseException {
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("031000", "043", fields);
    CryptoMessage response = new CryptoMessage();

    // No company is sent in field 32. The request is identified by userCompany, user, token and
    // posId.
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(44, posId, "posId");
    // closeoutDate gets the same "00" suffix as undoECard's issueDate.
    msg.addValue(7, closeoutDate + "00", "closeoutDate");
    // Field 2 carries the transaction count here rather than an account number, and field 4
    // carries the total amount.
    msg.addValue(2, totalTransaction, "totalTransaction");
    msg.addDecimalValue(4, totalAmount, "totalAmount");

    // Same rule as addECard: null is not accepted, and an empty value omits field 127.
    if (!serialsToConfirm.isEmpty()) {
      msg.addValue(127, serialsToConfirm, "unconfirmedCards");
    }

    response = driver.send(msg);
    fields = response.getIsoFields();

    CloseoutResponseVO result = new CloseoutResponseVO();
    // Reply field 4 is divided by 100 exactly and keeps at least one decimal. For example, "12345"
    // becomes "123.45" and "12300" becomes "123.0". This runs before the response code is checked;
    // a reply without field 4 gives a null total.
    final BigDecimal amount = fields.get(4) == null ? null
                              : new BigDecimal(fields.get(4)).movePointLeft(2).stripTrailingZeros();
    final String totalAmountResponse = amount == null ? null
                                       : amount.setScale(Math.max(1, amount.scale())).toPlainString();

    // Only a "00" code uses the longer constructor, which receives field 127 a second time. Any
    // other code still returns a result instead of throwing. getResponseCode() must not be null
    // here.
    if (response.getResponseCode().equals("00")) {
      result = new CloseoutResponseVO(response.getResponseCode(), fields.get(111),
                                          fields.get(38),
                                          fields.get(127),
                                          fields.get(2), totalAmountResponse,
                                          fields.get(127));
    } else {
      result = new CloseoutResponseVO(response.getResponseCode(), fields.get(111),
                                          fields.get(38),
                                          fields.get(127),
                                          fields.get(2), totalAmountResponse);
    }

    return result;
  }

  /**
   * Confirm Closeout.
   *
   * @param userCompany Authenticate Company Key
   * @param user The User to authenticate
   * @param posId the identifier associated to the client device
   * @param securityToken The final user security token
   * @return the response vo, or null if the operation failed
   */
  public ResponseVO confirmCloseout(final String userCompany,
                                    final String user,
                                    final String posId,
                                    final String securityToken) {
    // Unlike the other methods, nothing is thrown. Every exception, checked or unchecked, is
    // logged and turned into a null return, so callers must test for null.
    try {
      final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
      Map<Integer, String> fields = new HashMap<Integer, String>();
      CryptoMessage msg = new CryptoMessage("031000", "044", fields);
      CryptoMessage response = new CryptoMessage();
      msg.addValue(34, userCompany, "userCompany");
      msg.addValue(33, user, "user");
      msg.addValue(11, securityToken, "securityToken");
      msg.addValue(44, posId, "posId");

      response = driver.send(msg);
      fields = response.getIsoFields();
      final ResponseVO result =
        new ResponseVO(response.getResponseCode(), fields.get(111),
                          fields.get(38), fields.get(127));
      return result;
    } catch(final Exception e) {
      logger.error("Exception GREDTVScolopendraManager - confirmCloseout ", e);
    }
    return null;
  }

  /**
   * Create Conciliation File.
   *
   * @param company the company key
   * @param userCompany Authenticate Company Key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param date date of closeout to get conciliation file
   * @return the conciliation file response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ConciliationFileResponseVO createConciliationFile(final String company,
                                                           final String userCompany,
                                                           final String user,
                                                           final String securityToken,
                                                           final String date) throws CryptoError,
                                                                                                                                                               IOException,
                                                                                                                                                               ParseException {
    ConciliationFileResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("031000", "026", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    // date gets the same "00" suffix as the other dates in this class.
    msg.addValue(7, date + "00", "date");

    response = driver.send(msg);
    fields = response.getIsoFields();

    // Field 127 is passed twice, once for each of the last two values.
    result = new ConciliationFileResponseVO(response.getResponseCode(), fields.get(111),
                                                fields.get(38),
                                                fields.get(127),
                                                fields.get(127));
    return result;
  }

  /**
   * Add Epos.
   *
   * @param company the company key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param posId the identifier associated to the client device
   * @param description Description to Pos
   * @return the response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ResponseVO addEpos(final String company,
                            final String user,
                            final String securityToken,
                            final String posId,
                            final String description) throws CryptoError,
                                                                                                                                   IOException,
                                                                                                                                   ParseException {
    ResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("031000", "023", fields);
    CryptoMessage response = new CryptoMessage();

    // Company goes into field 34 here, not 32 as in the e-card methods.
    msg.addValue(34, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    // posId and description are escaped before they are placed between the tags, so markup in them
    // stays text. For example, description "A&B" is sent as <desc>A&amp;B</desc>. A null value is
    // written as the text "null".
    msg.addValue(104, "<e_pos><id>" + escapeXml(posId) + "</id><desc>" + escapeXml(description)
                 + "</desc></e_pos>",
                 "description");

    response = driver.send(msg);
    fields = response.getIsoFields();
    result = new ResponseVO(response.getResponseCode(), fields.get(111),
                                fields.get(38), fields.get(127));
    return result;
  }

  /**
   * Update Epos.
   *
   * @param company the company key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param posId the identifier associated to the client device
   * @param description Description to Pos
   * @return the response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ResponseVO updateEpos(final String company,
                               final String user,
                               final String securityToken,
                               final String posId,
                               final String description) throws CryptoError,
                                                                                                                                      IOException,
                                                                                                                                      ParseException {
    ResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    // Same request as addEpos; only the operation code "024" differs.
    CryptoMessage msg = new CryptoMessage("031000", "024", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(104, "<e_pos><id>" + escapeXml(posId) + "</id><desc>" + escapeXml(description)
                 + "</desc></e_pos>",
                 "description");

    response = driver.send(msg);
    fields = response.getIsoFields();
    result = new ResponseVO(response.getResponseCode(), fields.get(111),
                                fields.get(38), fields.get(127));
    return result;
  }

  /**
   * Deletes a Pos already added.
   *
   * @param company the company key
   * @param user The User to authenticate
   * @param securityToken The final user security token
   * @param posId the identifier associated to the client device
   * @return the response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ResponseVO deleteEpos(final String company,
                               final String user,
                               final String securityToken,
                               final String posId) throws CryptoError,
                                                                                                                                      IOException,
                                                                                                                                      ParseException {
    ResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("031000", "025", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(34, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    // posId goes in field 44 as plain text here. addEpos and updateEpos wrap it in the XML of
    // field 104.
    msg.addValue(44, posId, "posId");

    response = driver.send(msg);
    fields = response.getIsoFields();
    result = new ResponseVO(response.getResponseCode(), fields.get(111),
                                fields.get(38), fields.get(127));
    return result;
  }

  /**
   * Encodes a text value for use as XML character data.
   *
   * @param value the text value
   * @return the encoded value
   */
  protected static String escapeXml(final String value) {
    // The ampersand must be replaced first. Replacing it later would re-escape the entities the
    // other replacements produce, so "<" would end up as "&amp;lt;". String.valueOf turns null
    // into the text "null" instead of throwing.
    return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                                .replace("\"", "&quot;").replace("'", "&apos;");
  }
}
