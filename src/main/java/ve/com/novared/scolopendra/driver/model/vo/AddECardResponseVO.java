/*
 * Carries the outcome of an e-card creation: the common response fields passed to ResponseVO plus
 * the e-card serial and PIN, the service company's serial, PIN and lot, a minimum top-up amount
 * and a salesman settlement, all as strings. Four constructors cover the combinations of with or
 * without requestIso/responseIso and with or without salesmanSettlement. The ones without
 * salesmanSettlement leave that field null. A no-argument constructor lets callers build an empty
 * instance and fill it through the setters.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class AddECardResponseVO extends ResponseVO{

	private String eCardSerial;
	private String eCardPin;
	private String serviceCompanySerial;
	private String serviceCompanyPin;
	private String serviceCompanyLot;
	private String minimumTopUpAmount;
	/**
	 * Set only by the two constructors that take it or by setSalesmanSettlement; the other
	 * constructors leave it null.
	 */
	private String salesmanSettlement;
	
	/**
	 * Parameter order differs from the superclass: extraLargeField comes before requestIso and
	 * responseIso here but is passed after them to super, so callers must follow this class's
	 * order rather than the superclass's.
	 */
	public AddECardResponseVO(String responseCode, String responseMessage,
			String logCode, String eCardSerial, String eCardPin,
			String serviceCompanySerial, String serviceCompanyPin,
			String serviceCompanyLot, String minimumTopUpAmount,
			String extraLargeField, String requestIso, String responseIso) {
		super(responseCode, responseMessage, logCode, requestIso, responseIso, extraLargeField);
		this.eCardSerial = eCardSerial;
		this.eCardPin = eCardPin;
		this.serviceCompanySerial = serviceCompanySerial;
		this.serviceCompanyPin = serviceCompanyPin;
		this.serviceCompanyLot = serviceCompanyLot;
		this.minimumTopUpAmount = minimumTopUpAmount;
	}
	
	/**
	 * Variant without requestIso and responseIso, using the four-argument superclass constructor;
	 * salesmanSettlement stays null.
	 */
	public AddECardResponseVO(String responseCode, String responseMessage,
			String logCode, String eCardSerial, String eCardPin,
			String serviceCompanySerial, String serviceCompanyPin,
			String serviceCompanyLot, String minimumTopUpAmount,
			String extraLargeField) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.eCardSerial = eCardSerial;
		this.eCardPin = eCardPin;
		this.serviceCompanySerial = serviceCompanySerial;
		this.serviceCompanyPin = serviceCompanyPin;
		this.serviceCompanyLot = serviceCompanyLot;
		this.minimumTopUpAmount = minimumTopUpAmount;
	}
	
	/**
	 * All parameters are String, so the overload is chosen by argument count alone: 12 arguments
	 * select the form without salesmanSettlement, and 13 select this one, where salesmanSettlement
	 * sits right after minimumTopUpAmount.
	 */
	public AddECardResponseVO(String responseCode, String responseMessage,
			String logCode, String eCardSerial, String eCardPin,
			String serviceCompanySerial, String serviceCompanyPin,
			String serviceCompanyLot, String minimumTopUpAmount, String salesmanSettlement,
			String extraLargeField, String requestIso, String responseIso) {
		super(responseCode, responseMessage, logCode, requestIso, responseIso, extraLargeField);
		this.eCardSerial = eCardSerial;
		this.eCardPin = eCardPin;
		this.serviceCompanySerial = serviceCompanySerial;
		this.serviceCompanyPin = serviceCompanyPin;
		this.serviceCompanyLot = serviceCompanyLot;
		this.minimumTopUpAmount = minimumTopUpAmount;
		this.salesmanSettlement = salesmanSettlement;
	}
	
	/**
	 * Short form with salesmanSettlement takes 11 arguments, against 10 for the short form without
	 * it.
	 */
	public AddECardResponseVO(String responseCode, String responseMessage,
			String logCode, String eCardSerial, String eCardPin,
			String serviceCompanySerial, String serviceCompanyPin,
			String serviceCompanyLot, String minimumTopUpAmount, String salesmanSettlement,
			String extraLargeField) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.eCardSerial = eCardSerial;
		this.eCardPin = eCardPin;
		this.serviceCompanySerial = serviceCompanySerial;
		this.serviceCompanyPin = serviceCompanyPin;
		this.serviceCompanyLot = serviceCompanyLot;
		this.minimumTopUpAmount = minimumTopUpAmount;
		this.salesmanSettlement = salesmanSettlement;
	}
	
	/**
	 * Leaves every field declared in this class null, for callers that fill the object through the
	 * setters.
	 */
	public AddECardResponseVO() {
		
	}
	
	//getters & setters
	public String getECardSerial() {
		return eCardSerial;
	}

	public void setECardSerial(String eCardSerial) {
		this.eCardSerial = eCardSerial;
	}

	public String geteCardPin() {
		return eCardPin;
	}

	public void seteCardPin(String eCardPin) {
		this.eCardPin = eCardPin;
	}

	public String getServiceCompanySerial() {
		return serviceCompanySerial;
	}

	public void setServiceCompanySerial(String serviceCompanySerial) {
		this.serviceCompanySerial = serviceCompanySerial;
	}

	public String getServiceCompanyPin() {
		return serviceCompanyPin;
	}

	public void setServiceCompanyPin(String serviceCompanyPin) {
		this.serviceCompanyPin = serviceCompanyPin;
	}

	public String getServiceCompanyLot() {
		return serviceCompanyLot;
	}

	public void setServiceCompanyLot(String serviceCompanyLot) {
		this.serviceCompanyLot = serviceCompanyLot;
	}

	public String getMinimumTopUpAmount() {
		return minimumTopUpAmount;
	}

	public void setMinimumTopUpAmount(String minimumTopUpAmount) {
		this.minimumTopUpAmount = minimumTopUpAmount;
	}

	public String getSalesmanSettlement() {
		return salesmanSettlement;
	}

	public void setSalesmanSettlement(String salesmanSettlement) {
		this.salesmanSettlement = salesmanSettlement;
	}
	
}
