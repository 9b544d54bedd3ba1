/*
 * Binds a ServerSocket to the loopback address at the port read from
 * config_files/crypto_server.txt. A daemon acceptor thread then hands each connection to its own
 * daemon thread, which reads messages framed by a two-byte length until the peer closes. Each
 * request is answered while holding the instance lock. A token in field 11 that no login issued
 * gives 63 before any handler runs; otherwise handle picks a handler by fields 3 and 24 joined
 * with a slash, and an unmatched pair gives 30 unless field 3 is 012000. The reply copies the
 * request fields and adds the handler's fields, the code in 39 with its text in 111, and a new
 * counter value in 38 when the handler set none.
 */
package ve.com.novared.standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.MessageFactory;

import ve.com.novared.crypto.driver.CryptoDriverSingleton;

/**
 * Stand-in for the prepaid-sales server (see README); not the real platform. It listens on this
 * machine at the port of config_files/crypto_server.txt, reads each request in the driver
 * replacement's layout, and answers from what it keeps in memory while it runs: users (read from
 * a users file at start), balances in cents, sales, POS ids, prices, customer keys, scratch cards
 * and debit PINs.
 */
public class ServerStandIn {
	private static final String OK = "00";
	private static final String WRONG = "55";
	private static final String LOW = "51";
	private static final String NOT_FOUND = "25";
	private static final String EXISTS = "94";
	private static final String BAD_FIELD = "30";
	private static final String BAD_TOKEN = "63";
	private static final Map<String, String> TEXTS = Map.of(OK, "Approved", WRONG, "Wrong login, password or PIN",
			LOW, "Balance too low", NOT_FOUND, "Not found", EXISTS, "Already exists", BAD_FIELD,
			"A required field is missing or not a number", BAD_TOKEN, "Unknown security token");
	/** A debit without a price set for its product costs one unit of this many cents. */
	private static final long UNIT_PRICE = 100;

	private final MessageFactory<IsoMessage> factory = CryptoDriverSingleton.messageFactory();
	private final SecureRandom random = new SecureRandom();
	private final ServerSocket serverSocket;
	private int lastCode = 100000;
	private final Set<String> tokens = new HashSet<String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Long> balances = new HashMap<String, Long>();
	private final Map<String, Sale> sales = new HashMap<String, Sale>();
	private final List<Sale> confirmations = new ArrayList<Sale>();
	private final Map<String, Map<String, String>> posByCompany = new HashMap<String, Map<String, String>>();
	private final Map<String, Long> prices = new LinkedHashMap<String, Long>();
	private final Map<String, String[]> customerKeys = new HashMap<String, String[]>();
	private final NavigableMap<Long, Card> cards = new TreeMap<Long, Card>();
	private final Map<String, String> debitPins = new HashMap<String, String>();
	private final Set<String> usedPins = new HashSet<String>();

	private static class User {
		String login, password, company, id, name, companyName, level;
	}

	private static class Sale {
		String serial, key, user, pos, company, pin, time;
		long amount;
		boolean confirmed, undone, closed;
	}

	private static class Card {
		String number, pin, denomination, sequence, manufacturer, status;
	}

	private ServerStandIn(String usersFile, int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(usersFile), StandardCharsets.UTF_8)) {
			String[] parts = line.split("\\|");
			if (line.startsWith("#") || parts.length < 8) {
				continue;
			}
			User user = new User();
			user.login = parts[0];
			user.password = parts[1];
			user.company = parts[2];
			user.id = parts[3];
			user.name = parts[4];
			user.companyName = parts[5];
			user.level = parts[6];
			users.put(user.login, user);
			balances.put(user.id, Long.parseLong(parts[7].trim()));
		}
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
	}

	/**
	 * Starts a stand-in on the configured port with the users of the given file.
	 */
	public static ServerStandIn start(String usersFile) throws IOException {
		BufferedReader settings = new BufferedReader(new InputStreamReader(ServerStandIn.class.getClassLoader()
				.getResourceAsStream("config_files/crypto_server.txt"), StandardCharsets.UTF_8));
		int port = Integer.parseInt(CryptoDriverSingleton.readSettings(settings).getProperty("port").trim());
		ServerStandIn server = new ServerStandIn(usersFile, port);
		Thread acceptor = new Thread(server::acceptLoop, "stand-in-acceptor");
		acceptor.setDaemon(true);
		acceptor.start();
		return server;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		ServerStandIn server = start(args.length > 0 ? args[0] : "stubs/users.txt");
		System.out.println("Server stand-in listening on " + server.serverSocket.getLocalSocketAddress());
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				Thread connection = new Thread(() -> serve(socket), "stand-in-connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte[] data;
				try {
					data = new byte[in.readUnsignedShort()];
				} catch (EOFException e) {
					return;
				}
				in.readFully(data);
				answer(factory.parseMessage(data, 0)).write(s.getOutputStream(), 2);
			}
		} catch (IOException | ParseException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private IsoMessage answer(IsoMessage request) {
		Map<Integer, String> q = CryptoDriverSingleton.fieldsOf(request);
		Map<Integer, String> r = new HashMap<Integer, String>(q);
		synchronized (this) {
			String code = q.containsKey(11) && !tokens.contains(q.get(11)) ? BAD_TOKEN : handle(q, r);
			r.put(39, code);
			r.put(111, TEXTS.get(code));
			r.putIfAbsent(38, newCode());
		}
		return CryptoDriverSingleton.toIsoMessage(factory, CryptoDriverSingleton.REPLY, r);
	}

	private String handle(Map<Integer, String> q, Map<Integer, String> r) {
		String code = q.get(3);
		switch (code + "/" + q.get(24)) {
		case "001000/000": case "001000/004":
			return login(q, r);
		case "001000/001":
			return changePassword(q);
		case "040000/021": case "031000/021": case "030000/021": case "035000/021": case "036000/021":
			return addSale(q, r);
		case "040000/022": case "031000/022": case "030000/022": case "035000/022": case "036000/022":
			return confirmSale(q, r);
		case "031000/027": case "030000/027": case "035000/027": case "036000/027":
			return undoSale(q);
		case "030000/011": case "035000/011": case "036000/012":
			return debitProduct(q, r);
		case "040000/004": case "040000/023": case "030000/030": case "035000/030": case "036000/030":
			r.put(5, String.valueOf(balance(key(q))));
			r.put(6, String.valueOf(unsettled(q.get(33))));
			return OK;
		case "040000/005":
			r.put(5, String.valueOf(unsettled(q.get(33))));
			return OK;
		case "030000/031":
			long unused = 0;
			for (Map.Entry<String, Long> balance : balances.entrySet()) {
				unused += userById(balance.getKey()) == null ? balance.getValue() : 0;
			}
			r.put(5, String.valueOf(unused));
			return OK;
		case "040000/010":
			return registerPayment(q, r);
		case "040000/060":
			return transfer(q, r, q.get(33), q.get(107));
		case "040000/061":
			return transfer(q, r, q.get(107), q.get(33));
		case "040000/043": case "031000/043":
			return closeout(q, r, false);
		case "040000/044": case "031000/044":
			return closeout(q, r, true);
		case "030000/026": case "031000/026": case "012000/103":
			r.put(127, "CONC_" + q.get(32) + "_" + q.get(7) + ".txt");
			return OK;
		case "040000/026":
			return lastTopup(q, r);
		case "030000/023": case "031000/023": case "040000/040":
			return epos(q, r, tag(q.get(104), "id"), true, false);
		case "030000/024": case "031000/024": case "040000/041":
			return epos(q, r, tag(q.get(104), "id"), false, false);
		case "030000/025": case "031000/025": case "040000/042":
			return epos(q, r, q.get(44), false, true);
		case "030000/015": case "030000/016":
			return q.get(104) == null || q.get(104).trim().isEmpty() ? BAD_FIELD : OK;
		case "030000/013":
			return updatePricing(q);
		case "030000/012":
			return pricingList(q, r);
		case "030000/014":
			return prices.remove(priceKey(q)) == null ? NOT_FOUND : OK;
		case "030000/032":
			return pricing(q, r);
		case "030000/036":
			return prices.containsKey(priceKey(q)) ? OK : NOT_FOUND;
		case "030000/033":
			return createDebitPin(q, r);
		case "030000/034":
			return checkDebitPin(q, false);
		case "030000/035":
			return checkDebitPin(q, true);
		case "035000/010": case "036000/010":
			return addCustomer(q, r);
		case "036000/011":
			customerKeys.put(q.get(2), new String[] {q.get(122), q.get(124), q.get(123), q.get(125)});
			r.put(104, q.get(2));
			return OK;
		case "036000/002":
			return keyPair(q, r);
		case "040000/001":
			return createIS(q, r, false);
		case "040000/003":
			return createIS(q, r, true);
		case "040000/030":
			return approvedDeposit(q, r);
		case "012000/101":
			return createPins(q, r);
		case "012000/104":
			Card card = cards.get(number(q.get(2)));
			if (card == null) {
				return NOT_FOUND;
			}
			r.put(127, card.status);
			return OK;
		default:
			return "012000".equals(code) ? cardStatus(q, r) : BAD_FIELD;
		}
	}

	private String login(Map<Integer, String> q, Map<Integer, String> r) {
		String xml = q.get(104);
		User user = users.get(tag(xml, "Login"));
		String pwd = tag(xml, "Pwd");
		boolean hashed = "1".equals(tag(xml, "MD5"));
		String expected = user == null ? null : hashed ? md5(user.password) : user.password;
		if (expected == null || !(hashed ? expected.equalsIgnoreCase(pwd) : expected.equals(pwd))) {
			return WRONG;
		}
		String securityToken = randomDigits(20);
		tokens.add(securityToken);
		r.put(38, securityToken);
		r.put(34, user.company);
		r.put(104, user.id);
		r.put(108, user.name);
		r.put(109, user.companyName);
		r.put(103, user.level);
		r.put(5, String.valueOf(balance(user.id)));
		return OK;
	}

	private String changePassword(Map<Integer, String> q) {
		String xml = q.get(104);
		User user = users.get(tag(xml, "Login"));
		String newPassword = tag(xml, "nPwd");
		if (user == null || !user.password.equals(tag(xml, "Pwd")) || newPassword == null) {
			return WRONG;
		}
		user.password = newPassword;
		return OK;
	}

	private String addSale(Map<Integer, String> q, Map<Integer, String> r) {
		Long amount = number(q.get(4));
		String user = q.get(33);
		if (amount == null || user == null) {
			return BAD_FIELD;
		}
		if (amount <= 0 || balance(user) < amount) {
			return LOW;
		}
		Sale sale = new Sale();
		sale.serial = newCode();
		sale.key = key(q);
		sale.user = user;
		sale.amount = amount;
		sale.pos = q.get(44);
		sale.company = q.get(32);
		sale.time = q.get(7);
		sale.pin = randomDigits(12);
		sales.put(sale.serial, sale);
		r.put(45, sale.serial);
		r.put(107, sale.serial);
		r.put(108, sale.pin);
		r.put(122, "9" + sale.serial);
		r.put(123, new StringBuilder(sale.pin).reverse().toString());
		r.put(124, "L" + sale.serial.substring(0, 3));
		boolean ecard = "040000".equals(q.get(3)) || "031000".equals(q.get(3));
		r.put(5, String.valueOf(balance(ecard ? user : sale.key)));
		return OK;
	}

	private String confirmSale(Map<Integer, String> q, Map<Integer, String> r) {
		Sale sale = sales.get(q.get(45));
		if (sale == null || sale.confirmed || sale.undone || !sale.key.equals(key(q))) {
			return NOT_FOUND;
		}
		if (!move(sale.user, sale.key, sale.amount)) {
			return LOW;
		}
		sale.confirmed = true;
		confirmations.add(sale);
		r.put(45, sale.serial);
		r.put(4, String.valueOf(sale.amount));
		r.put(5, String.valueOf(balance(sale.key)));
		return OK;
	}

	private String undoSale(Map<Integer, String> q) {
		Sale sale = sales.get(q.get(45));
		if (sale == null || !sale.confirmed || !sale.key.equals(key(q))) {
			return NOT_FOUND;
		}
		if (!move(sale.key, sale.user, sale.amount)) {
			return LOW;
		}
		sale.confirmed = false;
		sale.undone = true;
		return OK;
	}

	private String debitProduct(Map<Integer, String> q, Map<Integer, String> r) {
		Long quantity = number(q.get(105));
		if (quantity == null) {
			return BAD_FIELD;
		}
		String key = key(q);
		if (!move(key, q.get(33), prices.getOrDefault(priceKey(q), UNIT_PRICE) * quantity)) {
			return LOW;
		}
		r.put(5, String.valueOf(balance(key)));
		return OK;
	}

	private String registerPayment(Map<Integer, String> q, Map<Integer, String> r) {
		Long amount = number(q.get(4));
		String user = q.get(33);
		if (amount == null || user == null) {
			return BAD_FIELD;
		}
		balances.put(user, balance(user) + amount);
		r.put(5, String.valueOf(balance(user)));
		r.put(6, String.valueOf(unsettled(user)));
		return OK;
	}

	private String transfer(Map<Integer, String> q, Map<Integer, String> r, String from, String to) {
		Long amount = number(q.get(4));
		if (amount == null || from == null || to == null) {
			return BAD_FIELD;
		}
		if (!move(from, to, amount)) {
			return LOW;
		}
		r.put(5, String.valueOf(balance(q.get(33))));
		r.put(4, String.valueOf(balance(q.get(107))));
		return OK;
	}

	private String closeout(Map<Integer, String> q, Map<Integer, String> r, boolean confirm) {
		long count = 0;
		long total = 0;
		Map<String, long[]> byCompany = new LinkedHashMap<String, long[]>();
		for (Sale sale : confirmations) {
			if (sale.confirmed && !sale.closed && sale.user.equals(q.get(33)) && Objects.equals(sale.pos, q.get(44))) {
				count++;
				total += sale.amount;
				long[] company = byCompany.computeIfAbsent(String.valueOf(sale.company), c -> new long[2]);
				company[0]++;
				company[1] += sale.amount;
				sale.closed |= confirm;
			}
		}
		if (confirm) {
			r.put(127, String.valueOf(count));
			return OK;
		}
		StringBuilder list = new StringBuilder();
		for (Map.Entry<String, long[]> company : byCompany.entrySet()) {
			list.append(list.length() == 0 ? "" : "|").append(company.getKey()).append('|')
					.append(company.getValue()[0]).append('|').append(company.getValue()[1]);
		}
		r.put(2, String.valueOf(count));
		r.put(4, String.valueOf(total));
		r.put(127, list.toString());
		return OK;
	}

	private String lastTopup(Map<Integer, String> q, Map<Integer, String> r) {
		for (int i = confirmations.size() - 1; i >= 0; i--) {
			Sale sale = confirmations.get(i);
			if (sale.confirmed && Objects.equals(sale.pos, q.get(44))) {
				r.put(107, sale.serial);
				r.put(108, sale.pin);
				r.put(32, sale.company);
				r.put(7, sale.time);
				return OK;
			}
		}
		return NOT_FOUND;
	}

	private String epos(Map<Integer, String> q, Map<Integer, String> r, String id, boolean add, boolean delete) {
		Map<String, String> pos = posByCompany.computeIfAbsent(String.valueOf(q.get(34)), c -> new HashMap<String, String>());
		if (id == null) {
			return BAD_FIELD;
		}
		if (add == pos.containsKey(id)) {
			return add ? EXISTS : NOT_FOUND;
		}
		if (delete) {
			pos.remove(id);
		} else {
			pos.put(id, String.valueOf(tag(q.get(104), "desc")));
		}
		r.put(127, id);
		return OK;
	}

	private String updatePricing(Map<Integer, String> q) {
		Map<String, Long> entries = new LinkedHashMap<String, Long>();
		for (String entry : String.valueOf(q.get(104)).split(";")) {
			String[] parts = entry.split("\\|");
			Long price = parts.length == 4 ? number(parts[3]) : null;
			if (price == null) {
				return BAD_FIELD;
			}
			entries.put(parts[0] + "|" + parts[1] + "|" + parts[2], price);
		}
		prices.putAll(entries);
		return OK;
	}

	private String pricingList(Map<Integer, String> q, Map<Integer, String> r) {
		StringBuilder list = new StringBuilder();
		for (Map.Entry<String, Long> price : prices.entrySet()) {
			String[] parts = price.getKey().split("\\|", -1);
			if (matches(q.get(102), parts[0]) && matches(q.get(103), parts[1]) && matches(q.get(104), parts[2])) {
				list.append(list.length() == 0 ? "" : ";").append(price.getKey()).append('|').append(price.getValue());
			}
		}
		r.put(127, list.toString());
		return OK;
	}

	private String pricing(Map<Integer, String> q, Map<Integer, String> r) {
		Long price = prices.get(priceKey(q));
		Long quantity = number(q.get(105));
		if (price == null) {
			return NOT_FOUND;
		}
		if (quantity == null) {
			return BAD_FIELD;
		}
		r.put(4, String.valueOf(price * quantity));
		return OK;
	}

	private String createDebitPin(Map<Integer, String> q, Map<Integer, String> r) {
		String account = q.get(2);
		String priced = pricing(q, r);
		if (!OK.equals(priced)) {
			return priced;
		}
		if (account == null) {
			return BAD_FIELD;
		}
		if (!move(account, q.get(33), Long.parseLong(r.get(4)))) {
			return LOW;
		}
		String pin = randomDigits(12);
		debitPins.put(pin, account);
		r.put(45, pin);
		r.put(5, String.valueOf(balance(account)));
		r.put(100, account);
		return OK;
	}

	private String checkDebitPin(Map<Integer, String> q, boolean confirm) {
		String pin = q.get(108);
		if (pin == null || !Objects.equals(debitPins.get(pin), q.get(2)) || usedPins.contains(pin)) {
			return WRONG;
		}
		if (confirm) {
			usedPins.add(pin);
		}
		return OK;
	}

	private String addCustomer(Map<Integer, String> q, Map<Integer, String> r) {
		String account = q.get(2);
		if (account == null) {
			return BAD_FIELD;
		}
		if (balances.containsKey(account)) {
			return EXISTS;
		}
		balances.put(account, 0L);
		r.put(104, account);
		return OK;
	}

	private String keyPair(Map<Integer, String> q, Map<Integer, String> r) {
		String[] keys = customerKeys.get(q.get(2));
		if (keys == null) {
			return NOT_FOUND;
		}
		r.put(122, keys[0]);
		r.put(123, keys[2]);
		return OK;
	}

	private String createIS(Map<Integer, String> q, Map<Integer, String> r, boolean settlement) {
		String xml = q.get(104);
		String login = tag(xml, "login");
		Long balance = settlement ? cents(tag(xml, "maxUnsettledBalance")) : Long.valueOf(0);
		if (login == null || balance == null) {
			return BAD_FIELD;
		}
		if (users.containsKey(login)) {
			return EXISTS;
		}
		long lastId = 0;
		for (User existing : users.values()) {
			lastId = Math.max(lastId, Long.parseLong(existing.id));
		}
		User user = new User();
		user.login = login;
		user.password = String.valueOf(tag(xml, "pwd"));
		user.company = q.get(34);
		user.id = String.valueOf(lastId + 1);
		user.name = tag(xml, "nameClient") + " " + tag(xml, "lastName");
		user.companyName = "";
		user.level = settlement ? tag(xml, "level") : "";
		users.put(login, user);
		balances.put(user.id, balance);
		r.put(5, String.valueOf(balance));
		return OK;
	}

	private String approvedDeposit(Map<Integer, String> q, Map<Integer, String> r) {
		if (q.get(127) == null) {
			return BAD_FIELD;
		}
		List<String> approved = Arrays.asList(String.valueOf(q.get(104)).split("\\|"));
		StringBuilder notApproved = new StringBuilder();
		for (String burst : q.get(127).split("\\|")) {
			if (!burst.isEmpty() && !approved.contains(burst)) {
				notApproved.append(notApproved.length() == 0 ? "" : "|").append(burst);
			}
		}
		r.put(119, notApproved.toString());
		return OK;
	}

	private String createPins(Map<Integer, String> q, Map<Integer, String> r) {
		Long quantity = number(q.get(42));
		Long sequence = number(q.get(105));
		if (quantity == null || sequence == null || quantity <= 0 || number(q.get(4)) == null) {
			return BAD_FIELD;
		}
		if (!cards.subMap(sequence, true, sequence + quantity - 1, true).isEmpty()) {
			return EXISTS;
		}
		for (long number = sequence; number < sequence + quantity; number++) {
			Card card = new Card();
			card.number = String.valueOf(number);
			card.pin = randomDigits(12);
			card.denomination = q.get(4);
			card.sequence = q.get(105);
			card.manufacturer = q.get(44);
			card.status = "000";
			cards.put(number, card);
		}
		r.put(127, sequence + "|" + (sequence + quantity - 1));
		return OK;
	}

	private String cardStatus(Map<Integer, String> q, Map<Integer, String> r) {
		Long first = number(q.get(2));
		Long last = q.get(34) == null ? first : number(q.get(34));
		if (first == null || last == null || last < first) {
			return BAD_FIELD;
		}
		NavigableMap<Long, Card> range = cards.subMap(first, true, last, true);
		if (range.size() != last - first + 1) {
			return NOT_FOUND;
		}
		for (Card card : range.values()) {
			card.status = q.get(24);
		}
		r.put(33, String.valueOf(range.size()));
		if (OK.equals(q.get(39))) {
			r.put(2, String.valueOf(first));
			return OK;
		}
		Card card = range.firstEntry().getValue();
		r.put(4, card.denomination);
		r.put(108, card.pin);
		r.put(107, card.number);
		r.put(105, card.sequence);
		r.put(106, card.manufacturer);
		r.put(127, card.status);
		return OK;
	}

	/** The balance a request works on: field 2, else 111, else 107, else the user in 33. */
	private static String key(Map<Integer, String> q) {
		for (int field : new int[] {2, 111, 107, 33}) {
			if (q.get(field) != null) {
				return q.get(field);
			}
		}
		return null;
	}

	private long balance(String key) {
		return balances.getOrDefault(key, 0L);
	}

	private boolean move(String from, String to, long amount) {
		if (balance(from) < amount) {
			return false;
		}
		balances.put(from, balance(from) - amount);
		balances.put(to, balance(to) + amount);
		return true;
	}

	/** The user's confirmed sales not yet closed out, in cents. */
	private long unsettled(String user) {
		long total = 0;
		for (Sale sale : confirmations) {
			total += sale.confirmed && !sale.closed && sale.user.equals(user) ? sale.amount : 0;
		}
		return total;
	}

	private User userById(String id) {
		for (User user : users.values()) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return null;
	}

	private static String priceKey(Map<Integer, String> q) {
		return q.get(102) + "|" + q.get(103) + "|" + q.get(104);
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.equals(value);
	}

	private String newCode() {
		return String.valueOf(++lastCode);
	}

	private String randomDigits(int length) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < length; i++) {
			digits.append(random.nextInt(10));
		}
		return digits.toString();
	}

	private static Long number(String value) {
		try {
			return value == null ? null : Long.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** A decimal amount such as "50.00" in cents. */
	private static Long cents(String value) {
		try {
			return value == null ? null : new BigDecimal(value.trim()).movePointRight(2)
					.setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (ArithmeticException | NumberFormatException e) {
			return null;
		}
	}

	/** The text of the first element of that name in the XML, its entities turned back. */
	private static String tag(String xml, String name) {
		Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL)
				.matcher(String.valueOf(xml));
		return !matcher.find() ? null : matcher.group(1).replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1,
					MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
