/*
 * Response for creating a debit PIN, adding amount, settlement, face and client strings to the
 * common fields given to ResponseVO. Both constructors store all four values directly. One of them
 * also passes requestISO and responseISO to the superclass.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class CreateDebitPinResponseVO extends ResponseVO{
	private String amount;
	private String settlement;
	private String face;
	private String client;
	
	
	public CreateDebitPinResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField, String amount,
			String settlement, String face, String client) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.amount = amount;
		this.settlement = settlement;
		this.face = face;
		this.client = client;
	}
	
	/**
	 * Four-argument superclass form, without requestISO and responseISO.
	 */
	public CreateDebitPinResponseVO(String responseCode,
			String responseMessage, String logCode,
			String extraLargeField, String amount, String settlement,
			String face, String client) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.amount = amount;
		this.settlement = settlement;
		this.face = face;
		this.client = client;
	}
	
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	/**
	 * The accessors for the settlement field are named getSetlement and setSetlement, so
	 * JavaBeans-based tools see a property called setlement, not settlement.
	 */
	public String getSetlement() {
		return settlement;
	}
	public void setSetlement(String setlement) {
		this.settlement = setlement;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	
}
