package ve.com.novared.scolopendra.driver.model.vo;

/**
 * Reply carrying the two key names kept for a customer, stored as given.
 */
public class GetCustomerKeyPairResponseVO extends ResponseVO {

	private String key1;
	private String key2;

	public GetCustomerKeyPairResponseVO(String responseCode, String responseMessage, String logCode,
			String extraLargeField, String key1, String key2) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.key1 = key1;
		this.key2 = key2;
	}

	//getters and setters
	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}
}
