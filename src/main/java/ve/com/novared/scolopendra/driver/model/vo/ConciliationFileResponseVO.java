/*
 * Response that carries a file name alongside the common fields passed to ResponseVO; both
 * constructors set it through setFilename.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ConciliationFileResponseVO extends ResponseVO {

	private String filename;
	
	public ConciliationFileResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField,
			String filename) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		setFilename(filename);
	}
	
	/**
	 * Omits requestISO and responseISO and calls the four-argument superclass constructor.
	 */
	public ConciliationFileResponseVO(String responseCode,
			String responseMessage, String logCode,
			String extraLargeField, String filename) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		setFilename(filename);
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

}
