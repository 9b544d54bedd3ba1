package ve.com.novared.crypto.driver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import com.solab.iso8583.IsoMessage;
import com.solab.iso8583.IsoType;
import com.solab.iso8583.MessageFactory;
import com.solab.iso8583.parse.FieldParseInfo;
import com.solab.iso8583.parse.LlllvarParseInfo;

import ve.com.novared.model.vo.CryptoError;
import ve.com.novared.model.vo.CryptoMessage;

/**
 * Stand-in for the maker's crypto driver (see README), built on j8583. It reads the server's ip
 * and port from a settings reader ("ip=..." and "port=..." lines), and sends each request as an
 * ISO 8583 message of type 0200 over TCP, every field text of up to 9999 characters (LLLLVAR),
 * framed by a two-byte length. The reply is of type 0210.
 */
public class CryptoDriverSingleton {
	public static final int REQUEST = 0x200;
	public static final int REPLY = 0x210;
	private static final String DEFAULT_CONFIG = "config_files/crypto_server.txt";

	private static CryptoDriverSingleton instance;

	private final MessageFactory<IsoMessage> factory = messageFactory();
	private String ip;
	private final int port;

	private CryptoDriverSingleton(BufferedReader settings) {
		Properties properties = readSettings(settings);
		this.ip = properties.getProperty("ip");
		this.port = Integer.parseInt(properties.getProperty("port").trim());
	}

	/**
	 * Reads the settings on the first call; later calls return the same instance.
	 */
	public static synchronized CryptoDriverSingleton getInstance(BufferedReader settings) {
		if (instance == null) {
			instance = new CryptoDriverSingleton(settings);
		}
		return instance;
	}

	/**
	 * Returns the instance, made from the default settings resource when there is none yet.
	 */
	public static synchronized CryptoDriverSingleton getInstance() {
		if (instance == null) {
			instance = new CryptoDriverSingleton(new BufferedReader(new InputStreamReader(
					CryptoDriverSingleton.class.getClassLoader().getResourceAsStream(DEFAULT_CONFIG),
					StandardCharsets.UTF_8)));
		}
		return instance;
	}

	/**
	 * Reads the ip and port of a settings reader.
	 */
	public static Properties readSettings(BufferedReader settings) {
		Properties properties = new Properties();
		try {
			properties.load(settings);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return properties;
	}

	/**
	 * The message layout that both ends of the connection share.
	 */
	public static MessageFactory<IsoMessage> messageFactory() {
		MessageFactory<IsoMessage> factory = new MessageFactory<IsoMessage>();
		factory.setCharacterEncoding("UTF-8");
		factory.setForceStringEncoding(true);
		Map<Integer, FieldParseInfo> layout = new HashMap<Integer, FieldParseInfo>();
		for (int field = 2; field <= 128; field++) {
			layout.put(field, new LlllvarParseInfo());
		}
		factory.setParseMap(REQUEST, layout);
		factory.setParseMap(REPLY, layout);
		return factory;
	}

	/**
	 * Sends the request and returns the server's reply.
	 */
	public CryptoMessage send(CryptoMessage message) throws IOException, ParseException, CryptoError {
		IsoMessage reply;
		try (Socket socket = new Socket(ip, port)) {
			cryptoMessageToIsoMessage(message).write(socket.getOutputStream(), 2);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] data = new byte[in.readUnsignedShort()];
			in.readFully(data);
			reply = factory.parseMessage(data, 0);
		}
		Map<Integer, String> sent = message.getIsoFields();
		Map<Integer, String> answered = fieldsOf(reply);
		if (reply.getType() != REPLY || !Objects.equals(answered.get(3), sent.get(3))
				|| !Objects.equals(answered.get(24), sent.get(24))) {
			throw new CryptoError("The reply does not answer request " + sent.get(3) + "/" + sent.get(24));
		}
		CryptoMessage response = new CryptoMessage();
		response.getIsoFields().putAll(answered);
		return response;
	}

	public IsoMessage cryptoMessageToIsoMessage(CryptoMessage message) {
		return toIsoMessage(factory, REQUEST, message.getIsoFields());
	}

	/**
	 * A message of the given type in the shared layout, one text field per entry.
	 */
	public static IsoMessage toIsoMessage(MessageFactory<IsoMessage> factory, int type, Map<Integer, String> fields) {
		IsoMessage iso = factory.newMessage(type);
		for (Map.Entry<Integer, String> field : fields.entrySet()) {
			iso.setValue(field.getKey(), field.getValue(), IsoType.LLLLVAR, 0);
		}
		return iso;
	}

	/**
	 * The text of every field the message holds, by field number.
	 */
	public static Map<Integer, String> fieldsOf(IsoMessage iso) {
		Map<Integer, String> fields = new HashMap<Integer, String>();
		for (int field = 2; field <= 128; field++) {
			if (iso.hasField(field)) {
				fields.put(field, String.valueOf((Object) iso.getObjectValue(field)));
			}
		}
		return fields;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
