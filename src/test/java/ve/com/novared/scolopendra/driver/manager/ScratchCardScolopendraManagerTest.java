/*
 * Drives ScratchCardScolopendraManager through card creation, status changes and confirmations,
 * fingerprints and the conciliation file name, signed in as ana by the inherited @Before. Cards
 * stay on the shared server from one test to the next, so each test first creates its own block of
 * three card numbers drawn from StandIn.unique.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.ChangeScratchCardStatusResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ConfirmScratchCardStatusResponseVO;

public class ScratchCardScolopendraManagerTest extends StandIn {
	private final ScratchCardScolopendraManager cards = new ScratchCardScolopendraManager(StandIn.CONFIG);

	/** Creates three cards and returns the number of the first. */
	private long createCards() throws Exception {
		// unique returns the next counter value, for example 1001, and times ten this gives 10010.
		// Each call therefore starts its own block of ten numbers that no other block overlaps,
		// and the reply 10010|10012 names the first and last of the three cards made.
		long first = Long.parseLong(StandIn.unique("")) * 10;
		assertEquals(first + "|" + (first + 2), cards.createPinByReq("5.00", "3", company, user, token, "ACME",
				String.valueOf(first), "1").getExtraLargeField());
		return first;
	}

	@Test
	public void changesAndConfirmsStatus() throws Exception {
		long first = createCards();
		String card = String.valueOf(first);
		ChangeScratchCardStatusResponseVO changed = cards.changeStatus(company, user, token, card, "002", "SC1");
		assertEquals("002", changed.getExtraLargeField());
		// The denomination sent as 5.00 comes back as 500, in cents.
		assertEquals("500", changed.getDenomination());
		assertNotNull(changed.getPin());
		assertEquals(card, changed.getSequence());
		assertEquals("ACME", changed.getManufacturer());
		assertEquals(card, changed.getCardNumber());
		ConfirmScratchCardStatusResponseVO confirmed = cards.confirmStatus(company, user, token, card, "002", "SC1",
				changed.getLogCode(), "20261217");
		assertEquals(card, confirmed.getSerial());
		assertEquals("1", confirmed.getTotalChangeCard());

		String last = String.valueOf(first + 2);
		// The range from first to first + 2 covers all three cards, so the total is 3.
		assertEquals("3", cards.changeStatusByConsecutive(company, user, token, card, last, "003")
				.getTotalChangeCard());
		assertEquals("003", cards.getStatusFingerprint(company, user, token, last, "1").getExtraLargeField());
		assertEquals("3", cards.confirmStatusByConsecutive(company, user, token, card, last, "003", "1")
				.getTotalChangeCard());
		// Card first + 3 was never created, so the range that reaches it is refused with 25.
		assertEquals("25", cards.changeStatusByConsecutive(company, user, token, card, String.valueOf(first + 3),
				"004").getResponseCode());
	}

	@Test
	public void createsPinsReadsFingerprintAndConciliation() throws Exception {
		long first = createCards();
		// The middle card has not been changed in this test, so it still has the status 000 it was
		// created with.
		assertEquals("000", cards.getStatusFingerprint(company, user, token, String.valueOf(first + 1), "1")
				.getExtraLargeField());
		// Card 1 is never created, because block numbers start above 10000.
		assertEquals("25", cards.getStatusFingerprint(company, user, token, "1", "1").getResponseCode());
		// Creating a card again at the start of an existing block is refused with 94.
		assertEquals("94", cards.createPinByReq("5.00", "1", company, user, token, "ACME", String.valueOf(first), "2")
				.getResponseCode());
		assertEquals("CONC_" + company + "_2026121700.txt", cards.createConciliationFile(company, user, token,
				"20261217").getExtraLargeField());
	}
}
