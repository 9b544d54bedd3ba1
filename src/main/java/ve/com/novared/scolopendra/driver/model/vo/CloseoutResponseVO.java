/*
 * Closeout response carrying overall transaction and amount totals plus a per-company breakdown,
 * on top of the common fields passed to ResponseVO. Constructors that receive companyListString
 * parse it with the private setCompanyList(String), which appends one CloseoutDetailResponseVO per
 * three pipe-separated values to companyList. Constructors without that string leave the list
 * empty. The public setCompanyList replaces the list object itself.
 */
package ve.com.novared.scolopendra.driver.model.vo;

import java.util.ArrayList;

public class CloseoutResponseVO extends ResponseVO {
	private String totalTxn;
	private String totalAmount;
	/**
	 * Created by the field initialiser before any constructor body runs, so the parser can append
	 * to it, and getCompanyList returns an empty list rather than null unless the setter replaces
	 * it.
	 */
	private ArrayList<CloseoutDetailResponseVO> companyList = new ArrayList<CloseoutDetailResponseVO>();
	
	/**
	 * Calls setCompanyList with a String, which resolves to the private parser overload rather
	 * than the public ArrayList setter.
	 */
	public CloseoutResponseVO(String responseCode, String responseMessage,
			String logCode, String requestISO, String responseISO,
			String extraLargeField, String totalTxn,
			String totalAmount, String companyListString) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		setTotalTxn(totalTxn);
		setTotalAmount(totalAmount);
		setCompanyList(companyListString);
	}
	
	public CloseoutResponseVO(String responseCode, String responseMessage,
			String logCode, String requestISO, String responseISO,
			String extraLargeField, String totalTxn,
			String totalAmount) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		setTotalTxn(totalTxn);
		setTotalAmount(totalAmount);
	}
	
	public CloseoutResponseVO(String responseCode, String responseMessage,
			String logCode, String extraLargeField, String totalTxn,
			String totalAmount, String companyListString) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		setTotalTxn(totalTxn);
		setTotalAmount(totalAmount);
		setCompanyList(companyListString);
	}
	
	public CloseoutResponseVO(String responseCode, String responseMessage,
			String logCode, String extraLargeField, String totalTxn,
			String totalAmount) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		setTotalTxn(totalTxn);
		setTotalAmount(totalAmount);
	}
	
	public CloseoutResponseVO() {		
	}
	
	
	//getters and setters
	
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

	public ArrayList<CloseoutDetailResponseVO> getCompanyList() {
		return companyList;
	}

	/**
	 * Stores the given reference without copying, so later changes to the passed list show through
	 * getCompanyList.
	 */
	public void setCompanyList(ArrayList<CloseoutDetailResponseVO> companyList) {
		this.companyList = companyList;
	}
	
	// Parses "name|txns|amount|name|txns|amount|..." into company details
	private void setCompanyList(String companyListString){
		// split takes a regular expression, so the pipe must be escaped. It also drops trailing
		// empty strings, so "A|5|" yields two parts and no detail. A null companyListString throws
		// NullPointerException here.
		String[] parts = companyListString.split("\\|");
		// The bound length - 2 keeps i+2 inside the array and ignores one or two leftover parts.
		// "A|5|100|B|2|40" gives six parts, i runs 0 and 3, and two details are added. "A|5|100|B"
		// gives four parts, only i = 0 runs, and B is dropped. An empty string splits to one empty
		// part and adds nothing.
		for(int i=0; i < parts.length - 2; i+=3) {
			CloseoutDetailResponseVO companyDetail = new CloseoutDetailResponseVO(parts[i], parts[i+1], parts[i+2]);
			// Appends to the existing list, so entries already present are kept.
			companyList.add(companyDetail);
		}
	}		

}
