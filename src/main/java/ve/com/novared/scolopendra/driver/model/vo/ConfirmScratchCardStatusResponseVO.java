/*
 * Response for confirming a scratch card's status, adding a serial and a totalChangeCard value to
 * the common fields passed to ResponseVO.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ConfirmScratchCardStatusResponseVO extends ResponseVO{

	private String serial;
	private String totalChangeCard;
	
	/**
	 * The only constructor requires requestISO and responseISO and uses the six-argument
	 * superclass constructor. There is no short form or no-argument form here.
	 */
	public ConfirmScratchCardStatusResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField, String serial,
			String totalChangeCard) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.serial = serial;
		this.totalChangeCard = totalChangeCard;
	}
	
	//getters and setters
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getTotalChangeCard() {
		return totalChangeCard;
	}
	public void setTotalChangeCard(String totalChangeCard) {
		this.totalChangeCard = totalChangeCard;
	}
	
}
