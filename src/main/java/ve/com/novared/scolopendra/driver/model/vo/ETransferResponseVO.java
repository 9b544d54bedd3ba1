/*
 * Response for an e-transfer, holding a settlement value, an optional settlementTo and an
 * unsettledBalance on top of the common fields passed to ResponseVO. The constructor parameter
 * saldo is stored as settlement, and saldoTo, where given, as settlementTo. No constructor sets
 * unsettledBalance; it is filled only through its setter.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class ETransferResponseVO extends ResponseVO{
	private String settlement;
	private String unsettledBalance;
	/**
	 * Null unless the object is built by a constructor taking saldoTo or the value is set
	 * afterwards.
	 */
	private String settlementTo;
	
	/**
	 * Five string arguments pick this form and six pick the one that also takes saldoTo; both use
	 * the four-argument superclass constructor.
	 */
	public ETransferResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String saldo) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.settlement = saldo;
	}
	
	public ETransferResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String saldo, String saldoTo) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.settlement = saldo;
		this.settlementTo = saldoTo;
	}
	
	/**
	 * extraLargeField is taken before requestISO and responseISO but passed last to super. Seven
	 * strings select this form, and eight add saldoTo.
	 */
	public ETransferResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String requestISO, String responseISO, String saldo) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.settlement = saldo;
	}
	
	public ETransferResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField,
			String requestISO, String responseISO, String saldo, String saldoTo) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.settlement = saldo;
		this.settlementTo = saldoTo;
	}

	//getters & setters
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

	public String getSettlementTo() {
		return settlementTo;
	}

	public void setSettlementTo(String settlementTo) {
		this.settlementTo = settlementTo;
	}
}
