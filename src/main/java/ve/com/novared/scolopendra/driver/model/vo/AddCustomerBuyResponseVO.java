/*
 * Carries the result of a customer-buy operation: the common response fields handed to the
 * ResponseVO constructor plus an account number, amount, settlement and serial, all kept as
 * strings. The class adds no logic of its own. Values are set at construction and can be changed
 * later through the setters.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class AddCustomerBuyResponseVO extends ResponseVO{
	private String accountNumber;
	private String amount;
	private String settlement;
	private String serial;
	
	/**
	 * Full form: passes requestISO and responseISO to the six-argument superclass constructor
	 * along with the code, message, log code and extra large field, then stores the four
	 * buy-specific values as given.
	 */
	public AddCustomerBuyResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField,
			String accountNumber, String amount,
			String settlement, String serial) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.accountNumber = accountNumber;
		this.amount = amount;
		this.settlement = settlement;
		this.serial = serial;
	}
	
	/**
	 * Short form without requestISO and responseISO; it uses the four-argument superclass
	 * constructor, so those two values are not supplied to the superclass here.
	 */
	public AddCustomerBuyResponseVO(String responseCode,
			String responseMessage, String logCode,
			String extraLargeField, String accountNumber,
			String amount, String settlement, String serial) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.accountNumber = accountNumber;
		this.amount = amount;
		this.settlement = settlement;
		this.serial = serial;
	}
	
	//getters and setters
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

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
