/*
 * Response object that adds one pricing string to the ResponseVO fields; either constructor sets
 * it.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class PricingResponseVO extends ResponseVO {

	private String pricing;

	public PricingResponseVO(String responseCode, String responseMessage, String logCode, String requestISO, String responseISO,
			String extraLargeField, String pricing) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.pricing = pricing;
	}

	public PricingResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField, String pricing) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.pricing = pricing;
	}

	/**
	 * The settlement accessors read and write the pricing field, because the class has no separate
	 * settlement field.
	 */
	public String getSettlement() {
		return pricing;
	}

	public void setSettlement(String settlement) {
		this.pricing = settlement;
	}
}
