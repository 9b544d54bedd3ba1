/*
 * Holds the result of a top-up detail query: the ResponseVO fields plus serial, pin, service
 * company and service time as strings, set by the constructor and changeable through setters.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class TopUpDetailResponseVO extends ResponseVO {
	
	private String serial;
	private String pin;
	private String serviceCompany;
	private String serviceTime;
	
	/**
	 * The only constructor, and it always passes requestISO and responseISO to the superclass; the
	 * detail strings are stored unchecked, null included.
	 */
	public TopUpDetailResponseVO(String responseCode, String responseMessage, String logCode, String requestISO, String responseISO,
			String extraLargeField, String serial, String pin, String serviceCompany, String serviceTime) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.serial = serial;
		this.pin = pin;
		this.serviceCompany = serviceCompany;
		this.serviceTime = serviceTime;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getServiceCompany() {
		return serviceCompany;
	}

	public void setServiceCompany(String serviceCompany) {
		this.serviceCompany = serviceCompany;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}
}
