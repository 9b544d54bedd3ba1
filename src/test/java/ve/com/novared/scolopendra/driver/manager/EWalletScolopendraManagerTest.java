/*
 * Exercises the e-wallet manager through the server named in StandIn.CONFIG, with the company,
 * user and token from StandIn. It covers file checks, customer buys and their undo, product
 * debits, prices, debit PINs, conciliation files and EPOS records. Amounts go out as decimal
 * strings and balances come back in cents, so "20.00" reads back as "2000". Tests that spend
 * credit first fund a fresh account through fund, and prices are set under a fresh product type so
 * that entries from other tests don't match.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.AddCustomerBuyResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.BalanceResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmCustomerBuyResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.CreateDebitPinResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

public class EWalletScolopendraManagerTest extends StandIn {
	private static final String TIME = "1217120000";
	private final EWalletScolopendraManager wallet = new EWalletScolopendraManager(StandIn.CONFIG);

	/** Buys credit for the account, as a customer buy that is confirmed. */
	private void fund(String account, String amount) throws Exception {
		AddCustomerBuyResponseVO buy = wallet.addCustomerBuy("W", company, user, token, account, amount, "P", TIME);
		// The serial and log code from the add must be passed to the confirm; the assert stops the
		// test here if funding fails.
		assertEquals("00", wallet.confirmCustomerBuy("W", company, user, token, account, buy.getSerial(), amount,
				"P", buy.getLogCode()).getResponseCode());
	}

	@Test
	public void validatesAndProcessesFiles() throws Exception {
		ResponseVO valid = wallet.validateFile(company, user, token, "pagos.txt");
		assertEquals("00", valid.getResponseCode());
		assertTrue(valid.getRequestISO().contains("pagos.txt"));
		assertEquals("00", wallet.processingFile(company, user, token, "pagos.txt").getResponseCode());
		// An empty file name is refused with 30, while a named file is accepted.
		assertEquals("30", wallet.processingFile(company, user, token, "").getResponseCode());
	}

	@Test
	public void addsConfirmsAndUndoesACustomerBuy() throws Exception {
		String account = StandIn.unique("C");
		AddCustomerBuyResponseVO buy = wallet.addCustomerBuy("W", company, user, token, account, "20.00", "P", TIME);
		assertEquals(account, buy.getAccountNumber());
		// The amount comes back in cents: "20.00" is 2000.
		assertEquals("2000", buy.getAmount());
		assertTrue(buy.getRequestISO().contains(account));
		assertTrue(buy.getResponseISO().contains("Approved"));
		assertEquals("", buy.getExtraLargeField());
		ConfirmCustomerBuyResponseVO confirm = wallet.confirmCustomerBuy("W", company, user, token, account,
				buy.getSerial(), "20.00", "P", buy.getLogCode());
		assertEquals(buy.getSerial(), confirm.getSerial());
		assertEquals("2000", confirm.getSettlement());
		// This undo takes an eight-digit time string, while the adds use the ten-digit TIME; after
		// it the account balance is 0 again.
		assertEquals("00", wallet.undoCustomerBuy("W", company, user, token, account, buy.getSerial(), "20.00", "P",
				buy.getLogCode(), "12171200").getResponseCode());
		assertEquals("0", wallet.getBalance(company, user, token, account).getSettlement());
	}

	@Test
	public void debitsAProductFromTheCustomer() throws Exception {
		String account = StandIn.unique("C");
		fund(account, "20.00");
		// The unused balance is read first, so its drop can be checked as a difference from this
		// value rather than as a fixed figure.
		long unused = Long.parseLong(wallet.getUnusedBalance(company, user, token, "20261217").getSettlement());
		BalanceResponseVO debit = wallet.debitProductToCustomer(company, user, token, account, "T", "C", "I", "3",
				TIME);
		// Funding 20.00 gives 2000, and the debit of quantity 3 leaves 1700, a drop of 300; the
		// unused balance loses the same 300 below.
		assertEquals("1700", debit.getSettlement());
		BalanceResponseVO balance = wallet.getBalance(company, user, token, account);
		assertEquals("1700", balance.getSettlement());
		assertTrue(balance.getRequestISO().contains(account));
		// Only the response ISO string holds "Approved", while the request string holds the
		// account.
		assertFalse(balance.getRequestISO().contains("Approved"));
		assertTrue(balance.getResponseISO().contains("Approved"));
		assertEquals(String.valueOf(unused - 300),
				wallet.getUnusedBalance(company, user, token, "20261217").getSettlement());
		// A debit of quantity 100 against the 1700 left is answered with 51.
		assertEquals("51", wallet.debitProductToCustomer(company, user, token, account, "T", "C", "I", "100", TIME)
				.getResponseCode());
	}

	@Test
	public void setsListsReadsAndDeletesPrices() throws Exception {
		String type = StandIn.unique("T");
		// Prices go in as entries separated by semicolons, each written type|C|I|price with the
		// price in cents; a non-numeric price, as with "ten" below, is refused with 30.
		assertEquals("00", wallet.updatePricing(company, user, token, type + "|C|I|250;" + type + "|C|J|300")
				.getResponseCode());
		assertEquals(type + "|C|I|250;" + type + "|C|J|300",
				wallet.getPricingList(company, user, token, type, null, null).getExtraLargeField());
		assertEquals(type + "|C|J|300", wallet.getPricingList(company, user, token, type, "C", "J")
				.getExtraLargeField());
		// Two units at 250 each give 500.
		assertEquals("500", wallet.getPricing(company, user, token, type, "C", "I", "2", TIME).getSettlement());
		assertEquals("00", wallet.deletePricing(company, user, token, type, "C", "J").getResponseCode());
		// Deleting the same price twice, or pricing the deleted entry, gives 25.
		assertEquals("25", wallet.deletePricing(company, user, token, type, "C", "J").getResponseCode());
		assertEquals("25", wallet.getPricing(company, user, token, type, "C", "J", "1", TIME).getResponseCode());
		assertEquals("30", wallet.updatePricing(company, user, token, type + "|C|K|ten").getResponseCode());
	}

	@Test
	public void createsValidatesAndConfirmsADebitPin() throws Exception {
		String type = StandIn.unique("T");
		String account = StandIn.unique("C");
		fund(account, "10.00");
		wallet.updatePricing(company, user, token, type + "|C|I|200");
		// Two units at the 200 set above cost 400, which leaves 1000 − 400 = 600 of the funded
		// balance.
		ResponseVO created = wallet.createDebitPin(company, user, token, type, "C", "I", "2", TIME, account, "MOV",
				"http://shop");
		// createDebitPin is declared to return a ResponseVO; a successful call gives the
		// CreateDebitPinResponseVO subtype, which the cast needs.
		assertTrue(created instanceof CreateDebitPinResponseVO);
		CreateDebitPinResponseVO pin = (CreateDebitPinResponseVO) created;
		assertEquals("400", pin.getAmount());
		assertEquals("600", pin.getSetlement());
		assertEquals(account, pin.getClient());
		assertFalse(pin.getRequestISO().contains("Approved"));
		assertEquals("00", wallet.validateDebitPin(company, user, token, type, "C", "I", "2", TIME, account,
				pin.getFace(), "http://shop").getResponseCode());
		assertEquals("00", wallet.confirmDebitPin(company, user, token, type, "C", "I", "2", TIME, account,
				pin.getFace(), "http://shop", pin.getLogCode()).getResponseCode());
		// Once confirmed, the same PIN no longer validates and gives 55.
		assertEquals("55", wallet.validateDebitPin(company, user, token, type, "C", "I", "2", TIME, account,
				pin.getFace(), "http://shop").getResponseCode());

		// An unpriced code gives 25 with a plain ResponseVO, so the type must be checked before
		// any cast; the failed attempt leaves the 600 untouched.
		ResponseVO refused = wallet.createDebitPin(company, user, token, type, "C", "NONE", "1", TIME, account,
				"MOV", "http://shop");
		assertEquals("25", refused.getResponseCode());
		assertFalse(refused instanceof CreateDebitPinResponseVO);
		assertEquals("600", wallet.getBalance(company, user, token, account).getSettlement());
	}

	@Test
	public void createsTheConciliationFile() throws Exception {
		// The file name joins the prefix CONC_, the service code, the date and a 00 suffix, as the
		// expected value shows.
		assertEquals("CONC_W_2026121700.txt", wallet.createConciliationFile("W", company, user, token, "20261217")
				.getFilename());
	}

	@Test
	public void managesEpos() throws Exception {
		// The POS id holds & and <, which are escaped in the request XML and still returned
		// unchanged.
		String pos = StandIn.unique("E&<");
		ResponseVO added = wallet.addEpos(company, user, token, pos, "Front & <desk>");
		assertEquals(pos, added.getExtraLargeField());
		// In the request, & becomes &amp;, < becomes &lt; and > becomes &gt;, in both the id and
		// the description.
		assertTrue(added.getRequestISO().contains("<id>E&amp;&lt;"));
		assertTrue(added.getRequestISO().contains("<desc>Front &amp; &lt;desk&gt;</desc>"));
		// Adding the same POS a second time gives 94.
		assertEquals("94", wallet.addEpos(company, user, token, pos, "Again").getResponseCode());
		ResponseVO updated = wallet.updateEpos(company, user, token, pos, "Back</desc>");
		assertEquals("00", updated.getResponseCode());
		// A description holding "</desc>" is escaped too, so it cannot close the element early.
		assertTrue(updated.getRequestISO().contains("<desc>Back&lt;/desc&gt;</desc>"));
		assertEquals("00", wallet.deleteEpos(company, user, token, pos).getResponseCode());
		// Once the POS is deleted, updating it gives 25.
		assertEquals("25", wallet.updateEpos(company, user, token, pos, "Gone").getResponseCode());
	}
}
