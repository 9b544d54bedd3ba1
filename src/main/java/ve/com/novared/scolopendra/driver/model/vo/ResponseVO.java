/*
 * Holds the base fields shared by the replies; the constructor chosen decides which are set, and
 * any not given stay null. The four-argument constructor omits the request and response ISO
 * strings. The six-argument one delegates to it and then adds them, so the shared assignments are
 * written once.
 */
package ve.com.novared.scolopendra.driver.model.vo;

/**
 * Common part of every reply: the response code, its message, the log code, the request and
 * response ISO strings and the extra large field. All values are stored as given.
 */
public class ResponseVO {
	private String responseCode;
	private String responseMessage;
	private String logCode;
	private String requestISO;
	private String responseISO;
	private String extraLargeField;

	/**
	 * Leaves every field null; the setters fill them afterwards.
	 */
	public ResponseVO() {
	}

	public ResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
		this.logCode = logCode;
		this.extraLargeField = extraLargeField;
	}

	public ResponseVO(String responseCode, String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField) {
		// The this(...) call must come first, so the ISO fields are assigned after the shared
		// four.
		this(responseCode, responseMessage, logCode, extraLargeField);
		this.requestISO = requestISO;
		this.responseISO = responseISO;
	}

	//getters and setters
	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getLogCode() {
		return logCode;
	}

	public void setLogCode(String logCode) {
		this.logCode = logCode;
	}

	public String getRequestISO() {
		return requestISO;
	}

	public void setRequestISO(String requestISO) {
		this.requestISO = requestISO;
	}

	public String getResponseISO() {
		return responseISO;
	}

	public void setResponseISO(String responseISO) {
		this.responseISO = responseISO;
	}

	public String getExtraLargeField() {
		return extraLargeField;
	}

	public void setExtraLargeField(String extraLargeField) {
		this.extraLargeField = extraLargeField;
	}
}
