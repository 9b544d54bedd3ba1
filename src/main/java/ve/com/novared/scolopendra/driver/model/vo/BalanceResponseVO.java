/*
 * Balance response that adds a settlement value and an unsettled balance to the common fields
 * given to ResponseVO. Every constructor stores its saldo argument as settlement, and those that
 * also take deuda store it as unsettledBalance. The ones without deuda leave unsettledBalance
 * null. Forms with requestISO and responseISO call the six-argument superclass constructor, and
 * the rest call the four-argument one.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class BalanceResponseVO extends ResponseVO{
	
	private String settlement;
	private String unsettledBalance;
	

	/**
	 * Here extraLargeField precedes requestISO and responseISO, yet it is passed last to super;
	 * callers must use this class's order.
	 */
	public BalanceResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String requestISO, String responseISO, String saldo, String deuda) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.settlement = saldo;
		this.unsettledBalance = deuda;		
	}
	
	public BalanceResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String saldo, String deuda) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.settlement = saldo;
		this.unsettledBalance = deuda;
	}
	
	/**
	 * Differs from the first constructor only by lacking deuda, so eight string arguments pick
	 * that one and seven pick this one; likewise six and five for the short forms.
	 */
	public BalanceResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String requestISO, String responseISO, String saldo) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.settlement = saldo;
	}
	
	public BalanceResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String saldo) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.settlement = saldo;
	}

	
	//getters and setters
	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}

	public String getUnsettledBalance() {
		return unsettledBalance;
	}

	public void setUnsettledBalance(String unsettledBalance) {
		this.unsettledBalance = unsettledBalance;
	}
}
