/*
 * Exercises the SVE manager with StandIn's company, user and token. It covers balances, e-card
 * sales and their confirmation, the last top-up of a POS, payments and deposits, POS closeout,
 * EPOS records, balance transfers and the creation of sellers. The balance helper reads the
 * company balance in cents, so a test can check a change as a difference from the earlier value.
 * The sell helper runs the add-then-confirm pair and carries the serial and log code over. Fresh
 * account and POS names from StandIn.unique keep per-account balances and per-POS closeouts apart
 * from other tests.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.List;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.AddECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ApprovedDepositResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CloseoutDetailResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CloseoutResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ETransferResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.LoginResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.TopUpDetailResponseVO;

public class SVEScolopendraManagerTest extends StandIn {
	private static final String TIME = "1217120000";
	private final SVEScolopendraManager sve = new SVEScolopendraManager(StandIn.CONFIG);

	private long balance() throws Exception {
		// Parses the settlement as a long; amounts are in cents, so 12.34 shows up as 1234.
		return Long.parseLong(sve.getBalance(company, user, token).getSettlement());
	}

	private AddECardResponseVO sell(String serviceCompany, String account, String amount, String pos)
			throws Exception {
		// Both steps must succeed; the card from the add is returned so that callers can read its
		// serial and PIN.
		AddECardResponseVO card = sve.addEcard(serviceCompany, company, user, token, account, amount, pos, TIME);
		assertEquals("00", card.getResponseCode());
		ConfirmECardResponseVO confirm = sve.confirmEcard(serviceCompany, company, user, token, account,
				card.getECardSerial(), amount, pos, card.getLogCode());
		assertEquals("00", confirm.getResponseCode());
		return card;
	}

	@Test
	public void balancesMoveWithASale() throws Exception {
		long before = balance();
		long unsettled = Long.parseLong(sve.getUnsettledBalance(company, user, token).getSettlement());
		String sim = StandIn.unique("0414");
		sell("MOVIL", sim, "12.34", StandIn.unique("POS"));
		// A sale of 12.34 lowers the company balance by 1234, puts 1234 on the fresh SIM account
		// and raises the unsettled balance by 1234, read both directly and as a field of
		// getBalance.
		assertEquals(before - 1234, balance());
		assertEquals("1234", sve.getBalance(company, user, token, sim).getSettlement());
		assertEquals(String.valueOf(unsettled + 1234), sve.getUnsettledBalance(company, user, token).getSettlement());
		assertEquals(String.valueOf(unsettled + 1234), sve.getBalance(company, user, token).getUnsettledBalance());
	}

	@Test
	public void sellsAndConfirmsAnEcard() throws Exception {
		String account = StandIn.unique("0414");
		String pos = StandIn.unique("POS");
		AddECardResponseVO card = sve.addEcard("MOVIL", company, user, token, account, "10.00", pos, TIME);
		assertEquals("00", card.getResponseCode());
		assertNotNull(card.geteCardPin());
		ConfirmECardResponseVO confirm = sve.confirmEcard("MOVIL", company, user, token, account,
				card.getECardSerial(), "10.00", pos, card.getLogCode());
		assertEquals(card.getECardSerial(), confirm.getECardSerial());
		assertEquals("1000", confirm.getAmount());
		// Confirming an already confirmed card gives 25.
		assertEquals("25", sve.confirmEcard("MOVIL", company, user, token, account, card.getECardSerial(), "10.00",
				pos, card.getLogCode()).getResponseCode());

		AddECardResponseVO listed = sve.addEcardList("MOVIL", company, user, token, account, "5.00", pos, TIME);
		ConfirmECardResponseVO listConfirm = sve.confirmEcardList("MOVIL", company, user, token, account,
				listed.getECardSerial(), "5.00", pos, listed.getLogCode());
		assertEquals("00", listConfirm.getResponseCode());
		// The fresh account holds 1000 from the first sale plus 500 from the list sale, 1500 in
		// all.
		assertEquals("1500", sve.getBalance(company, user, token, account).getSettlement());
	}

	@Test
	public void refusesBadSalesBeforeOrAtTheServer() throws Exception {
		String server = sve.getServerName();
		// The server name is switched here and restored in finally, so later tests use the
		// configured one.
		sve.setServerName("127.0.0.2");
		try {
			// TIME has ten digits; "12345" and "12345678901" have five and eleven, and both are
			// answered with 99.
			AddECardResponseVO badTime = sve.addEcard("MOVIL", company, user, token, "0414", "1.00", "P", "12345");
			assertEquals("99", badTime.getResponseCode());
			assertEquals("99", sve.addEcardList("MOVIL", company, user, token, "0414", "1.00", "P", "12345678901")
					.getResponseCode());
		} finally {
			sve.setServerName(server);
		}
		try {
			sve.addEcard("MOVIL", company, user, token, "0414", "12,50", "P", TIME);
			fail("the amount is not a number");
		} catch (ParseException expected) {
			// refused before sending
		}
		LoginResponseVO maria = StandIn.login("maria", "maria123");
		// Another user, signed in through StandIn.login, is answered with 51 for the same small
		// sale.
		assertEquals("51", sve.addEcard("MOVIL", maria.getUserCompany(), maria.getUser(), maria.getSecurityToken(),
				"0414", "1.00", "P", TIME).getResponseCode());
	}

	@Test
	public void findsTheLastSuccessfulTopup() throws Exception {
		String pos = StandIn.unique("POS");
		// A POS with no sales gives 25.
		assertEquals("25", sve.getLastSuccessfulTopup(company, user, token, pos).getResponseCode());
		sell("MOVIL", "0414", "1.00", pos);
		AddECardResponseVO last = sell("FIJO", "0212", "2.00", pos);
		TopUpDetailResponseVO topup = sve.getLastSuccessfulTopup(company, user, token, pos);
		// After two sales on the POS, the later FIJO sale is returned with its serial, its PIN and
		// the TIME string sent.
		assertEquals(last.getECardSerial(), topup.getSerial());
		assertEquals(last.geteCardPin(), topup.getPin());
		assertEquals("FIJO", topup.getServiceCompany());
		assertEquals(TIME, topup.getServiceTime());
	}

	@Test
	public void registersPaymentsAndApprovesDeposits() throws Exception {
		long before = balance();
		// A payment of 100.50 raises the settlement by 10050 cents.
		assertEquals(String.valueOf(before + 10050), sve.registerPayment(company, user, token, "BANCO", "20261217",
				"CTRL-1", "100.50").getSettlement());
		ApprovedDepositResponseVO deposit = sve.approvedDeposit(company, user, token, "R1|R2|R3", "R2");
		assertEquals("00", deposit.getResponseCode());
		assertEquals("R1|R2|R3", deposit.getExtraLargeField());
		// The reply echoes the whole list as the extra large field and returns the entries not
		// approved: "R1|R2|R3" minus "R2" is "R1|R3". An empty approved value leaves the list
		// whole.
		assertEquals("R1|R3", deposit.getRafagaNoAp());
		assertEquals("R1|R2", sve.approvedDeposit(company, user, token, "R1|R2", "").getRafagaNoAp());
	}

	@Test
	public void closesOutThePosFromItsConfirmedSales() throws Exception {
		String pos = StandIn.unique("POS");
		sell("MOVIL", "0414", "10.00", pos);
		sell("FIJO", "0212", "10.00", pos);
		sell("MOVIL", "0416", "15.00", pos);
		// This fourth sale is added but never confirmed, so the closeout below leaves it out; the
		// three confirmed sales add up to 10 + 10 + 15 = 35.00.
		sve.addEcard("MOVIL", company, user, token, "0414", "7.00", pos, TIME);
		CloseoutResponseVO closeout = sve.closeOutEpos(company, user, token, pos, "20261217", "3", "35.00");
		assertEquals("00", closeout.getResponseCode());
		assertEquals("3", closeout.getTotalTxn());
		assertEquals("35.0", closeout.getTotalAmount());
		List<CloseoutDetailResponseVO> companies = closeout.getCompanyList();
		assertEquals(2, companies.size());
		// The company list runs MOVIL then FIJO, and MOVIL's two sales total 1000 + 1500 = 2500
		// cents, while the top-level total is a decimal string, "35.0".
		assertEquals("MOVIL", companies.get(0).getCompanyName());
		assertEquals("2", companies.get(0).getTotalTxn());
		assertEquals("2500", companies.get(0).getTotalAmount());
		assertEquals("FIJO", companies.get(1).getCompanyName());
		// Confirming the closeout reports three sales closed, and a second closeout of the same
		// POS then finds none.
		assertEquals("3", sve.confirmCloseout(company, user, pos, token).getExtraLargeField());
		CloseoutResponseVO after = sve.closeOutEpos(company, user, token, pos, "20261217", "0", "0");
		assertEquals("0", after.getTotalTxn());
		assertEquals(0, after.getCompanyList().size());
		CloseoutResponseVO refused = sve.closeOutEpos(company, user, "not-a-token", pos, "20261217", "1", "2.50");
		// With a bad token the code is 63, yet the total amount echoes the "2.50" sent, as "2.5";
		// a null amount echoes null.
		assertEquals("63", refused.getResponseCode());
		assertEquals("2.5", refused.getTotalAmount());
		assertNull(sve.closeOutEpos(company, user, "not-a-token", pos, "20261217", "1", null).getTotalAmount());
	}

	@Test
	public void closesOutALargeTotalToTheCent() throws Exception {
		String pos = StandIn.unique("POS");
		sve.registerPayment(company, user, token, "BANCO", "20261217", "CTRL-2", "123456789.01");
		sell("MOVIL", StandIn.unique("0414"), "123456789.01", pos);
		// The total of 123456789.01 comes back exact to the cent.
		assertEquals("123456789.01", sve.closeOutEpos(company, user, token, pos, "20261217", "1", "123456789.01")
				.getTotalAmount());
	}

	@Test
	public void managesEpos() throws Exception {
		// The POS id holds text that looks like escaped XML and a closing tag, and it is returned
		// exactly as sent.
		String pos = StandIn.unique("POS&lt;</id>'");
		assertEquals(pos, sve.addEpos(company, user, token, "cashier", pos, "Front & <desk>").getExtraLargeField());
		assertEquals("94", sve.addEpos(company, user, token, "cashier", pos, "again").getResponseCode());
		assertEquals("00", sve.updateEpos(company, user, token, "cashier", pos, "Back").getResponseCode());
		assertEquals("00", sve.deleteEpos(company, user, token, "cashier", pos).getResponseCode());
		// Deleting or updating the POS after its delete gives 25.
		assertEquals("25", sve.deleteEpos(company, user, token, "cashier", pos).getResponseCode());
		assertEquals("25", sve.updateEpos(company, user, token, "cashier", pos, "Gone").getResponseCode());
	}

	@Test
	public void transfersBalanceAndReversesIt() throws Exception {
		long before = balance();
		ETransferResponseVO transfer = sve.createETransfer(company, user, token, "5.00", "1002");
		// Transferring 5.00 lowers the balance by 500, and the reverse restores it; a transfer of
		// 999999.00 gives 51.
		assertEquals(String.valueOf(before - 500), transfer.getSettlement());
		ETransferResponseVO reverse = sve.reverseETransfer(company, user, token, "5.00", "1002");
		assertEquals(String.valueOf(before), reverse.getSettlement());
		assertNotNull(reverse.getSettlementTo());
		assertEquals("51", sve.createETransfer(company, user, token, "999999.00", "1002").getResponseCode());
	}

	@Test
	public void createsSellersWhoCanSignIn() throws Exception {
		String login = StandIn.unique("seller");
		// The password "pw&1" contains &, and signing in with it still works below.
		assertEquals("00", sve.createIS(company, "Pedro", "Rojas", login, "pw&1", "p@x.ve", "J-1", "3", "1",
				"Calle 1", "1", "Libertador", "1", "0212555", "", "7").getResponseCode());
		LoginResponseVO created = StandIn.login(login, "pw&1");
		assertEquals("00", created.getResponseCode());
		// The user name is the first and last names joined by a space.
		assertEquals("Pedro Rojas", created.getUserName());
		assertEquals(company, created.getUserCompany());
		// Creating the same login again gives 94, even with the other fields empty.
		assertEquals("94", sve.createIS(company, "Pedro", "Rojas", login, "x", "", "", "", "", "", "", "", "", "",
				"", "").getResponseCode());

		String settled = StandIn.unique("seller");
		// Of the amounts passed, 150.00 is the one reported back, as 15000 cents, and the new
		// seller's own balance reads the same after signing in.
		assertEquals("15000", sve.createISSettlement(company, user, token, "Rosa", "Mora", settled, "pw2", "", "",
				"", "", "", "", "", "", "", "", "", "0", "2", "150.00", "50.00", "5").getSettlement());
		LoginResponseVO second = StandIn.login(settled, "pw2");
		// The level matches the "2" passed to createISSettlement.
		assertEquals("2", second.getLevel());
		assertEquals("15000", sve.getBalance(second.getUserCompany(), second.getUser(), second.getSecurityToken())
				.getSettlement());
	}
}
