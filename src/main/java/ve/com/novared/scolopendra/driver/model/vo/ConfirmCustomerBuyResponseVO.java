/*
 * Result of confirming a customer buy: amount, settlement and serial as strings, in addition to
 * the common fields given to ResponseVO. It has the same shape as AddCustomerBuyResponseVO without
 * the account number.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ConfirmCustomerBuyResponseVO extends ResponseVO{
	private String amount;
	private String settlement;
	private String serial;
	
	/**
	 * Passes requestISO and responseISO to the six-argument superclass constructor and stores the
	 * three values as given.
	 */
	public ConfirmCustomerBuyResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField, String amount,
			String settlement, String serial) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.amount = amount;
		this.settlement = settlement;
		this.serial = serial;
	}
	
	/**
	 * Short form for callers without the ISO request and response, using the four-argument
	 * superclass constructor.
	 */
	public ConfirmCustomerBuyResponseVO(String responseCode,
			String responseMessage, String logCode,
			String extraLargeField, String amount, String settlement,
			String serial) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.amount = amount;
		this.settlement = settlement;
		this.serial = serial;
	}
	
	//getters and setters
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
	
}
