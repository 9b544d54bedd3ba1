/*
 * Exercises the GRE manager with StandIn's company, user and token: selling, confirming and
 * undoing e-cards, closing out a POS, the conciliation file name and EPOS records. Its addECard
 * takes a ninth argument that comes back as the extra large field. Its closeout returns the total
 * as a decimal string without trailing zeros.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.AddECardResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CloseoutResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmECardResponseVO;

public class GREScolopendraManagerTest extends StandIn {
	private static final String TIME = "1217120000";
	private final GREScolopendraManager gre = new GREScolopendraManager(StandIn.CONFIG);

	@Test
	public void sellsConfirmsAndUndoesAnEcard() throws Exception {
		String account = StandIn.unique("0424");
		String pos = StandIn.unique("POS");
		AddECardResponseVO card = gre.addECard("DTV", company, user, token, account, "10.00", pos, TIME, "");
		assertEquals("00", card.getResponseCode());
		// An empty ninth argument yields a null extra large field, while "S1|S2" is returned as
		// given.
		assertNull(card.getExtraLargeField());
		assertEquals("S1|S2", gre.addECard("DTV", company, user, token, account, "1.00", pos, TIME, "S1|S2")
				.getExtraLargeField());
		ConfirmECardResponseVO confirm = gre.confirmECard("DTV", company, user, token, account, card.getECardSerial(),
				"10.00", pos, card.getLogCode());
		assertEquals(card.getECardSerial(), confirm.getECardSerial());
		// The confirmed 10.00 is reported as 1000 cents.
		assertEquals("1000", confirm.getAmount());
		assertEquals("00", gre.undoECard("DTV", company, user, token, account, card.getECardSerial(), "10.00", pos,
				card.getLogCode(), "12171200").getResponseCode());
		// Undoing the same sale a second time gives 25.
		assertEquals("25", gre.undoECard("DTV", company, user, token, account, card.getECardSerial(), "10.00", pos,
				card.getLogCode(), "12171200").getResponseCode());
	}

	@Test
	public void closesOutThePos() throws Exception {
		String pos = StandIn.unique("POS");
		AddECardResponseVO card = gre.addECard("DTV", company, user, token, "0424", "10.00", pos, TIME, "");
		gre.confirmECard("DTV", company, user, token, "0424", card.getECardSerial(), "10.00", pos, card.getLogCode());
		// The count "1" and amount "10.00" match the single confirmed sale, which the reply totals
		// as 1 sale of "10.0".
		CloseoutResponseVO closeout = gre.executeCloseout(company, user, pos, token, "1", "10.00", "20261217", "");
		assertEquals("1", closeout.getTotalTxn());
		assertEquals("10.0", closeout.getTotalAmount());
		assertEquals("DTV", closeout.getCompanyList().get(0).getCompanyName());
		assertEquals("1", gre.confirmCloseout(company, user, pos, token).getExtraLargeField());
		// With a bad token and a null amount, the total amount comes back null.
		assertNull(gre.executeCloseout(company, user, pos, "not-a-token", "1", null, "20261217", "").getTotalAmount());

		String large = StandIn.unique("POS");
		// Registers a payment of the same size through the SVE manager first; in
		// SVEScolopendraManagerTest a payment raises the company balance by its amount in cents.
		new SVEScolopendraManager(StandIn.CONFIG).registerPayment(company, user, token, "BANCO", "20261217", "CTRL-3",
				"98765432.10");
		card = gre.addECard("DTV", company, user, token, "0424", "98765432.10", large, TIME, "");
		gre.confirmECard("DTV", company, user, token, "0424", card.getECardSerial(), "98765432.10", large,
				card.getLogCode());
		// The sale of 98765432.10 is reported as "98765432.1", dropping the trailing zero without
		// losing a cent.
		assertEquals("98765432.1", gre.executeCloseout(company, user, large, token, "1", "98765432.10", "20261217", "")
				.getTotalAmount());

		String server = gre.getServerName();
		// With the server name pointed at another address, confirmCloseout returns null instead of
		// a reply; the finally block restores the name so later tests reach the configured server.
		gre.setServerName("127.0.0.2");
		try {
			assertNull(gre.confirmCloseout(company, user, pos, token));
		} finally {
			gre.setServerName(server);
		}
	}

	@Test
	public void createsTheConciliationFile() throws Exception {
		assertEquals("CONC_DTV_2026121700.txt", gre.createConciliationFile("DTV", company, user, token, "20261217")
				.getFilename());
	}

	@Test
	public void managesEpos() throws Exception {
		// The id already contains "&amp;", and it comes back unchanged rather than unescaped to
		// "&".
		String pos = StandIn.unique("G&amp;<");
		assertEquals(pos, gre.addEpos(company, user, token, pos, "Front").getExtraLargeField());
		assertEquals("94", gre.addEpos(company, user, token, pos, "Again").getResponseCode());
		assertEquals("00", gre.updateEpos(company, user, token, pos, "Back").getResponseCode());
		assertEquals("00", gre.deleteEpos(company, user, token, pos).getResponseCode());
		assertEquals("25", gre.deleteEpos(company, user, token, pos).getResponseCode());
	}
}
