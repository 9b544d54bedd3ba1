package ve.com.novared.model.vo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stand-in for the maker's crypto driver (see README): one ISO 8583 message as numbered text
 * fields. The message code travels in field 3 and the operation code in field 24, two fields the
 * managers don't use themselves.
 */
public class CryptoMessage {
	private static final Logger LOG = Logger.getLogger(CryptoMessage.class.getName());

	private final Map<Integer, String> isoFields;

	public CryptoMessage() {
		this.isoFields = new HashMap<Integer, String>();
	}

	/**
	 * The given map becomes the message's field store.
	 */
	public CryptoMessage(String code, String operationCode, Map<Integer, String> fields) {
		this.isoFields = fields;
		fields.put(3, code);
		fields.put(24, operationCode);
	}

	/**
	 * Sets a field; a null value leaves it out. The label only names the field in the log.
	 */
	public void addValue(int field, String value, String label) {
		if (value != null) {
			isoFields.put(field, value);
			LOG.fine(() -> "field " + field + " (" + label + ") = " + value);
		}
	}

	/**
	 * Sets a decimal amount such as "12.50" as its whole number of cents, "1250".
	 */
	public void addDecimalValue(int field, String value, String label) throws ParseException {
		if (value == null) {
			return;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(value.trim());
		} catch (NumberFormatException e) {
			throw new ParseException("Not a decimal amount for " + label + ": " + value, 0);
		}
		addValue(field, amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString(), label);
	}

	public Map<Integer, String> getIsoFields() {
		return isoFields;
	}

	public String getResponseCode() {
		return isoFields.get(39);
	}
}
