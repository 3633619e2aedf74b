package com.norsarel.gpe;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import wecserver.WecServerStandIn;

/**
 * Test helper: a copy of the checkout's conf/ in the working directory (target/test-run), the
 * server stand-in in-process, and the POS side that records a reply and the display.
 */
public class PosHarness implements MessageToPosHandlerInterface {

	public static final File BASEDIR = new File(System.getProperty("gpe.basedir", "../.."));
	public static final int WEC_PORT = 21501;
	public static final int BACKUP_PORT = 21502;
	public static final List<String> DISPLAY = Collections.synchronizedList(new ArrayList<String>());
	public static Properties serverSettings;

	public Map success;
	public Map failure;
	public int errorCode;
	public String errorDescription;

	/**
	 * Copies conf/ with the test ports and short timeouts, followed by the given key=value settings,
	 * which win over the same keys above them.
	 */
	public static void useConf(String... settings) throws IOException {
		File conf = new File("conf");
		conf.mkdirs();
		for (File file : new File(BASEDIR, "conf").listFiles()) {
			Files.copy(file.toPath(), new File(conf, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		try (FileWriter writer = new FileWriter(new File(conf, "gpe-lite.properties"), true)) {
			writer.write("\nWEC_Port_1=" + WEC_PORT + "\nWEC_Port_2=" + BACKUP_PORT + "\nPosUdpPort=21400\n"
					+ "WEC_WinEPTSPingTimeout=1\nWEC_UPBPingTimeout=1\nWEC_WinEPTSResponseTimeout=10\n"
					+ "WeClientVersionIniFilename=" + new File(BASEDIR, "stubs/WEClient/WEversion.ini").getAbsolutePath().replace('\\', '/') + "\n");
			for (String setting : settings) {
				writer.write(setting + "\n");
			}
		}
	}

	public static WecServerStandIn startServer(int port) throws IOException {
		serverSettings = WecServerStandIn.loadSettings(new File(BASEDIR, "stubs/wecserver/standin.properties").getPath());
		WecServerStandIn server = new WecServerStandIn(port, serverSettings);
		server.start();
		return server;
	}

	/** Puts the simulated card and pinpad back as stubs/wecserver/standin.properties has them. */
	public static void resetServerSettings() throws IOException {
		serverSettings.putAll(WecServerStandIn.loadSettings(new File(BASEDIR, "stubs/wecserver/standin.properties").getPath()));
	}

	public static void recordDisplay() {
		DISPLAY.clear();
		GpeMessageHandler.setPosDisplay((line, text) -> DISPLAY.add(line + " " + text));
	}

	/** Runs the command as the POS does and returns the recorded reply. */
	public static PosHarness run(GpeInterface gpe, CommandFromPos command) {
		PosHarness reply = new PosHarness();
		gpe.executeCommand(command).process(reply);
		return reply;
	}

	public static CommandFromPos_Payment payment(int amount) {
		CommandFromPos_Payment payment = new CommandFromPos_Payment();
		payment.setAmount(amount);
		payment.setCashier(1);
		payment.setPosId(7);
		payment.setReceiptNo(1);
		payment.setTotalAmount(amount);
		return payment;
	}

	public GpeResult_ReceiptDataInterface receipt() {
		assertEquals("not a receipt: " + errorCode + " " + errorDescription, GpeResult_ReceiptDataInterface.class,
				success == null ? null : DefaultGpe.getResponseType(success));
		return DefaultGpe.createPaymentResultData(success);
	}

	public void toPosHandleSuccess(Map map) {
		success = map;
	}

	public void toPosHandleFailure(Map map) {
		failure = map;
	}

	public void toPosHandleFailure(int code, String description) {
		errorCode = code;
		errorDescription = description;
	}
}
