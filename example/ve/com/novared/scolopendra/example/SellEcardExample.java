/*
 * Signs in through ScolopendraManager and stops unless the login code is "00". It then reuses the
 * returned company, user and security token for every SVEScolopendraManager call. A sale takes two
 * steps: addEcard reserves a card and returns its serial and log code, and confirmEcard must get
 * both back. A balance read, the closeout of the POS and confirmCloseout follow, and both managers
 * read the same config path.
 */
package ve.com.novared.scolopendra.example;

import ve.com.novared.scolopendra.driver.manager.SVEScolopendraManager;
import ve.com.novared.scolopendra.driver.manager.ScolopendraManager;
import ve.com.novared.scolopendra.driver.model.vo.AddECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.BalanceResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CloseoutDetailResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CloseoutResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.LoginResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

/**
 * Example caller: signs in, sells an e-card, reads the balance and closes out the POS, printing
 * each result. Run it against the running server stand-in (see README).
 */
public class SellEcardExample {

	public static void main(String[] args) throws Exception {
		String config = "config_files/crypto_server.txt";
		LoginResponseVO login = new ScolopendraManager(config).getSecurityToken("ana", "ana123");
		System.out.println("login: " + login.getResponseCode() + " " + login.getResponseMessage() + ", user "
				+ login.getUser() + " of company " + login.getUserCompany());
		// Any code other than "00" ends the run, because the later calls need the token from a
		// successful login; equals is called on the literal, so a null code also stops here.
		if (!"00".equals(login.getResponseCode())) {
			return;
		}
		String company = login.getUserCompany();
		String user = login.getUser();
		String token = login.getSecurityToken();
		String pos = "POS-EXAMPLE";

		SVEScolopendraManager sve = new SVEScolopendraManager(config);
		// The account, amount and POS given here must be repeated unchanged to confirmEcard below,
		// together with the serial and log code this call returns.
		AddECardResponseVO card = sve.addEcard("MOVIL", company, user, token, "04141234567", "25.00", pos,
				"1217120000");
		System.out.println("addEcard: " + card.getResponseCode() + ", serial " + card.getECardSerial() + ", PIN "
				+ card.geteCardPin() + ", log code " + card.getLogCode());

		ConfirmECardResponseVO confirm = sve.confirmEcard("MOVIL", company, user, token, "04141234567",
				card.getECardSerial(), "25.00", pos, card.getLogCode());
		System.out.println("confirmEcard: " + confirm.getResponseCode() + ", serial " + confirm.getECardSerial()
				+ ", amount in cents " + confirm.getAmount());

		BalanceResponseVO balance = sve.getBalance(company, user, token);
		System.out.println("getBalance: " + balance.getResponseCode() + ", balance in cents "
				+ balance.getSettlement() + ", unsettled " + balance.getUnsettledBalance());

		// The sales count "1" and total "25.00" describe the single confirmed sale of "25.00"
		// above.
		CloseoutResponseVO closeout = sve.closeOutEpos(company, user, token, pos, "20261217", "1", "25.00");
		System.out.println("closeOutEpos: " + closeout.getResponseCode() + ", " + closeout.getTotalTxn()
				+ " sales, total " + closeout.getTotalAmount());
		for (CloseoutDetailResponseVO detail : closeout.getCompanyList()) {
			System.out.println("  " + detail.getCompanyName() + ": " + detail.getTotalTxn() + " sales, "
					+ detail.getTotalAmount() + " cents");
		}
		// Unlike the other calls, confirmCloseout takes the POS before the token.
		ResponseVO closed = sve.confirmCloseout(company, user, pos, token);
		System.out.println("confirmCloseout: " + closed.getResponseCode() + ", sales closed "
				+ closed.getExtraLargeField());
	}
}
