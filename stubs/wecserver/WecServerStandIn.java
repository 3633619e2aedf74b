package wecserver;

import com.norsarel.gpe.epts.WEC_UPB_ByteArrayBuilder;
import com.norsarel.gpe.std.CrcCalculator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the WinEPTS/WEClient server with its pinpad and for the UPB server, which GPE-LITE
 * talks to over UDP. It is not the real server: it answers each WEC/UPB frame from what the frame
 * carries and from the simulated pinpad and card of its settings (stubs/wecserver/standin.properties,
 * overridden by key=value arguments; in-process, the Properties handed in can be changed while it
 * runs), and prints one line per exchange.
 *
 * Start: WecServerStandIn [port] [key=value ...]; the port defaults to WEC_Port_1 of
 * conf/gpe-lite.properties.
 */
public class WecServerStandIn implements Runnable {

	private static final int HEADER_LENGTH = 21;

	private final DatagramSocket _socket;
	private final Properties _settings;
	private Thread _thread;
	private int _counter = 0;
	private long _nextOperationId;
	private Authorization _pending;
	private final Map<Long, byte[]> _upbOperations = new HashMap<>();
	/** One line for each exchange so far, as printed. */
	public final List<String> exchanges = Collections.synchronizedList(new ArrayList<String>());

	public WecServerStandIn(int port, Properties settings) throws IOException {
		_settings = settings;
		_nextOperationId = Long.parseLong(settings.getProperty("operationIdStart", "1"));
		_socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
	}

	public static Properties loadSettings(String fileName) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(fileName)) {
			settings.load(in);
		}
		return settings;
	}

	public static void main(String[] args) throws Exception {
		Properties settings = loadSettings("stubs/wecserver/standin.properties");
		int port = Integer.parseInt(loadSettings("conf/gpe-lite.properties").getProperty("WEC_Port_1").trim());
		for (String arg : args) {
			if (arg.contains("=")) {
				settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			} else {
				port = Integer.parseInt(arg);
			}
		}
		System.out.println("WEC/UPB server stand-in on 127.0.0.1:" + port + " " + settings);
		new WecServerStandIn(port, settings).run();
	}

	public void start() {
		_thread = new Thread(this, "wec-server-stand-in");
		_thread.start();
	}

	public void stop() throws InterruptedException {
		_socket.close();
		_thread.join();
	}

	private String setting(String key) {
		return _settings.getProperty(key, "").trim();
	}

	public void run() {
		byte[] buffer = new byte[20 * 1024];
		while (!_socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				_socket.receive(packet);
				byte[] frame = Arrays.copyOf(packet.getData(), packet.getLength());
				String line = answer(frame, packet.getSocketAddress());
				exchanges.add(line);
				System.out.println(line);
			} catch (Exception e) {
				if (!_socket.isClosed()) {
					System.out.println("error: " + e);
				}
			}
		}
	}

	/**
	 * Checks the frame (header, length, code, payload, CRC), answers it and returns the line that
	 * describes the exchange.
	 */
	private String answer(byte[] frame, SocketAddress sender) throws Exception {
		if (frame.length < HEADER_LENGTH + 5) {
			return "short frame ignored";
		}
		byte[] header = ("200" + new String(frame, 3, HEADER_LENGTH - 3, "ISO-8859-1")).getBytes("ISO-8859-1");
		byte[] body = Arrays.copyOfRange(frame, HEADER_LENGTH, frame.length);
		byte[] check = body.clone();
		CrcCalculator.applyCrc(check);
		int length = ((body[0] & 0xFF) << 8) + (body[1] & 0xFF);
		if (length != body.length - 2 || !Arrays.equals(check, body)) {
			return "bad length or CRC, frame ignored";
		}
		int code = body[2] & 0xFF;
		Reader request = new Reader(Arrays.copyOfRange(body, 3, body.length - 2));
		String line = String.format("%02X", code) + " from " + sender + " node " + new String(frame, 3, 5, "ISO-8859-1") + ": ";
		switch (code) {
		case 0xE1:
			return line + answerBerTlv(request, header, sender);
		case 0xA1:
			return line + answerAuthorization(request, header, sender);
		case 0xAB:
			return line + answerChosenOption(request.number(1), header, sender);
		case 0xAE:
			return line + answerPanResult(request, header, sender);
		case 0xAC:
		case 0xA0:
			send(header, new WEC_UPB_ByteArrayBuilder(0xE0), sender);
			return line + (code == 0xAC ? "ack" : "abort") + " -> E0";
		case 0xAF:
			return line + "nack, no answer";
		case 0xC0:
			return line + answerUpbAuthorization(request, header, sender);
		case 0xC4:
			return line + answerUpbConfirm(request, header, sender);
		default:
			return line + "unknown request, no answer";
		}
	}

	private String answerBerTlv(Reader request, byte[] header, SocketAddress sender) throws IOException {
		Map<Integer, byte[]> tags = new LinkedHashMap<>();
		while (request.remaining() >= 4) {
			int tag = request.number(3);
			tags.put(tag, request.bytes(request.number(1)));
		}
		byte[] selection = tags.get(0x1F8234);
		if (selection == null || selection.length != 2) {
			return "no 1F8234 tag, no answer";
		}
		Writer reply = new Writer();
		reply.tag(0x1F8234, selection);
		String what;
		boolean cardPresent = Boolean.parseBoolean(setting("cardPresent"));
		if (selection[1] == 0x01) {
			reply.tag(0x1F8248, new byte[] { (byte) (cardPresent ? 3 : 0) });
			what = "card status -> E2 card " + (cardPresent ? "present" : "absent");
		} else if (selection[1] == 0x00) {
			if (cardPresent) {
				reply.tag(0x1F8236, new byte[] { 1 });
				reply.tag(0x1F823E, packDigits(setting("cardNumber")));
				what = "read card -> E2 track 2 " + setting("cardNumber");
			} else {
				reply.tag(0x1F8233, new byte[] { 1 });
				what = "read card -> E2 no card";
			}
		} else if (tags.containsKey(0x1F824A)) {
			boolean pinpadOk = Boolean.parseBoolean(setting("pinpadOk"));
			reply.tag(0x1F824A, new byte[] { 3, (byte) (pinpadOk ? 0 : 3) });
			reply.tag(0x1F8310, "NORSAREL".getBytes());
			reply.tag(0x1F8311, "PP-100".getBytes());
			reply.tag(0x1F8312, "00012345".getBytes());
			reply.tag(0x1F8313, setting("pinpadFirmware").getBytes());
			reply.tag(0x1F8314, setting("pinpadDeviceId").getBytes());
			what = "pinpad check -> E2 pinpad " + (pinpadOk ? "OK" : "in error");
		} else {
			// ping of the EPTS (1F824C/1F824D) or of the UPB server (1F824E/1F8320): status 02 00
			for (int tag : tags.keySet()) {
				if (tag != 0x1F8234) {
					reply.tag(tag, new byte[] { 2, 0 });
				}
			}
			what = "ping " + (tags.containsKey(0x1F824E) ? "UPB" : "EPTS") + " -> E2 OK";
		}
		WEC_UPB_ByteArrayBuilder berTlv = new WEC_UPB_ByteArrayBuilder(0xE2);
		berTlv.write(reply.toByteArray());
		send(header, berTlv, sender);
		return what;
	}

	private String answerAuthorization(Reader request, byte[] header, SocketAddress sender) throws Exception {
		Authorization a = new Authorization();
		a.operation = request.number(1);
		a.currency = request.number(1);
		a.amount = Integer.parseInt(request.text(9));
		request.bytes(1 + 8 + 8 + 1 + 1 + 9); // manual flag, cashier, receipt no, plug-in, RFU, total
		String[] tracks = new String[3];
		for (int t = 0; t < 3; t++) {
			int digits = request.number(1);
			tracks[t] = unpackDigits(request.bytes((digits + 1) / 2), digits);
		}
		a.extraData = request.bytes(request.number(2));
		a.cardNumber = !tracks[1].isEmpty() ? tracks[1] : !tracks[2].isEmpty() ? tracks[2] : tracks[0];
		boolean cardPresent = Boolean.parseBoolean(setting("cardPresent"));
		if (a.cardNumber.isEmpty() && cardPresent) {
			a.cardNumber = setting("cardNumber");
		}
		String[] applications = setting("applications").split(",");
		a.application = applications[0].trim();

		WEC_UPB_ByteArrayBuilder notification = new WEC_UPB_ByteArrayBuilder(0xA8);
		notification.write(1);
		notification.write("DIGITARE PIN".length());
		notification.write("DIGITARE PIN".getBytes());
		notification.write(0);
		notification.write(0x03);
		send(header, notification, sender);
		String line = "authorization " + a.operation + " amount " + a.amount + " -> A8, ";

		if (a.operation == 184) {
			return line + authorize(a, header, sender);
		}
		if (a.cardNumber.isEmpty()) {
			return line + error("CARTA NON PRESENTE", header, sender);
		}
		if (applications.length > 1 && indexOf(a.extraData, new byte[] { 0x1F, (byte) 0x80, 0x09 }) < 0) {
			_pending = a;
			WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xAA);
			reply.write(applications.length);
			for (String application : applications) {
				reply.write(1);
				reply.write(padded(application.trim(), 20));
			}
			send(header, reply, sender);
			return line + "AA " + applications.length + " options";
		}
		return line + checkPan(a, header, sender);
	}

	private String checkPan(Authorization a, byte[] header, SocketAddress sender) throws Exception {
		if (!Boolean.parseBoolean(setting("panCheck"))) {
			return authorize(a, header, sender);
		}
		_pending = a;
		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xAD);
		reply.write(Integer.parseInt(setting("acquirerId")));
		reply.write(a.cardNumber.length());
		reply.write(a.cardNumber.getBytes());
		reply.write(0);
		send(header, reply, sender);
		return "AD pan check of " + a.cardNumber;
	}

	private String answerChosenOption(int option, byte[] header, SocketAddress sender) throws Exception {
		String[] applications = setting("applications").split(",");
		Authorization a = _pending;
		_pending = null;
		if (a == null || option < 1 || option > applications.length) {
			return "option " + option + " -> " + error("OPERAZIONE ANNULLATA", header, sender);
		}
		a.application = applications[option - 1].trim();
		return "option " + option + " -> " + checkPan(a, header, sender);
	}

	private String answerPanResult(Reader request, byte[] header, SocketAddress sender) throws Exception {
		int result = request.number(1);
		request.number(1); // currency
		int purchaseAmount = Integer.parseInt(request.text(9));
		Authorization a = _pending;
		_pending = null;
		if (a == null || result != 0) {
			return "pan result " + result + " -> " + error("PAN NON CONFERMATO", header, sender);
		}
		a.amount = purchaseAmount;
		return "pan result 0 -> " + authorize(a, header, sender);
	}

	/**
	 * Receipt of the authorization with the operation as its code, or 0xFF with an error text when
	 * the amount is over the card's limit.
	 */
	private String authorize(Authorization a, byte[] header, SocketAddress sender) throws Exception {
		boolean denied = a.operation != 184 && a.amount > Integer.parseInt(setting("limit"));
		int number = ++_counter;
		Date now = new Date();
		String authorizationCode = denied ? "" : String.format("A%05d", number);

		Writer lines = new Writer();
		lines.field(0x01, "1234567");
		lines.newLine();
		lines.field(0x03, "12345678");
		lines.newLine();
		lines.field(0x12, a.application);
		lines.newLine();
		lines.field(0x07, a.cardNumber);
		lines.newLine();
		lines.field(0x0C, new SimpleDateFormat("dd/MM/yy").format(now));
		lines.field(0x0E, new SimpleDateFormat("HH:mm").format(now));
		lines.newLine();
		lines.field(0x0B, String.format("%06d", number));
		lines.newLine();
		if (denied) {
			lines.field(0x16, "AUTORIZZAZIONE NEGATA");
		} else {
			lines.field(0x0A, authorizationCode);
		}
		lines.newLine();
		lines.write(0x0F);
		lines.newLine();

		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(denied ? 0xFF : a.operation);
		reply.write(Integer.parseInt(setting("acquirerId")));
		reply.write(a.currency);
		reply.write(String.format("%09d", a.amount).getBytes());
		reply.write('0');
		reply.write(padded("STORE-0001", 15));
		reply.write(padded("12345678", 8));
		reply.write(String.format("%08d", number).getBytes());
		reply.write(padded(authorizationCode, 12));
		reply.write(new SimpleDateFormat("ddMMyyyy").format(now).getBytes());
		reply.write(new SimpleDateFormat("HHmmss").format(now).getBytes());
		reply.write(a.cardNumber.length());
		reply.write(a.cardNumber.getBytes());
		writeWithLength(reply, lines.toByteArray());
		writeWithLength(reply, a.extraData);
		send(header, reply, sender);
		return denied ? "FF denied, over the limit" : String.format("%02X receipt %s", a.operation, authorizationCode);
	}

	/** 0xA4 error, followed a moment later by the 0xE0 that WaitForE0OnError waits for. */
	private String error(String text, byte[] header, SocketAddress sender) throws Exception {
		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xA4);
		reply.write("0005".getBytes());
		reply.write(padded(text, 20));
		send(header, reply, sender);
		Thread.sleep(300);
		send(header, new WEC_UPB_ByteArrayBuilder(0xE0), sender);
		return "A4 " + text + ", then E0";
	}

	private String answerUpbAuthorization(Reader request, byte[] header, SocketAddress sender) throws Exception {
		request.number(1); // version
		String transNo = request.text(5);
		int operationType = request.number(2);
		byte[] operation = request.bytes(1 + 9 + 2 + 2 + 32); // currency, amount, gateway, provider, product
		int userDataType = request.number(1);
		byte[] userData = request.bytes(20);
		String userDataText = new String(userData).trim();
		if (userDataText.isEmpty()) {
			return "UPB authorization -> " + upbError(transNo, 0, "1001", "DATI UTENTE MANCANTI", header, sender);
		}
		long operationId = _nextOperationId++;
		Writer record = new Writer();
		record.writeBytes(new byte[] { 0, (byte) operationType });
		record.writeBytes(operation);
		record.write(userDataType);
		record.writeBytes(userData);
		_upbOperations.put(operationId, record.toByteArray());

		Writer extra = new Writer();
		extra.tag(0x1F8100, userDataText.getBytes());
		extra.tag(0x1F8101, new byte[] { (byte) userDataType });
		if (operationType == 6) {
			extra.tag(0x1F8120, setting("voucherType").getBytes());
			extra.tag(0x1F8106, setting("voucherAmount").getBytes());
			extra.tag(0x1F811B, setting("voucherExpiry").getBytes());
		}
		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xC3);
		reply.write(1);
		reply.write(transNo.getBytes());
		reply.write(String.format("%016d", operationId).getBytes());
		writeWithLength(reply, extra.toByteArray());
		send(header, reply, sender);
		return "UPB authorization type " + operationType + " -> C3 operation " + operationId;
	}

	private String answerUpbConfirm(Reader request, byte[] header, SocketAddress sender) throws Exception {
		request.number(1); // version
		String transNo = request.text(5);
		request.number(1); // result
		long operationId = Long.parseLong(request.text(16));
		byte[] extraData = request.bytes(request.number(2));
		byte[] operation = _upbOperations.get(operationId);
		if (operation == null) {
			return "UPB confirm " + operationId + " -> " + upbError(transNo, operationId, "1002", "OPERAZIONE SCONOSCIUTA", header, sender);
		}
		Date now = new Date();
		int amount = Integer.parseInt(new String(operation, 3, 9));
		Writer lines = new Writer();
		lines.field(0x3C, new SimpleDateFormat("dd/MM/yy").format(now));
		lines.field(0x3E, new SimpleDateFormat("HH:mm").format(now));
		lines.newLine();
		lines.field(0x3F, String.format("%d,%02d", amount / 100, amount % 100));
		lines.newLine();
		lines.field(0x40, Long.toString(operationId));
		lines.newLine();

		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xC5);
		reply.write(1);
		reply.write(transNo.getBytes());
		reply.write(String.format("%016d", operationId).getBytes());
		reply.write(operation);
		writeWithLength(reply, extraData);
		writeWithLength(reply, lines.toByteArray());
		send(header, reply, sender);
		return "UPB confirm " + operationId + " -> C5 receipt data";
	}

	private String upbError(String transNo, long operationId, String code, String text, byte[] header, SocketAddress sender)
			throws IOException {
		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xC6);
		reply.write(1);
		reply.write(transNo.getBytes());
		reply.write(String.format("%016d", operationId).getBytes());
		reply.write(code.getBytes());
		reply.write(padded(text, 40));
		writeWithLength(reply, new byte[0]);
		writeWithLength(reply, new byte[0]);
		send(header, reply, sender);
		return "C6 " + code + " " + text;
	}

	private void send(byte[] header, WEC_UPB_ByteArrayBuilder reply, SocketAddress sender) throws IOException {
		byte[] body = reply.toByteArray();
		byte[] frame = Arrays.copyOf(header, header.length + body.length);
		System.arraycopy(body, 0, frame, header.length, body.length);
		_socket.send(new DatagramPacket(frame, frame.length, sender));
	}

	/** A two-byte length, high byte first, then the bytes. */
	private static void writeWithLength(WEC_UPB_ByteArrayBuilder reply, byte[] value) {
		reply.write(value.length / 256);
		reply.write(value.length % 256);
		reply.write(value);
	}

	private static byte[] padded(String text, int length) {
		return String.format("%-" + length + "." + length + "s", text).getBytes();
	}

	/** Two digits a byte, high nibble first, F as filler: "123" gives 0x12 0x3F. */
	private static byte[] packDigits(String digits) {
		byte[] packed = new byte[(digits.length() + 1) / 2];
		for (int i = 0; i < digits.length(); i++) {
			int nibble = digits.charAt(i) - '0';
			packed[i / 2] |= (i % 2 == 0) ? nibble << 4 : nibble;
		}
		if (digits.length() % 2 == 1) {
			packed[packed.length - 1] |= 0x0F;
		}
		return packed;
	}

	/** The digits of a packed track, up to its length, the separator D or the filler F. */
	private static String unpackDigits(byte[] packed, int digits) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			int nibble = (i % 2 == 0) ? (packed[i / 2] >> 4) & 0x0F : packed[i / 2] & 0x0F;
			if (nibble > 9) {
				break;
			}
			text.append(nibble);
		}
		return text.toString();
	}

	private static int indexOf(byte[] data, byte[] part) {
		for (int i = 0; i + part.length <= data.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
				return i;
			}
		}
		return -1;
	}

	private static class Authorization {
		int operation;
		int currency;
		int amount;
		String cardNumber;
		String application;
		byte[] extraData;
	}

	/** Reads the fields of a request payload in order. */
	private static class Reader {
		private final byte[] _data;
		private int _position = 0;

		Reader(byte[] data) {
			_data = data;
		}

		int remaining() {
			return _data.length - _position;
		}

		byte[] bytes(int count) {
			byte[] value = Arrays.copyOfRange(_data, _position, _position + count);
			_position += count;
			return value;
		}

		/** A big-endian number of count bytes. */
		int number(int count) {
			int value = 0;
			for (byte b : bytes(count)) {
				value = (value << 8) + (b & 0xFF);
			}
			return value;
		}

		String text(int count) {
			return new String(bytes(count));
		}
	}

	/** Builds receipt lines and extra data. */
	private static class Writer extends java.io.ByteArrayOutputStream {
		void field(int type, String value) {
			write(type);
			write(value.length());
			writeBytes(value.getBytes());
		}

		void newLine() {
			write(0x0D);
		}

		void tag(int tag, byte[] value) {
			write(tag >> 16);
			write((tag >> 8) & 0xFF);
			write(tag & 0xFF);
			write(value.length);
			writeBytes(value);
		}
	}
}
