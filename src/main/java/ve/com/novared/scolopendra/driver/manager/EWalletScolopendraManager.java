/*
 * Runs a set of operations, each as a request and reply exchanged through the crypto driver. Every
 * public method follows one pattern: fetch the driver with the inherited txtReader, fill a
 * CryptoMessage with the fixed value "030000", a per-operation code and numbered fields, then send
 * it. It then reads the reply's numbered fields into a value object, together with the response
 * code and both messages written back out as text. Only createDebitPin chains two exchanges, and
 * only when the first reply code is "00". Errors from the driver or from writing the messages
 * propagate as CryptoError, IOException or ParseException.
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
import ve.com.novared.scolopendra.driver.model.vo.BalanceResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConciliationFileResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmCustomerBuyResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CreateDebitPinResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.PricingResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ValidateDebitPinResponseVO;

/**
 * Groups the operations as instance methods so each one can reach the txtReader inherited from
 * ScolopendraManager, which every method hands to CryptoDriverSingleton.getInstance before
 * sending.
 */
public class EWalletScolopendraManager extends ScolopendraManager {

    /**
     * The file path is only passed to the ScolopendraManager constructor; how it is used is
     * decided there.
     */
    public EWalletScolopendraManager(final String filePath) {
        super(filePath);
    }

    /**
     * Sends the "015" request with the token, user company, user and file name in fields 11, 32,
     * 33 and 104. It returns a plain ResponseVO built from the reply code and reply fields 111 and
     * 38, with an empty string in the last slot where the pricing and point-of-sale methods put
     * field 127.
     */
    public ResponseVO validateFile(String userCompany, String user, String securityToken, String fileName) throws CryptoError, IOException,
            ParseException{

        // Starts as null but is always replaced before return, because the value object is built
        // on the only path that reaches the return once send returns normally.
        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        // This map is handed to the request message; the same variable is later pointed at the
        // reply's fields, so after send it no longer refers to what was sent.
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "015", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(32, userCompany, "userCompany");
        msg.addValue(33, user, "user");
        msg.addValue(104, fileName, "fileName");
        // If send throws, the exception leaves the method before the request and reply texts below
        // are built, so the caller gets no partial result.
        response = driver.send(msg);
        fields = response.getIsoFields();
        // Both messages are turned back into ISO form and written out only after the exchange, so
        // the returned texts hold the request as sent and the reply as received.
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        // Map.get gives null for any field the reply lacks, so the value object can hold null for
        // 111 or 38 while still carrying a response code.
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, "");

        return result;
    }

    /**
     * Matches validateFile field for field; only the code "016" differs, so the two operations are
     * told apart by that code alone.
     */
    public ResponseVO processingFile(String userCompany, String user, String securityToken, String fileName) throws CryptoError,
            IOException, ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "016", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(32, userCompany, "userCompany");
        msg.addValue(33, user, "user");
        msg.addValue(104, fileName, "fileName");
        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, "");

        return result;
    }

    /**
     * Sends code "021" with company in 32, user company in 34, user in 33, token in 11, account in
     * 2, amount in 4, point-of-sale id in 44 and service time in 7. It returns reply fields 2, 4,
     * 5 and 45 beside the common values.
     */
    public AddCustomerBuyResponseVO addCustomerBuy(String company, String userCompany, String user, String securityToken, String accountNumber,
            String amount, String posId, String serviceTime) throws CryptoError, IOException, ParseException{

        AddCustomerBuyResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "021", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(34, userCompany, "userCompany");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(2, accountNumber, "accountNumber");
        // The amount goes through addDecimalValue rather than addValue, as field 4 does in every
        // method here that sends it, so any decimal formatting happens inside CryptoMessage and
        // the caller passes the amount as a string.
        msg.addDecimalValue(4, amount, "amount");
        msg.addValue(44, posId, "posId");
        msg.addValue(7, serviceTime, "serviceTime");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        // Beside the six common arguments, the result carries reply fields 2, 4, 5 and 45 in that
        // order. Field 45 is the field confirmCustomerBuy and undoCustomerBuy send their serial
        // in, and field 38 is the one they send their log code in.
        result = new AddCustomerBuyResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, "",
                fields.get(2), fields.get(4), fields.get(5), fields.get(45));

        return result;
    }

    /**
     * Repeats the addCustomerBuy fields under code "022" but drops the service time and adds the
     * serial in field 45 and the log code in field 38. It returns reply fields 4, 5 and 45,
     * without the account field.
     */
    public ConfirmCustomerBuyResponseVO confirmCustomerBuy(String company, String userCompany, String user, String securityToken,
            String accountNumber, String serial, String amount, String posId, String logCode) throws CryptoError, IOException, ParseException{

        ConfirmCustomerBuyResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "022", fields);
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
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ConfirmCustomerBuyResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, "",
                fields.get(4), fields.get(5), fields.get(45));

        return result;
    }

    /**
     * Sends code "027" with the same fields as confirmCustomerBuy plus an issue date in field 7,
     * and returns only the common ResponseVO.
     */
    public ResponseVO undoCustomerBuy(String company, String userCompany, String user, String securityToken, String accountNumber,
            String serial, String amount, String posId, String logCode, String issueDate) throws CryptoError, IOException, ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "027", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(34, userCompany, "userCompany");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(2, accountNumber, "accountNumber");
        msg.addValue(45, serial, "serial");
        msg.addDecimalValue(4, amount, "amount");
        msg.addValue(44, posId, "posId");
        msg.addValue(38, logCode, "logCode");
        // Two zero characters are appended to whatever date the caller passes: a value "X" is sent
        // as "X00". Through string concatenation, a null issueDate becomes the text "null00".
        msg.addValue(7, issueDate + "00", "issueDate");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, "");

        return result;
    }

    /**
     * Sends code "011" with company, user, token, account, service type, code, item, quantity and
     * time. It returns a BalanceResponseVO whose extra value is reply field 5.
     */
    public BalanceResponseVO debitProductToCustomer(String company, String user, String securityToken, String accountNumber,
            String serviceType, String serviceCode, String serviceItem, String serviceQuantity, String serviceTime) throws CryptoError,
            IOException, ParseException{

        BalanceResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "011", fields);

        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(2, accountNumber, "accountNumber");
        msg.addValue(102, serviceType, "serviceType");
        msg.addValue(103, serviceCode, "serviceCode");
        msg.addValue(104, serviceItem, "serviceItem");
        msg.addValue(105, serviceQuantity, "serviceQuantity");
        msg.addValue(7, serviceTime, "serviceTime");
        // Fields 122 to 125 each get a lone "." with an empty label; no caller value ever reaches
        // them.
        msg.addValue(122, ".", "");
        msg.addValue(124, ".", "");
        msg.addValue(123, ".", "");
        msg.addValue(125, ".", "");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        // BalanceResponseVO takes the empty string as its fourth argument, before the two ISO
        // texts, unlike ResponseVO where it comes last; keep that order when editing these calls.
        result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "", requestISO, responseISO, fields.get(5));

        return result;
    }

    /**
     * Code "030" request identified by company, user, token and account only. The balance comes
     * back as reply field 5, the same field the other balance methods read.
     */
    public BalanceResponseVO getBalance(String company, String user, String securityToken, String accountNumber) throws CryptoError, IOException,
            ParseException{

        BalanceResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "030", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(2, accountNumber, "accountNumber");
        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "", requestISO, responseISO, fields.get(5));

        return result;
    }

    /**
     * Code "031" request that sends a date in field 7 instead of an account in field 2. The date
     * is sent as given, with no "00" suffix, unlike undoCustomerBuy and createConciliationFile.
     */
    public BalanceResponseVO getUnusedBalance(String company, String user, String securityToken, String date) throws CryptoError, IOException,
            ParseException{
        BalanceResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "031", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(7, date, "date");
        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new BalanceResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), "", requestISO, responseISO, fields.get(5));

        return result;
    }

    /**
     * Code "012" request keyed by service type, code and item in fields 102 to 104. The reply's
     * field 127 becomes the last ResponseVO argument, where the file methods pass an empty string.
     */
    public ResponseVO getPricingList(String company, String user, String securityToken, String serviceType, String serviceCode, String serviceItem)
            throws CryptoError, IOException, ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "012", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(102, serviceType, "serviceType");
        msg.addValue(103, serviceCode, "serviceCode");
        msg.addValue(104, serviceItem, "serviceItem");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));

        return result;
    }

    /**
     * Code "013" request whose whole payload is the ePricing text in field 104. The method sends
     * it unchanged, so the caller must supply it already formatted.
     */
    public ResponseVO updatePricing(String company, String user, String securityToken, String ePricing) throws CryptoError, IOException,
            ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "013", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(104, ePricing, "ePricing");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));

        return result;
    }

    /**
     * Same fields and same result shape as getPricingList; only the code "014" differs.
     */
    public ResponseVO deletePricing(String company, String user, String securityToken, String serviceType, String serviceCode, String serviceItem)
            throws CryptoError,IOException, ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "014", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(102, serviceType, "serviceType");
        msg.addValue(103, serviceCode, "serviceCode");
        msg.addValue(104, serviceItem, "serviceItem");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));

        return result;
    }

    /**
     * Code "026" request with company, user, user company, token and date. The date gets the same
     * "00" suffix as undoCustomerBuy's issue date.
     */
    public ConciliationFileResponseVO createConciliationFile(String company, String userCompany, String user, String securityToken, String date)
            throws CryptoError, IOException, ParseException{

        ConciliationFileResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "026", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(32, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(34, userCompany, "userCompany");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(7, date + "00", "date");
        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        // Reply field 127 fills both of the last two constructor arguments, so those two values
        // are always equal in the returned object.
        result = new ConciliationFileResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO,
                fields.get(127), fields.get(127));

        return result;
    }

    /**
     * Code "023" request that puts company in field 34, not in 32 as most methods here do. It
     * wraps posId and description into one XML fragment in field 104.
     */
    public ResponseVO addEpos(String company, String user, String securityToken, String posId, String description) throws CryptoError,
            IOException, ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "023", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(34, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        // posId and description are escaped, so their markup characters can't alter field 104's XML.
        msg.addValue(104, "<e_pos><id>" + escapeXml(posId) + "</id><desc>" + escapeXml(description) + "</desc></e_pos>", "description");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));

        return result;
    }

    /**
     * Builds the addEpos request under code "024"; the point-of-sale id travels inside the field
     * 104 fragment, not in field 44.
     */
    public ResponseVO updateEpos(String company, String user, String securityToken, String posId, String description) throws CryptoError,
            IOException, ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "024", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(34, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        // The fragment is built by concatenation, id first and then desc: posId "7" and a
        // description D yield "<e_pos><id>7</id><desc>" followed by the escaped D and
        // "</desc></e_pos>".
        msg.addValue(104, "<e_pos><id>" + escapeXml(posId) + "</id><desc>" + escapeXml(description) + "</desc></e_pos>", "description");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));

        return result;
    }

    /**
     * Code "025" request that, unlike addEpos and updateEpos, sends the point-of-sale id on its
     * own in field 44 with no XML wrapper.
     */
    public ResponseVO deleteEpos(String company, String user, String securityToken, String posId) throws CryptoError, IOException,
            ParseException{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "025", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(34, company, "company");
        msg.addValue(33, user, "user");
        msg.addValue(11, securityToken, "securityToken");
        msg.addValue(44, posId, "posId");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));

        return result;
    }

    /**
     * Runs up to two exchanges: a "036" request first, then a "033" request that adds the account
     * in field 2 and the carrier in field 44, but only if the first reply code is "00". The
     * declared return type is ResponseVO, so callers must test for CreateDebitPinResponseVO to
     * reach reply fields 4, 5, 45 and 100, which only the success path fills.
     */
    public ResponseVO createDebitPin(String company, String user, String session_id, String serviceType, String serviceCode, String serviceItem,
            String serviceQuantity, String serviceDate, String account_no, String carrier, String serviceUrl) throws IOException, ParseException,
            CryptoError{

        ResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "036", fields);
        CryptoMessage response = new CryptoMessage();

        // Labels are empty strings in all the debit-PIN and getPricing requests, unlike the
        // methods above that name each field.
        msg.addValue(11, session_id, "");
        msg.addValue(32, company, "");
        msg.addValue(33, user, "");
        msg.addValue(102, serviceType, "");
        msg.addValue(103, serviceCode, "");
        msg.addValue(104, serviceItem, "");
        msg.addValue(105, serviceQuantity, "");
        msg.addValue(119, serviceUrl, "");
        msg.addValue(7, serviceDate, "");

        response = driver.send(msg);
        fields = response.getIsoFields();

        // equals is called on the reply code itself, so a reply whose code is null makes this line
        // throw NullPointerException before any result exists.
        if (!response.getResponseCode().equals("00")) {
            // On a non-"00" reply the texts describe the first exchange, and the result is a plain
            // ResponseVO carrying that code and reply field 127.
            String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
            String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
            result = new ResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127));
        } else {
            // A fresh message and field map are built rather than reusing the first request. Every
            // field, including 119, is added again, and nothing from the "036" reply is copied
            // into the "033" request.
            msg = new CryptoMessage("030000", "033", new HashMap<Integer, String>());
            response = new CryptoMessage();

            msg.addValue(11, session_id, "");
            msg.addValue(32, company, "");
            msg.addValue(33, user, "");
            msg.addValue(102, serviceType, "");
            msg.addValue(103, serviceCode, "");
            msg.addValue(104, serviceItem, "");
            msg.addValue(105, serviceQuantity, "");
            msg.addValue(7, serviceDate, "");
            msg.addValue(2, account_no, "");
            msg.addValue(44, carrier, "");
            msg.addValue(119, serviceUrl, "");

            response = driver.send(msg);
            fields = response.getIsoFields();
            // On success these texts come from the second exchange only; the first exchange's
            // request and reply are not kept in the result.
            String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
            String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
            result = new CreateDebitPinResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127),
                    fields.get(4), fields.get(5), fields.get(45), fields.get(100));
        }

        return result;
    }

    /**
     * Code "034" request with the service fields, date, account, URL and the PIN in field 108. The
     * result holds reply fields 2, 108 and 119, the same field numbers the request filled with
     * account, PIN and URL.
     */
    public ValidateDebitPinResponseVO validateDebitPin(String company, String user, String session_id, String serviceType, String serviceCode,
            String serviceItem, String serviceQuantity, String serviceDate, String account_no, String pin, String serviceUrl) throws IOException,
            ParseException, CryptoError{

        ValidateDebitPinResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "034", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(11, session_id, "");
        // String.valueOf turns a null company or user into the four-letter text "null" instead of
        // passing null to addValue; createDebitPin and getPricing pass these two values as given.
        msg.addValue(32, String.valueOf(company), "");
        msg.addValue(33, String.valueOf(user), "");
        msg.addValue(102, serviceType, "");
        msg.addValue(103, serviceCode, "");
        msg.addValue(104, serviceItem, "");
        msg.addValue(105, serviceQuantity, "");
        msg.addValue(7, serviceDate, "");
        msg.addValue(2, account_no, "");
        msg.addValue(119, serviceUrl, "");
        msg.addValue(108, pin, "");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ValidateDebitPinResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO,
                fields.get(127), fields.get(2), fields.get(108), fields.get(119));

        return result;
    }

    /**
     * Sends the validateDebitPin fields plus the log code in field 38 under code "035", and
     * returns the same ValidateDebitPinResponseVO shape built from reply fields 2, 108 and 119.
     */
    public ValidateDebitPinResponseVO confirmDebitPin(String company, String user, String session_id, String serviceType, String serviceCode,
            String serviceItem, String serviceQuantity, String serviceDate, String account_no, String pin, String serviceUrl, String logCode)
            throws IOException, ParseException, CryptoError{

        ValidateDebitPinResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "035", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(11, session_id, "");
        msg.addValue(32, String.valueOf(company), "");
        msg.addValue(33, String.valueOf(user), "");
        msg.addValue(102, serviceType, "");
        msg.addValue(103, serviceCode, "");
        msg.addValue(104, serviceItem, "");
        msg.addValue(105, serviceQuantity, "");
        msg.addValue(7, serviceDate, "");
        msg.addValue(2, account_no, "");
        msg.addValue(119, serviceUrl, "");
        msg.addValue(108, pin, "");
        msg.addValue(38, logCode, "");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new ValidateDebitPinResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO,
                fields.get(127), fields.get(2), fields.get(108), fields.get(119));

        return result;
    }

    /**
     * Code "032" request with the same service fields and date as the debit-PIN calls but no
     * account, PIN or URL. The result adds reply field 4 after field 127.
     */
    public PricingResponseVO getPricing(String company, String user, String session_id, String serviceType, String serviceCode, String serviceItem,
            String serviceQuantity, String serviceDate) throws IOException, ParseException, CryptoError{

        PricingResponseVO result = null;
        CryptoDriverSingleton driver = CryptoDriverSingleton.getInstance(txtReader);
        Map<Integer, String> fields = new HashMap<Integer, String>();
        CryptoMessage msg = new CryptoMessage("030000", "032", fields);
        CryptoMessage response = new CryptoMessage();

        msg.addValue(11, session_id, "");
        msg.addValue(32, company, "");
        msg.addValue(33, user, "");
        msg.addValue(102, serviceType, "");
        msg.addValue(103, serviceCode, "");
        msg.addValue(104, serviceItem, "");
        msg.addValue(105, serviceQuantity, "");
        msg.addValue(7, serviceDate, "");

        response = driver.send(msg);
        fields = response.getIsoFields();
        String requestISO = new String(driver.cryptoMessageToIsoMessage(msg).writeData());
        String responseISO = new String(driver.cryptoMessageToIsoMessage(response).writeData());
        result = new PricingResponseVO(response.getResponseCode(), fields.get(111), fields.get(38), requestISO, responseISO, fields.get(127),
                fields.get(4));
        
        return result;
    }
}
