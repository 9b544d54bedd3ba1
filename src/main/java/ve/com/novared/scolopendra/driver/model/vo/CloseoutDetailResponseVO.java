/*
 * One company's line in a closeout: its name, transaction total and amount total, all as strings;
 * CloseoutResponseVO builds these from a pipe-separated string and collects them in its
 * companyList.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class CloseoutDetailResponseVO{
	
	private String companyName;
	private String totalTxn;
	private String totalAmount;
	
	/**
	 * Fills the fields through the setters; the no-argument constructor leaves all three null.
	 */
	public CloseoutDetailResponseVO(String companyName, String totalTxn, String totalAmount) {
		setCompanyName(companyName);
		setTotalTxn(totalTxn);
		setTotalAmount(totalAmount);
	}
	
	public CloseoutDetailResponseVO() {		
	}
	
	//getters and setters
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	

	public String getTotalTxn() {
		return totalTxn;
	}
	public void setTotalTxn(String totalTxn) {
		this.totalTxn = totalTxn;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	

}
