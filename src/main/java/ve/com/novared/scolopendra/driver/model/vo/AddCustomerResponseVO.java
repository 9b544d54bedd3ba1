/*
 * Response holding the common fields passed to ResponseVO plus the account number of the added
 * customer.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class AddCustomerResponseVO extends ResponseVO{
	private String accountNumber;
	
	/**
	 * Stores the account number through setAccountNumber, so a change to that setter also changes
	 * what construction stores.
	 */
	public AddCustomerResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField, String accountNumber) {
		super(responseCode, responseMessage, logCode, requestISO,
				responseISO, extraLargeField);
		setAccountNumber(accountNumber);
	}
	
	/**
	 * Same as the constructor above but without requestISO and responseISO, calling the
	 * four-argument superclass constructor.
	 */
	public AddCustomerResponseVO(String responseCode,
			String responseMessage, String logCode, String extraLargeField, String accountNumber) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		setAccountNumber(accountNumber);
	}
	
	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
}
