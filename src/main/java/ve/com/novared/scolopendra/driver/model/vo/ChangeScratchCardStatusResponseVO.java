/*
 * Holds the reply to a scratch card status change on top of the shared ResponseVO fields, with one
 * constructor for each kind of reply. The single-card constructor fills the five card fields and
 * the range constructor fills only the changed-card count. Fields the chosen constructor skips
 * stay null until a setter fills them, so a caller can tell the kind of reply by which group is
 * set.
 */
package ve.com.novared.scolopendra.driver.model.vo;

/**
 * Reply to a scratch card status change. A single card brings its denomination, PIN, creation
 * sequence, manufacturer and card number; a range brings the number of cards changed. All values
 * are stored as given.
 */
public class ChangeScratchCardStatusResponseVO extends ResponseVO {

	private String denomination;
	private String pin;
	private String sequence;
	private String manufacturer;
	private String cardNumber;
	private String totalChangeCard;

	public ChangeScratchCardStatusResponseVO(String responseCode, String responseMessage, String logCode,
			String requestISO, String responseISO, String extraLargeField, String denomination, String pin,
			String sequence, String manufacturer, String cardNumber) {
		// Both constructors use the six-argument ResponseVO constructor, so the request and
		// response ISO strings are kept.
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.denomination = denomination;
		this.pin = pin;
		this.sequence = sequence;
		this.manufacturer = manufacturer;
		this.cardNumber = cardNumber;
	}

	public ChangeScratchCardStatusResponseVO(String responseCode, String responseMessage, String logCode,
			String requestISO, String responseISO, String extraLargeField, String totalChangeCard) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		// Denomination, PIN, sequence, manufacturer and card number stay null in a range reply.
		this.totalChangeCard = totalChangeCard;
	}

	//getters and setters
	public String getDenomination() {
		return denomination;
	}

	public void setDenomination(String denomination) {
		this.denomination = denomination;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getTotalChangeCard() {
		return totalChangeCard;
	}

	public void setTotalChangeCard(String totalChangeCard) {
		this.totalChangeCard = totalChangeCard;
	}
}
