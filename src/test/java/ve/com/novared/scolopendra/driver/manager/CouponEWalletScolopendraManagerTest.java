/*
 * Runs the coupon e-wallet manager against the server named in StandIn.CONFIG, using the company,
 * user and token that StandIn provides. Each test takes a fresh account name from StandIn.unique,
 * so duplicate and balance checks start from an account with no sales of its own.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.AddCustomerBuyResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.GetCustomerKeyPairResponseVO;

public class CouponEWalletScolopendraManagerTest extends StandIn {
	private static final String TIME = "1217120000";
	private final CouponEWalletScolopendraManager coupon = new CouponEWalletScolopendraManager(StandIn.CONFIG);

	/**
	 * Adds a buy and confirms it with the serial and log code it returned, asserting "00"; the
	 * same account and amount must reach both calls.
	 */
	private AddCustomerBuyResponseVO buy(String account, String amount) throws Exception {
		AddCustomerBuyResponseVO buy = coupon.addCustomerBuy("K", company, user, token, account, amount, "P", TIME);
		assertEquals("00", coupon.confirmCustomerBuy("K", company, user, token, account, buy.getSerial(), amount, "P",
				buy.getLogCode()).getResponseCode());
		return buy;
	}

	@Test
	public void addsCustomersSubCustomersAndReadsTheirKeys() throws Exception {
		String account = StandIn.unique("K");
		assertEquals(account, coupon.addCustomer(company, user, token, account).getAccountNumber());
		// Adding the same account again is answered with 94, and before any sub-customer exists
		// the key pair lookup gives 25.
		assertEquals("94", coupon.addCustomer(company, user, token, account).getResponseCode());
		assertEquals("25", coupon.getCustomerKeyPair(company, user, token, account).getResponseCode());
		assertEquals(account, coupon.addSubCustomer(company, user, token, account, "cedula", "V1", "email", "a@b")
				.getAccountNumber());
		GetCustomerKeyPairResponseVO keys = coupon.getCustomerKeyPair(company, user, token, account);
		// The key names come back in the order addSubCustomer received them, "cedula" first and
		// "email" second.
		assertEquals("cedula", keys.getKey1());
		assertEquals("email", keys.getKey2());
	}

	@Test
	public void addsConfirmsAndUndoesACustomerBuy() throws Exception {
		String account = StandIn.unique("K");
		coupon.addCustomer(company, user, token, account);
		AddCustomerBuyResponseVO buy = coupon.addCustomerBuy("K", company, user, token, account, "8.00", "P", TIME);
		assertEquals(account, buy.getAccountNumber());
		// Confirming 8.00 reports a settlement of 800, the amount in cents; undoing the buy with
		// the same serial and log code brings the balance back to 0.
		assertEquals("800", coupon.confirmCustomerBuy("K", company, user, token, account, buy.getSerial(), "8.00",
				"P", buy.getLogCode()).getSettlement());
		assertEquals("00", coupon.undoCustomerBuy("K", user, token, account, buy.getSerial(), "8.00", "P",
				buy.getLogCode(), TIME).getResponseCode());
		assertEquals("0", coupon.getBalance(company, user, token, account).getSettlement());
	}

	@Test
	public void debitsAProductFromTheCustomer() throws Exception {
		String account = StandIn.unique("K");
		buy(account, "10.00");
		// The confirmed buy of 10.00 leaves 1000; the debit of quantity 2 lowers it to 800, and a
		// separate balance read agrees.
		assertEquals("800", coupon.debitProductToCustomer(company, user, token, account, "T", "C", "I", "2", TIME,
				"cedula", "V1", "email", "a@b").getSettlement());
		assertEquals("800", coupon.getBalance(company, user, token, account).getSettlement());
	}
}
