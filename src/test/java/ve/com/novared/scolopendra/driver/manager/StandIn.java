package ve.com.novared.scolopendra.driver.manager;

import java.io.IOException;
import java.text.ParseException;

import org.junit.Before;

import ve.com.novared.model.vo.CryptoError;
import ve.com.novared.scolopendra.driver.model.vo.LoginResponseVO;
import ve.com.novared.standin.ServerStandIn;

/**
 * Starts the server stand-in once for all tests and signs callers in, as a caller would. Each
 * test that extends it starts signed in as "ana", with the values the login gave back.
 */
abstract class StandIn {
	static final String CONFIG = "config_files/crypto_server.txt";
	private static boolean started;
	private static int lastId = 1000;
	protected String company;
	protected String user;
	protected String token;

	@Before
	public void signIn() throws Exception {
		LoginResponseVO login = login("ana", "ana123");
		company = login.getUserCompany();
		user = login.getUser();
		token = login.getSecurityToken();
	}

	static synchronized LoginResponseVO login(String login, String password) throws IOException, CryptoError,
			ParseException {
		if (!started) {
			ServerStandIn.start("stubs/users.txt");
			started = true;
		}
		return new ScolopendraManager(CONFIG).getSecurityToken(login, password);
	}

	/** A value no other test uses, so that tests sharing the stand-in don't meet. */
	static synchronized String unique(String prefix) {
		return prefix + (++lastId);
	}
}
