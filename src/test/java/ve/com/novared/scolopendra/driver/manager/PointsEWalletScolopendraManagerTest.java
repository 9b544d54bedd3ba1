/*
 * Runs a points e-wallet customer through add, duplicate add, buy, confirm, debit and an undone
 * second buy, checking balances in cents. Its addCustomerBuy takes no service code or time, unlike
 * the other e-wallet managers.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.AddCustomerBuyResponseVO;

public class PointsEWalletScolopendraManagerTest extends StandIn {

	@Test
	public void earnsAndSpendsPoints() throws Exception {
		PointsEWalletScolopendraManager points = new PointsEWalletScolopendraManager(StandIn.CONFIG);
		String account = StandIn.unique("PT");
		assertEquals(account, points.addCustomer(company, user, token, account).getAccountNumber());
		assertEquals("94", points.addCustomer(company, user, token, account).getResponseCode());

		AddCustomerBuyResponseVO buy = points.addCustomerBuy(company, user, token, account, "10.00", "P");
		assertEquals("1000", buy.getAmount());
		assertEquals("1000", points.confirmCustomerBuy(company, user, token, account, buy.getSerial(), "10.00", "P",
				buy.getLogCode()).getSettlement());
		// The 10.00 buy, once confirmed, gives 1000; a debit of quantity 1 leaves 900.
		assertEquals("900", points.debitProductToCustomer(company, user, token, account, "T", "C", "I", "1",
				"1217120000").getSettlement());
		assertEquals("900", points.getBalance(company, user, token, account).getSettlement());

		AddCustomerBuyResponseVO second = points.addCustomerBuy(company, user, token, account, "2.00", "P");
		points.confirmCustomerBuy(company, user, token, account, second.getSerial(), "2.00", "P", second.getLogCode());
		// The 2.00 buy is confirmed and then undone, so the balance returns to 900.
		assertEquals("00", points.undoCustomerBuy(company, user, token, account, second.getSerial(), "2.00", "P",
				second.getLogCode(), "12171200").getResponseCode());
		assertEquals("900", points.getBalance(company, user, token, account).getSettlement());
	}
}
