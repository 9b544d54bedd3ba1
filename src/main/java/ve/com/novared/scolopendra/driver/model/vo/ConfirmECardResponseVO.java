/*
 * Result of confirming an e-card: serial, amount, days of programming and salesman settlement,
 * alongside the common fields given to ResponseVO. Four constructors combine with or without
 * requestISO/responseISO and with or without salesmanSettlement. Amount and salesmanSettlement go
 * through their setters, while serial and days are assigned directly. A no-argument constructor
 * leaves everything declared here null for setter-based filling.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ConfirmECardResponseVO extends ResponseVO{

	private String eCardSerial;
	private String amount;
	/**
	 * Filled from the constructor parameter programedDays or scheduledDays, depending on the
	 * overload; both names land here.
	 */
	private String daysOfProgramming;
	private String salesmanSettlement;
	
	/**
	 * Ten string arguments select this form, and nine select the one without salesmanSettlement,
	 * which leaves that field null.
	 */
	public ConfirmECardResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField, String serial,
			String amount, String programedDays, String salesmanSettlement) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.eCardSerial = serial;
		// Routed through setAmount, so a subclass overriding that setter changes what every
		// constructor stores.
		setAmount(amount);
		this.daysOfProgramming = programedDays;
		setSalesmanSettlement(salesmanSettlement);
	}
	
	/**
	 * Short form without ISO strings takes eight arguments with salesmanSettlement and seven
	 * without.
	 */
	public ConfirmECardResponseVO(String responseCode,
			String responseMessage, String logCode,
			String extraLargeField, String serial, String amount,
			String scheduledDays, String salesmanSettlement) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.eCardSerial = serial;
		setAmount(amount);
		this.daysOfProgramming = scheduledDays;
		setSalesmanSettlement(salesmanSettlement);
	}
	
	public ConfirmECardResponseVO(String responseCode,
			String responseMessage, String logCode, String requestISO,
			String responseISO, String extraLargeField, String serial,
			String amount, String programedDays) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.eCardSerial = serial;
		setAmount(amount);
		this.daysOfProgramming = programedDays;
	}
	
	public ConfirmECardResponseVO(String responseCode,
			String responseMessage, String logCode,
			String extraLargeField, String serial, String amount,
			String scheduledDays) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.eCardSerial = serial;
		setAmount(amount);
		this.daysOfProgramming = scheduledDays;
	}
	
	public ConfirmECardResponseVO() {		
	}
	
	//getters and setters
	public String getECardSerial() {
		return eCardSerial;
	}

	public void setECardSerial(String serial) {
		this.eCardSerial = serial;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDaysOfProgramming() {
		return daysOfProgramming;
	}

	public void setDaysOfProgramming(String scheduledDays) {
		this.daysOfProgramming = scheduledDays;
	}

	public String getSalesmanSettlement() {
		return salesmanSettlement;
	}

	public void setSalesmanSettlement(String salesmanSettlement) {
		this.salesmanSettlement = salesmanSettlement;
	}
	
}
