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
import ve.com.novared.scolopendra.driver.model.vo.GetCustomerKeyPairResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

/**
 * The Class CouponEWalletScolopendraManager.
 *
 */
public class CouponEWalletScolopendraManager extends ScolopendraManager {
  /**
   * Instantiates a new coupon e wallet scolopendra manager.
   *
   * @param txtReaderPath the txt reader path
   */
  public CouponEWalletScolopendraManager(final String txtReaderPath) {
    super(txtReaderPath);
  }

  /**
   * Adds the customer.
   *
   * @param company the company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @return the adds the customer response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public AddCustomerResponseVO addCustomer(final String company,
                                           final String user,
                                           final String securityToken,
                                           final String accountNumber) throws CryptoError,
                                                                                                                                                                  IOException,
                                                                                                                                                                  ParseException {
    // Every method here follows the same steps: build one request, send it through the driver and
    // copy chosen reply fields into a VO. Reply fields 111 and 38 always fill the two positions
    // after the response code. A reply field that is absent reaches the VO as null.
    AddCustomerResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    // Every operation in this class uses "036000". Only the second code, here "010", differs from
    // one method to the next.
    CryptoMessage msg = new CryptoMessage("036000", "010", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // Reply field 104 fills the last value. In requests the same number carries serviceItem, or
    // the e-POS XML in GREScolopendraManager.
    result = new AddCustomerResponseVO(response.getResponseCode(), fields.get(111),
                                       fields.get(38), "",
                                       fields.get(104));
    return result;
  }

  /**
   * Adds the customer buy.
   *
   * @param company the company
   * @param userCompany the user company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @param amount the amount
   * @param posId the pos id
   * @param serviceTime the service time
   * @return the adds the customer buy response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public AddCustomerBuyResponseVO addCustomerBuy(final String company,
                                                 final String userCompany,
                                                 final String user,
                                                 final String securityToken,
                                                 final String accountNumber,
                                                 final String amount,
                                                 final String posId,
                                                 final String serviceTime) throws CryptoError,
                                                                                                                                                                         IOException,
                                                                                                                                                                         ParseException {
    AddCustomerBuyResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    // The codes "021", "022" and "027" used here also appear under "031000" in
    // GREScolopendraManager for the e-card operations.
    CryptoMessage msg = new CryptoMessage("036000", "021", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    // Unlike addCustomer, this request also carries userCompany in field 34, a POS id in 44 and a
    // time in 7.
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    // The amount is the only value added through addDecimalValue. All other values are passed to
    // addValue as given.
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(7, serviceTime, "serviceTime");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // Fields 45 and 38 of this reply use the same numbers under which confirmCustomerBuy and
    // undoCustomerBuy send serial and logCode.
    result = new AddCustomerBuyResponseVO(response.getResponseCode(), fields.get(111),
                                          fields.get(38), "", fields.get(2),
                                          fields.get(4),
                                          fields.get(5),
                                          fields.get(45));
    return result;
  }

  /**
   * Confirm customer buy.
   *
   * @param company the company
   * @param userCompany the user company
   * @param user the user
   * @param securityToken the security token
   * @param clientNumber the client number
   * @param serial the serial
   * @param amount the amount
   * @param posId the pos id
   * @param logCode the log code
   * @return the confirm customer buy response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ConfirmCustomerBuyResponseVO confirmCustomerBuy(final String company,
                                                         final String userCompany,
                                                         final String user,
                                                         final String securityToken,
                                                         final String clientNumber,
                                                         final String serial,
                                                         final String amount,
                                                         final String posId,
                                                         final String logCode) throws CryptoError,
                                                                                                                                                                  IOException,
                                                                                                                                                                  ParseException {
    ConfirmCustomerBuyResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("036000", "022", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(34, userCompany, "userCompany");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    // Field 2 carries clientNumber here. The other methods put accountNumber in that field.
    msg.addValue(2, clientNumber, "clientNumber");
    msg.addValue(45, serial, "serial");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(38, logCode, "logCode");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // Unlike addCustomerBuy, field 2 of the reply is not read back.
    result = new ConfirmCustomerBuyResponseVO(response.getResponseCode(), fields.get(111),
                                              fields.get(38), "",
                                              fields.get(4),
                                              fields.get(5), fields
                                                                                                .get(45));
    return result;
  }

  /**
   * Undo customer buy.
   *
   * @param company the company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @param serial the serial
   * @param amount the amount
   * @param posId the pos id
   * @param logCode the log code
   * @param issueDate the issue date
   * @return the response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public ResponseVO undoCustomerBuy(final String company,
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
    ResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("036000", "027", fields);
    CryptoMessage response = new CryptoMessage();

    // No userCompany (field 34) is sent here, unlike undoECard.
    msg.addValue(32, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    msg.addValue(45, serial, "serial");
    msg.addDecimalValue(4, amount, "amount");
    msg.addValue(44, posId, "posId");
    msg.addValue(38, logCode, "logCode");
    // issueDate is sent unchanged. GREScolopendraManager.undoECard appends "00" to the same field.
    msg.addValue(7, issueDate, "issueDate");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // Only the common status values are read back, with no amount or serial.
    result = new ResponseVO(response.getResponseCode(), fields.get(111),
                            fields.get(38), "");
    return result;
  }

  /**
   * Debit product to customer.
   *
   * @param company the company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @param serviceType the service type
   * @param serviceCode the service code
   * @param serviceItem the service item
   * @param serviceQuantity the service quantity
   * @param serviceTime the service time
   * @param key1 the key1
   * @param key1Value the key1 value
   * @param key2 the key2
   * @param key2Value the key2 value
   * @return the balance response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public BalanceResponseVO debitProductToCustomer(final String company,
                                                  final String user,
                                                  final String securityToken,
                                                  final String accountNumber,
                                                  final String serviceType,
                                                  final String serviceCode,
                                                  final String serviceItem,
                                                  final String serviceQuantity,
                                                  final String serviceTime,
                                                  final String key1,
                                                  final String key1Value,
                                                  final String key2,
                                                  final String key2Value) throws CryptoError,
                                                                                                                                                             IOException,
                                                                                                                                                             ParseException {
    BalanceResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("036000", "012", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    // Fields 102 to 105 take serviceType, serviceCode, serviceItem and serviceQuantity in that
    // order.
    msg.addValue(102, serviceType, "serviceType");
    msg.addValue(103, serviceCode, "serviceCode");
    msg.addValue(104, serviceItem, "serviceItem");
    msg.addValue(105, serviceQuantity, "serviceQuantity");
    msg.addValue(7, serviceTime, "serviceTime");
    // Key names go in 122 and 123 and their values in 124 and 125. key1 therefore pairs 122 with
    // 124, and key2 pairs 123 with 125, which is why the calls are not in numeric order.
    msg.addValue(122, key1, "key1");
    msg.addValue(124, key1Value, "key1Value");
    msg.addValue(123, key2, "key2");
    msg.addValue(125, key2Value, "key2Value");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // Reply field 5 fills the last value of BalanceResponseVO, as in getBalance.
    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111),
                                   fields.get(38), "", fields.get(5));
    return result;
  }

  /**
   * Gets the balance.
   *
   * @param company the company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @return the balance
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public BalanceResponseVO getBalance(final String company,
                                      final String user,
                                      final String securityToken,
                                      final String accountNumber) throws CryptoError,
                                                                                                                                                     IOException,
                                                                                                                                                     ParseException {
    BalanceResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    // Same four request fields as addCustomer. Only the operation code "030" differs.
    CryptoMessage msg = new CryptoMessage("036000", "030", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");

    response = driver.send(msg);
    fields = response.getIsoFields();
    result = new BalanceResponseVO(response.getResponseCode(), fields.get(111),
                                   fields.get(38), "", fields.get(5));
    return result;
  }

  /**
   * Gets the customer key pair.
   *
   * @param company the company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @return the customer key pair
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public GetCustomerKeyPairResponseVO getCustomerKeyPair(final String company,
                                                         final String user,
                                                         final String securityToken,
                                                         final String accountNumber) throws CryptoError,
                                                                                                                                                                  IOException,
                                                                                                                                                                  ParseException {
    GetCustomerKeyPairResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    CryptoMessage msg = new CryptoMessage("036000", "002", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");

    response = driver.send(msg);
    fields = response.getIsoFields();
    // Reply fields 122 and 123 use the numbers that addSubCustomer and debitProductToCustomer send
    // key1 and key2 under.
    result = new GetCustomerKeyPairResponseVO(response.getResponseCode(), fields.get(111),
                                              fields.get(38), "",
                                              fields.get(122),
                                              fields.get(123));
    return result;
  }

  /**
   * Adds the sub customer.
   *
   * @param company the company
   * @param user the user
   * @param securityToken the security token
   * @param accountNumber the account number
   * @param key1 the key1
   * @param key1Value the key1 value
   * @param key2 the key2
   * @param key2Value the key2 value
   * @return the adds the customer response vo
   * @throws CryptoError the crypto error
   * @throws IOException Signals that an I/O exception has occurred.
   * @throws ParseException the parse exception
   */
  public AddCustomerResponseVO addSubCustomer(final String company,
                                              final String user,
                                              final String securityToken,
                                              final String accountNumber,
                                              final String key1,
                                              final String key1Value,
                                              final String key2,
                                              final String key2Value) throws CryptoError,
                                                                                                                                                             IOException,
                                                                                                                                                             ParseException {
    AddCustomerResponseVO result = null;
    final CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(this.txtReader);
    Map<Integer, String> fields = new HashMap<Integer, String>();
    // Code "011" sends the same key fields as debitProductToCustomer, and the reply is mapped
    // exactly as in addCustomer.
    CryptoMessage msg = new CryptoMessage("036000", "011", fields);
    CryptoMessage response = new CryptoMessage();

    msg.addValue(32, company, "company");
    msg.addValue(33, user, "user");
    msg.addValue(11, securityToken, "securityToken");
    msg.addValue(2, accountNumber, "accountNumber");
    // Same pairing as debitProductToCustomer: 122 with 124, 123 with 125.
    msg.addValue(122, key1, "key1");
    msg.addValue(124, key1Value, "key1Value");
    msg.addValue(123, key2, "key2");
    msg.addValue(125, key2Value, "key2Value");

    response = driver.send(msg);
    fields = response.getIsoFields();
    result = new AddCustomerResponseVO(response.getResponseCode(), fields.get(111),
                                       fields.get(38), "",
                                       fields.get(104));
    return result;
  }
}
