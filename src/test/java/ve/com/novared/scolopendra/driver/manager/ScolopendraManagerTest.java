/*
 * Exercises ScolopendraManager and SVEScolopendraManager against the in-memory server that StandIn
 * starts once and shares across test classes, so each test first signs in through StandIn.login.
 * Two tests change state on that shared server, a user's password and the server name, and each
 * puts it back before it ends so that later tests can still sign in and connect.
 */
package ve.com.novared.scolopendra.driver.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

import ve.com.novared.scolopendra.driver.model.vo.LoginResponseVO;
import ve.com.novared.scolopendra.driver.model.vo.ResponseVO;

public class ScolopendraManagerTest {

	/**
	 * Returns the MD5 hex digest of the UTF-8 text. BigInteger with signum 1 reads the digest as a
	 * positive number and drops its leading zero bytes, and %032x pads them back, so the result is
	 * always 32 lowercase hex digits.
	 */
	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
				text.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void signsInPlainAndMd5() throws Exception {
		LoginResponseVO login = StandIn.login("ana", "ana123");
		assertEquals("00", login.getResponseCode());
		assertEquals("1001", login.getUser());
		assertEquals("100", login.getUserCompany());
		assertEquals("Ana Perez", login.getUserName());
		assertNotNull(login.getSecurityToken());

		ScolopendraManager manager = new ScolopendraManager(StandIn.CONFIG);
		LoginResponseVO md5 = manager.getSecurityTokenMd5("ana", md5("ana123"));
		assertEquals("00", md5.getResponseCode());
		assertNotNull(md5.getSettlement());
		LoginResponseVO settlement = manager.getSecurityTokenMd5Settlement("ana", md5("ana123"));
		assertEquals("00", settlement.getResponseCode());
		assertEquals("1001", settlement.getUser());
		// The plain password sent where the MD5 hash is expected is refused with 55.
		assertEquals("55", manager.getSecurityTokenMd5("ana", "ana123").getResponseCode());
	}

	@Test
	public void refusesWrongPasswordAndUnknownToken() throws Exception {
		assertEquals("55", StandIn.login("ana", "wrong").getResponseCode());
		assertEquals("55", StandIn.login("nobody", "ana123").getResponseCode());
		LoginResponseVO login = StandIn.login("ana", "ana123");
		// A token the server never issued is refused with 63, even for a valid user and company.
		assertEquals("63", new SVEScolopendraManager(StandIn.CONFIG).getBalance(login.getUserCompany(),
				login.getUser(), "not-a-token").getResponseCode());
	}

	@Test
	public void changesPasswordWithXmlCharacters() throws Exception {
		LoginResponseVO login = StandIn.login("luis", "luis123");
		ScolopendraManager manager = new ScolopendraManager(StandIn.CONFIG);
		// The new password mixes raw XML markup with text that already looks like an entity. It
		// only comes back unchanged if the manager escapes & as well as <, > and the quotes before
		// the server decodes them.
		String newPassword = "n&lt;</Pwd>'\"&";
		ResponseVO changed = manager.changeUserPassword(login.getUserCompany(), login.getUser(),
				login.getSecurityToken(), "luis", "luis123", newPassword);
		assertEquals("00", changed.getResponseCode());
		assertEquals("55", StandIn.login("luis", "luis123").getResponseCode());
		assertEquals("00", StandIn.login("luis", newPassword).getResponseCode());
		// A wrong old password gives 55 and leaves the password as it was, which the next call
		// relies on.
		assertEquals("55", manager.changeUserPassword(login.getUserCompany(), login.getUser(),
				login.getSecurityToken(), "luis", "wrong", "x").getResponseCode());
		// Sets the first password back so that later logins of luis in the same run still succeed.
		assertEquals("00", manager.changeUserPassword(login.getUserCompany(), login.getUser(),
				login.getSecurityToken(), "luis", newPassword, "luis123").getResponseCode());
	}

	@Test
	public void pointsTheDriverAtAnotherServer() throws Exception {
		StandIn.login("ana", "ana123");
		ScolopendraManager manager = new ScolopendraManager(StandIn.CONFIG);
		String server = manager.getServerName();
		assertEquals("127.0.0.1", server);
		manager.setServerName("127.0.0.2");
		try {
			// A second manager sees the new name, so the server name is a shared setting, not one
			// held per manager.
			assertEquals("127.0.0.2", new SVEScolopendraManager(StandIn.CONFIG).getServerName());
			manager.getSecurityToken("ana", "ana123");
			fail("no server answers there");
		} catch (IOException expected) {
			// nothing listens at the other address
		} finally {
			// The restore sits in finally because the setting is shared. Without it, every later
			// test would be sent to the address where nothing answers.
			manager.setServerName(server);
		}
		assertEquals("00", manager.getSecurityToken("ana", "ana123").getResponseCode());
	}
}
