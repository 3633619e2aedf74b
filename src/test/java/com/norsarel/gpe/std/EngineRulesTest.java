/*
 * Checks the engine's building blocks without a live server. Most checks build bytes by hand and
 * feed them to the class under test. Any reply becomes a PosHarness through
 * getMessageToPos().process, and the test then reads its success map, errorCode or
 * errorDescription. Pinging is switched off once for the class. assertQueuedAfterError writes its
 * own settings with useConf before each case.
 */
package com.norsarel.gpe.std;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.norsarel.gpe.CommandFromPos;
import com.norsarel.gpe.CommandFromPosFactory;
import com.norsarel.gpe.CommandFromPos_Payment;
import com.norsarel.gpe.CommandFromPos_Return;
import com.norsarel.gpe.CommandFromPos_ResponseToChoice;
import com.norsarel.gpe.CommandFromPos_ResponseToPanChecking;
import com.norsarel.gpe.CommandFromPos_Void;
import com.norsarel.gpe.CommandFromPos_Withdraw;
import com.norsarel.gpe.PosHarness;
import com.norsarel.gpe.UPB_CommandFromPos_Authorization;
import com.norsarel.gpe.UPB_CommandFromPos_Confirm;
import com.norsarel.gpe.UPB_CommandFromPos_ResponseToChoice;
import com.norsarel.gpe.epts.UPB_Request_Authorization;
import com.norsarel.gpe.epts.UdpDriverInterface;
import com.norsarel.gpe.epts.WECBerTlvResponse_Generic;
import com.norsarel.gpe.epts.WECRequest_ChosenOption;
import com.norsarel.gpe.epts.WECResponse_Error;
import com.norsarel.gpe.epts.WEC_UPB_ByteArrayBuilder;

/**
 * The rules the jobs rest on: the state table, the commands' validation, the WEC framing, receipt
 * and BER-TLV parsing, UPB extra data, and the follow-up of a server error.
 */
public class EngineRulesTest {

	/**
	 * Runs once, before any test of the class.
	 */
	@BeforeClass
	public static void conf() throws IOException {
		PosHarness.useConf("WEC_WinEPTSPingEnabled=0");
	}

	/**
	 * An accepted command gives an empty string and a refused one gives a message. A changeStatus
	 * to an unknown state returns false and keeps the current state. A class that is not a command
	 * gives an internal error rather than a sequence error.
	 */
	@Test
	public void eachCommandIsAllowedOnlyInItsState() {
		GpeStatus status = new GpeStatus();
		assertEquals("", status.validateCommandFromPos(CommandFromPos_Payment.class));
		assertTrue(status.validateCommandFromPos(CommandFromPos_ResponseToChoice.class).startsWith("POS sequence error"));

		assertTrue(status.changeStatus(GpeStatus.STATE_WAITCHOICE));
		assertEquals("", status.validateCommandFromPos(CommandFromPos_ResponseToChoice.class));
		assertEquals("", status.validateCommandFromPos(UPB_CommandFromPos_ResponseToChoice.class));
		assertTrue(status.validateCommandFromPos(CommandFromPos_Payment.class).startsWith("POS sequence error"));

		assertTrue(status.changeStatus(GpeStatus.STATE_WAITPANRESULT));
		assertEquals("", status.validateCommandFromPos(CommandFromPos_ResponseToPanChecking.class));
		assertTrue(status.validateCommandFromPos(CommandFromPos_ResponseToChoice.class).startsWith("POS sequence error"));

		assertTrue(!status.changeStatus("NO-SUCH-STATE"));
		assertEquals(GpeStatus.STATE_WAITPANRESULT, status.getStatus());
		assertTrue(status.validateCommandFromPos(String.class).startsWith("GPE Internal error"));
	}

	/**
	 * Factory-built commands come complete, so they report nothing. The pan-checking reply asks
	 * for purchaseAmount only after setSuccess(true), and for nothing after setSuccess(false).
	 */
	@Test
	public void eachCommandReportsItsMissingFields() {
		assertMissing(new CommandFromPos_Payment(), "amount", "cashier", "posid", "receiptno", "totamount");
		assertMissing(new CommandFromPos_Void(), "cashier", "posid", "receiptno");
		assertMissing(new CommandFromPos_Return(), "amount", "cashier", "posid", "receiptno");
		assertMissing(new CommandFromPos_Withdraw(), "amount", "cashier", "posid", "receiptno");
		assertMissing(new CommandFromPos_ResponseToChoice(), "chosenOption");
		CommandFromPos_ResponseToPanChecking panChecking = new CommandFromPos_ResponseToPanChecking();
		assertMissing(panChecking, "result");
		panChecking.setSuccess(true);
		assertMissing(panChecking, "purchaseAmount");
		panChecking.setSuccess(false);
		assertMissing(panChecking);
		assertMissing(new UPB_CommandFromPos_Authorization(), "transno", "operationtype", "amount", "providerid", "productid",
				"userdatatype", "userdata", "cashier", "receiptno");
		assertMissing(new UPB_CommandFromPos_Confirm(), "transno", "result", "operationid");
		assertMissing(new UPB_CommandFromPos_ResponseToChoice(), "chosenOption", "transNo");
		assertMissing(CommandFromPosFactory.createCommandFromPos_PaymentWithCashback(1000));
		assertMissing(CommandFromPosFactory.createCommandFromPos_UPB_ResponseToChoice(1, 2));
	}

	/**
	 * Checks that each named field is reported and that the count of "Missing field" matches
	 * exactly. Split with limit -1 keeps trailing empty pieces, so "x Missing field y" gives 2
	 * pieces, which is a count of 1.
	 */
	private static void assertMissing(CommandFromPos command, String... fields) {
		String errors = command.validate();
		for (String field : fields) {
			assertTrue(errors, errors.contains("Missing field \"" + field + "\""));
		}
		assertEquals(errors, fields.length, errors.split("Missing field", -1).length - 1);
	}

	/**
	 * CRC-16/ARC of "123456789" is 0xBB3D. The two '?' placeholders are overwritten with 0x3D,
	 * then 0xBB.
	 */
	@Test
	public void crcIsTheArcCrc16WrittenLowByteFirst() {
		byte[] check = "123456789??".getBytes();
		CrcCalculator.applyCrc(check);
		assertEquals(0x3D, check[9] & 0xFF);
		assertEquals(0xBB, check[10] & 0xFF);
	}

	@Test
	public void requestIsFramedAndTheReplyMustCarryItsTransmissionId() {
		FakeUdpDriver udp = new FakeUdpDriver();
		WECClient client = new WECClient(udp, 7, Boolean.TRUE);
		// The id is set just below the five-digit limit. The first request therefore carries
		// 99999, and the next one carries 00001.
		new WECClientTrasmId().setTrasmIdNewValue(99998);

		// A reply with the same id is accepted, and its 0xA4 error reaches the POS as code 102
		// with the padded text.
		udp.replyTrasmId = "99999";
		PosHarness reply = process(client.sendRequest(new WECRequest_ChosenOption(3)));
		String header = new String(udp.sent, 0, 21);
		assertEquals("201" + "00007" + "00000" + "000" + "99999", header);
		byte[] body = Arrays.copyOfRange(udp.sent, 21, udp.sent.length);
		// The length 4 counts the code 0xAB, option 3 and the two CRC bytes. Recomputing the CRC
		// over a copy must leave the body unchanged.
		assertArrayEquals(new byte[] { 0, 4, (byte) 0xAB, 3 }, Arrays.copyOf(body, 4));
		byte[] crc = body.clone();
		CrcCalculator.applyCrc(crc);
		assertArrayEquals(crc, body);
		assertEquals(102, reply.errorCode);
		assertEquals("CARTA NON VALIDA", reply.errorDescription.trim());

		// Each of these gives its own error instead of the server's text: an id 00002 against the
		// 00001 sent, a non-numeric id, and a reply of header only.
		udp.replyTrasmId = "00002";
		reply = process(client.sendRequest(new WECRequest_ChosenOption(3)));
		assertEquals("00001", new String(udp.sent, 16, 5));
		assertEquals(104, reply.errorCode);
		assertEquals("TRASMID SBAGLIATO", reply.errorDescription);

		udp.replyTrasmId = "ABCDE";
		assertEquals("TRASMID SBAGLIATO", process(client.sendRequest(new WECRequest_ChosenOption(3))).errorDescription);

		udp.replyTrasmId = null;
		assertEquals("RIPETERE PAGAMENTO", process(client.sendRequest(new WECRequest_ChosenOption(3))).errorDescription);
	}

	/**
	 * Runs the response's message to the POS against a fresh PosHarness, which records the result
	 * fields.
	 */
	private static PosHarness process(com.norsarel.gpe.epts.WECResponseInterface response) {
		PosHarness reply = new PosHarness();
		response.getMessageToPos().process(reply);
		return reply;
	}

	/** Records what is sent and answers a 0xA4 error with the header it is given. */
	private static class FakeUdpDriver implements UdpDriverInterface {
		byte[] sent;
		String replyTrasmId;

		public byte[] sendAndReceive(byte[] request, int retries, int timeout) {
			sent = request;
			// "200" plus the 13 request bytes after the first three makes 16 bytes. The 5-byte id
			// brings it to the 21-byte header; with a null id only the 16 bytes are returned.
			String header = "200" + new String(request, 3, 13) + (replyTrasmId == null ? "" : replyTrasmId);
			if (replyTrasmId == null) {
				return header.getBytes();
			}
			WEC_UPB_ByteArrayBuilder error = new WEC_UPB_ByteArrayBuilder(0xA4);
			error.write("0005CARTA NON VALIDA    ".getBytes());
			byte[] body = error.toByteArray();
			// copyOf pads the header with zeros to 21 bytes plus the body, and the body is copied
			// in at offset 21.
			byte[] frame = Arrays.copyOf(header.getBytes(), 21 + body.length);
			System.arraycopy(body, 0, frame, 21, body.length);
			return frame;
		}

		public void send(byte[] request) {
		}

		public byte[] receive(int timeout) {
			return null;
		}

		public void initialize(String address, int port, int receivePort, int flag) {
		}

		public int getUsedRetries() {
			return 0;
		}
	}

	@Test
	public void berTlvTagsAreFoundByTheirThreeBytesAndLength() {
		byte[] buffer = { 0, 3, (byte) 0xE2, 0x1F, (byte) 0x82, 0x34, 2, (byte) 0xA2, 0x01, 0x1F, (byte) 0x82, 0x48, 1, 3,
				0x1F, (byte) 0x82, 0x48, 1, 0 };
		assertArrayEquals(new byte[] { (byte) 0xA2, 1 }, WECBerTlvResponse_Generic.parseBerTlvTag(0x1F8234, buffer));
		assertArrayEquals(new byte[] { 3 }, WECBerTlvResponse_Generic.parseBerTlvTag(0x1F8248, buffer));
		assertNull(WECBerTlvResponse_Generic.parseBerTlvTag(0x1F8233, buffer));
		assertNull(WECBerTlvResponse_Generic.parseBerTlvTag(0x1F8234, new byte[] { 0x1F, (byte) 0x82, 0x34, 5, 1 }));
	}

	@Test
	public void berTlvRepliesGiveCardStatusAndPackedTrack2() {
		assertEquals("NOT INSERTED", berTlvReply(0xA201, tag(0x1F8248, 0)).success.get("CardStatus"));
		assertEquals("INSERTED", berTlvReply(0xA201, tag(0x1F8248, 5)).success.get("CardStatus"));
		assertEquals("4999123", berTlvReply(0xA200, tag(0x1F8236, 1), tag(0x1F823E, 0x49, 0x99, 0x12, 0x3F)).success
				.get("Track2AsString"));
		assertEquals(203, berTlvReply(0xA200, tag(0x1F8233, 1)).errorCode);
		assertEquals(203, berTlvReply(0xA203, tag(0x1F824A, 3, 3)).errorCode);
		assertEquals(400, berTlvReply(0xA2FF, tag(0x1F8248, 0)).errorCode);
	}

	/**
	 * Three tag bytes, one length byte, then each value cut to a byte; tag(0x1F8248, 5) gives 1F
	 * 82 48 01 05.
	 */
	private static byte[] tag(int tag, int... value) {
		byte[] tlv = { (byte) (tag >> 16), (byte) (tag >> 8), (byte) tag, (byte) value.length };
		tlv = Arrays.copyOf(tlv, 4 + value.length);
		for (int i = 0; i < value.length; i++) {
			tlv[4 + i] = (byte) value[i];
		}
		return tlv;
	}

	/**
	 * The selection is split into high and low byte, so 0xA201 gives the tag 1F 82 34 02 A2 01
	 * ahead of the other tags in the 0xE2 body.
	 */
	private static PosHarness berTlvReply(int selection, byte[]... tags) {
		WEC_UPB_ByteArrayBuilder reply = new WEC_UPB_ByteArrayBuilder(0xE2);
		reply.write(tag(0x1F8234, selection >> 8, selection & 0xFF));
		for (byte[] tlv : tags) {
			reply.write(tlv);
		}
		return process(new WECBerTlvResponse_Generic(reply.toByteArray()));
	}

	@Test
	public void receiptFieldsArePrintedWithTheirDescriptionsMaskingAndAmount() throws IOException {
		byte[] card = "4999123456781234".getBytes();
		// The sizes add up as 5 + 3 for the first two fields and headers, 16 card digits, 8
		// trailing bytes, 32 in all.
		byte[] data = new byte[6 + 2 + card.length + 3 + 5];
		System.arraycopy(new byte[] { 0x01, 3, '1', '2', '3', 0x0D, 0x07, (byte) card.length }, 0, data, 0, 8);
		System.arraycopy(card, 0, data, 8, card.length);
		System.arraycopy(new byte[] { 0x0D, 0x0F, 0x0D, 0x7E, 2, 'A', 'B', 0x0D }, 0, data, 8 + card.length, 8);
		PrintData printData = new PrintData(new ByteArrayInputStream(data), 123456);
		assertEquals(Arrays.asList("ESERCENTE 123", "CARTA 499912******1234", "IMPORTO EUR 1.234,56", " AB"), printData.getReceiptText());
		assertEquals("4999123456781234", printData.getCardNumberNotMasked());
		assertEquals("123", printData.getPrintDataMap().get("RetailerCode"));
		try {
			// A length of 5 with only one value byte left must throw.
			new PrintData(new ByteArrayInputStream(new byte[] { 0x01, 5, 'a' }), 0);
			fail("a truncated field is an error");
		} catch (IOException expected) {
		}
	}

	@Test
	public void upbExtraDataTagsAreJoinedConvertedAndLengthEncoded() {
		byte[] userData = { 0x1F, (byte) 0x81, 0 };
		byte[] extra = { 0x1F, (byte) 0x81, 0, 3, '3', '3', '1', 0x1F, (byte) 0x81, 1, 1, 3, 0x1F, (byte) 0x81, 6, 3, '7', '0', '0',
				0x1F, (byte) 0x81, 0, 2, '2', '3' };
		// Both 1F8100 values join as "331" + "23". The integer comes from the binary byte 3, while
		// the long comes from the text "700". An absent tag gives an empty array, as does a length
		// of 5 over one byte. A byte such as 0xC8 comes back untouched.
		UPB_ExtraDataFormatter formatter = new UPB_ExtraDataFormatter(extra);
		assertEquals("33123", new String(formatter.getExtraDataTag(userData)));
		assertEquals(Integer.valueOf(3), formatter.getExtraDataTagToInteger(new byte[] { 0x1F, (byte) 0x81, 1 }));
		assertEquals(Long.valueOf(700), formatter.getExtraDataTagToLong(new byte[] { 0x1F, (byte) 0x81, 6 }));
		assertEquals(0, formatter.getExtraDataTag(new byte[] { 0x1F, (byte) 0x81, 0x20 }).length);
		assertEquals(0, new UPB_ExtraDataFormatter(new byte[] { 0x1F, (byte) 0x81, 0, 5, 'a' }).getExtraDataTag(userData).length);
		assertArrayEquals(new byte[] { (byte) 0xC8, 'a' },
				new UPB_ExtraDataFormatter(new byte[] { 0x1F, (byte) 0x81, 0, 2, (byte) 0xC8, 'a' }).getExtraDataTag(userData));

		UPB_Request_Authorization request = new UPB_Request_Authorization(0, 1, 1, 1000, 1, "600011", 3, 10, "3331234567",
				new byte[0], 101, 9876, "234", "RICARICA TIM 10", null, false);
		// Two calls must give the same bytes, so serialising leaves nothing that changes a later
		// call.
		assertArrayEquals(request.toByteArray(), request.toByteArray());

		// A 300-byte value needs the long length form 0x82 followed by two bytes. Since 300 = 1 ×
		// 256 + 44, that gives 82 01 2C, and reading the tag back must return all 300 bytes.
		byte[] container = { 31, (byte) 132, 0 };
		UPB_CommandFromPos_Confirm confirm = new UPB_CommandFromPos_Confirm();
		confirm.appendExtradataTag(container, new byte[300]);
		assertArrayEquals(new byte[] { 31, (byte) 132, 0, (byte) 0x82, 1, 44 }, Arrays.copyOf(confirm.getExtradata(), 6));
		assertEquals(300, ((byte[]) new UPB_ExtraDataFormatter(confirm.getExtradata()).getExtraDataTags(container).get(0)).length);
	}

	@Test
	public void serverErrorQueuesAbortOrFeedbackAsConfigured() throws IOException {
		// With neither setting nothing is queued. SendA0OnError alone queues
		// GpeCommand_SendAbortToWEC, and adding WaitForE0OnError queues the WithFeedBack variant.
		// WaitForE0OnError alone queues GpeCommand_SendNothingToWECWithFeedBack.
		assertQueuedAfterError(null);
		assertQueuedAfterError(GpeCommand_SendAbortToWEC.class, "SendA0OnError=1");
		assertQueuedAfterError(GpeCommand_SendAbortToWECWithFeedBack.class, "SendA0OnError=1", "WaitForE0OnError=1");
		assertQueuedAfterError(GpeCommand_SendNothingToWECWithFeedBack.class, "WaitForE0OnError=1");
	}

	private static void assertQueuedAfterError(Class queued, String... settings) throws IOException {
		PosHarness.useConf(settings);
		// The processor is built after the settings are written. The error response then adds at
		// most one command to its _commandList.
		CommandProcessor processor = new CommandProcessor(new GpeCommandFactory(7));
		new WECResponse_Error("ERRORE").addCommand(processor);
		assertEquals(queued == null ? 0 : 1, processor._commandList.size());
		if (queued != null) {
			assertEquals(queued, processor._commandList.getFirst().getClass());
		}
	}
}
