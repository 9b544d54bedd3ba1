/*
 * Response for an approved deposit that adds two strings, rafagaAp and rafagaNoAp, to the common
 * fields passed to ResponseVO. The constructors take a value only for rafagaNoAp. rafagaAp can be
 * given through setRafagaAp.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ApprovedDepositResponseVO extends ResponseVO{

	private String rafagaAp;
	private String rafagaNoAp;
	
	
	/**
	 * Uses the four-argument superclass constructor, with no request or response ISO.
	 */
	public ApprovedDepositResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String rafagaNoAp) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		setRafagaAp(rafagaAp);
		setRafagaNoAp(rafagaNoAp);
	}
	
	/**
	 * Accepts extraLargeField before requestISO and responseISO and reorders them for the
	 * superclass call, which expects extraLargeField last.
	 */
	public ApprovedDepositResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String requestISO, String responseISO, String rafagaNoAp) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		setRafagaAp(rafagaAp);
		setRafagaNoAp(rafagaNoAp);
	}	
	
	//getters & setters
	public String getRafagaAp() {
		return rafagaAp;
	}
	public void setRafagaAp(String rafagaAp) {
		this.rafagaAp = rafagaAp;
	}
	public String getRafagaNoAp() {
		return rafagaNoAp;
	}
	public void setRafagaNoAp(String rafagaNoAp) {
		this.rafagaNoAp = rafagaNoAp;
	}
	
}
