/*
 * Holds a login result: the common response fields passed to ResponseVO plus user, company, token,
 * level and settlement strings. Three constructors fill it, and public getters and setters read or
 * overwrite each field with no checks.
 */
package ve.com.novared.scolopendra.driver.model.vo;

public class LoginResponseVO extends ResponseVO {

	private String userCompany; 
	private String companyName;
	private String user; 
	private String userName; 
	private String securityToken;
	private String level;
	private String settlement;
	
	/**
	 * Every parameter is a String, so order matters: user data arrives as userCompany, user,
	 * securityToken, userName, companyName, level, which differs from the field order, and swapped
	 * arguments still compile. This form also hands requestISO and responseISO to the superclass;
	 * settlement stays null.
	 */
	public LoginResponseVO(String responseCode, String responseMessage, String logCode, String requestISO, String responseISO,
			String extraLargeField, String userCompany, String user, String securityToken, String userName, String companyName, String level) {
		super(responseCode, responseMessage, logCode, requestISO, responseISO, extraLargeField);
		this.userCompany = userCompany;
		this.user = user;
		// Uses the public setters instead of direct assignment, so a subclass that overrides them
		// runs its own version during construction.
		this.setUserName(userName);
		this.setCompanyName(companyName);
		this.securityToken = securityToken;
		this.level = level;
	}

	/**
	 * Same as above but without the ISO request and response strings; settlement again stays null.
	 */
	public LoginResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField, String userCompany, String user, String securityToken, String userName, String companyName, String level) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.userCompany = userCompany;
		this.user = user;
		this.setUserName(userName);
		this.setCompanyName(companyName);
		this.securityToken = securityToken;
		this.level = level;
	}
	
	/**
	 * The only constructor that sets settlement, which it takes as the last argument.
	 */
	public LoginResponseVO(String responseCode, String responseMessage, String logCode, String extraLargeField, String userCompany, String user, String securityToken, String userName, String companyName, String level, String settlement) {
		super(responseCode, responseMessage, logCode, extraLargeField);
		this.userCompany = userCompany;
		this.user = user;
		this.setUserName(userName);
		this.setCompanyName(companyName);
		this.securityToken = securityToken;
		this.level = level;
		this.settlement = settlement;
	}
	
	public String getUserCompany() {
		return userCompany;
	}
	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getSecurityToken() {
		return securityToken;
	}
	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSettlement() {
		return settlement;
	}

	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}
}
