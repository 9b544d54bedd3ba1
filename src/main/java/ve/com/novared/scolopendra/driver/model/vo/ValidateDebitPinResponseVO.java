/*
 * Carries the outcome of a debit PIN validation: the ResponseVO fields plus a customer ID, serial
 * and URL string, each readable and replaceable through getters and setters.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ValidateDebitPinResponseVO extends ResponseVO {

	private String customerID;
	private String serial;
	private String url;
	
	/**
	 * Use this form when the request and response ISO strings are available; the other constructor
	 * omits them and calls the shorter superclass constructor.
	 */
	public ValidateDebitPinResponseVO(String responseCode, String responseMessage, String logCode, String requestISO, String responseISO,
			String extraLargeField, String customerID, String serial, String url) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.customerID = customerID;
		this.serial = serial;
		this.url = url;
	}

	/**
	 * Stores the same three strings unchecked.
	 */
	public ValidateDebitPinResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField, 
			String customerID, String serial, String url) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.customerID = customerID;
		this.serial = serial;
		this.url = url;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	
}
