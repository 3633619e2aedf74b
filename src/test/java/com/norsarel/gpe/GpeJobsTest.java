/*
 * Exercises each POS job end to end against a WecServerStandIn server running in this process,
 * started once for the class on PosHarness.WEC_PORT. Each test creates an engine through a
 * DefaultGpe factory, sends commands with PosHarness.run and checks the recorded reply through
 * DefaultGpe's wrappers. Before every test the conf copy is rewritten with only NO_PING added, the
 * server's card and pinpad settings are restored and its exchange log is cleared, so changes made
 * by one test do not reach the next. exchanged() polls that log to check what the engine actually
 * sent.
 */
package com.norsarel.gpe;

import static com.norsarel.gpe.PosHarness.DISPLAY;
import static com.norsarel.gpe.PosHarness.payment;
import static com.norsarel.gpe.PosHarness.run;
import static com.norsarel.gpe.PosHarness.serverSettings;
import static com.norsarel.gpe.PosHarness.useConf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import wecserver.WecServerStandIn;

/**
 * One test a job of the POS: engine from DefaultGpe, commands through executeCommand, replies
 * through DefaultGpe's wrappers, against the server stand-in. The ping thread is off here (its
 * job is in ServerMonitoringTest), so that no ping moves the engine to the backup server.
 */
public class GpeJobsTest {

	/**
	 * Appended to every conf written here. Later lines override earlier keys in
	 * PosHarness.useConf, so tests that add settings pass NO_PING again before their own.
	 */
	private static final String NO_PING = "WEC_WinEPTSPingEnabled=0";
	/**
	 * Shared by all tests; not final because pingSucceedsWhileTheServerAnswers stops it and puts a
	 * new server in its place.
	 */
	private static WecServerStandIn server;

	@BeforeClass
	public static void startServer() throws IOException {
		// The conf is written before the server or any engine starts.
		useConf(NO_PING);
		server = PosHarness.startServer(PosHarness.WEC_PORT);
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		server.stop();
	}

	@Before
	public void reset() throws IOException {
		// Tests that add settings mostly create their engine after calling useConf.
		// maxNumberOfRetriesComesFromConf instead checks that an engine already created picks up
		// the new value.
		useConf(NO_PING);
		PosHarness.resetServerSettings();
		// Clearing the log makes exchanged() look only at this test's traffic.
		server.exchanges.clear();
	}

	/** Whether the server has had an exchange whose line holds part, waiting up to a second. */
	private static boolean exchanged(String part) throws InterruptedException {
		// 20 tries at 50 ms is about one second, and the method returns as soon as any logged line
		// contains part. The lock on server.exchanges is held only while the list is streamed and
		// is released during the sleep, so the server can keep adding lines.
		for (int wait = 0; wait < 20; wait++) {
			synchronized (server.exchanges) {
				if (server.exchanges.stream().anyMatch(line -> line.contains(part))) {
					return true;
				}
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void engineStartsFromEachFactoryAndRecordsTheVersions() throws IOException {
		// The register is deleted first, so the assertions check lines written by these four calls
		// rather than by an earlier run. The calls cover the four createInstance forms: none, POS
		// number, UPB offline flag, and both.
		File register = new File("ComponentVersion.txt");
		register.delete();
		assertTrue(DefaultGpe.createInstance().isReadyToStart());
		assertTrue(DefaultGpe.createInstance(7).isReadyToStart());
		assertTrue(DefaultGpe.createInstance(false).isReadyToStart());
		assertTrue(DefaultGpe.createInstance(7, true).isReadyToStart());
		List<String> lines = Files.readAllLines(register.toPath());
		assertTrue(lines.contains("GPE-LITE (GPE)=1.29.033 17-09-2020"));
		assertTrue(lines.contains("GPE-LITE (UPB) ONLINE=1.29.033 17-09-2020"));
		assertTrue(lines.contains("GPE-LITE (UPB) OFFLINE=1.29.033 17-09-2020"));
		assertTrue(lines.contains("WeClient=3.2.1 15-06-2020"));
		assertTrue(lines.contains("Pinpad=PP100-0001 FW-3.2.1"));
	}

	@Test
	public void paymentGivesTheReceiptOfThePinpadCard() {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// The expected amount 12345 and card 499912******1234 come from the server settings that
		// reset() restores. The receipt shows 12345 as "123,45", two decimals after a comma.
		GpeResult_ReceiptDataInterface receipt = run(gpe, CommandFromPosFactory.createCommandFromPos_Payment()).receipt();
		assertEquals(12345, receipt.getAuthorizedAmount().intValue());
		assertEquals("499912******1234", receipt.getCardNumber());
		assertEquals("4999123456781234", receipt.getCardNumberNotMasked());
		assertEquals(7, receipt.getPosTenderId().intValue());
		assertEquals(2, receipt.getNumberOfCopies().intValue());
		assertTrue(receipt.getAuthorizationCode().startsWith("A"));
		assertTrue(receipt.getReceipt().contains("AUTORIZZAZIONE " + receipt.getAuthorizationCode()));
		assertTrue(receipt.getReceipt().contains("CARTA 499912******1234"));
		assertTrue(receipt.getReceipt().contains("IMPORTO EUR 123,45"));

		assertEquals(12345, run(gpe, CommandFromPosFactory.createCommandFromPos_PaymentNoPreselection()).receipt()
				.getAuthorizedAmount().intValue());
		assertEquals(12345, run(gpe, CommandFromPosFactory.createCommandFromPos_PaymentWithPreselection(1)).receipt()
				.getAuthorizedAmount().intValue());
		// A cashback of 2500 gives an authorized amount of 5000, and the extra data holds 2500
		// padded with zeros to nine digits.
		GpeResult_ReceiptDataInterface cashback = run(gpe, CommandFromPosFactory.createCommandFromPos_PaymentWithCashback(2500)).receipt();
		assertEquals(5000, cashback.getAuthorizedAmount().intValue());
		assertTrue(new String(cashback.getExtraData()).contains("000002500"));
		assertEquals("9999910477777777778", run(gpe, CommandFromPosFactory.createCommandFromPos_PaymentWithDummyCard()).receipt()
				.getCardNumberNotMasked());
	}

	@Test
	public void paymentOverTheLimitIsDeniedAndServerErrorsReachThePos() {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// An amount of 200000 is refused with code 102 and the description shown. A missing card
		// then also gives 102, with the server's text trimmed.
		PosHarness denied = run(gpe, payment(200000));
		assertEquals(102, denied.errorCode);
		assertEquals("Autorizzazione negata", denied.errorDescription);

		// The running server reads serverSettings directly, so the change needs no restart;
		// reset() undoes it before the next test.
		serverSettings.setProperty("cardPresent", "false");
		PosHarness error = run(gpe, payment(1000));
		assertEquals(102, error.errorCode);
		assertEquals("CARTA NON PRESENTE", error.errorDescription.trim());
	}

	@Test
	public void optionIsChosenAmongTheCardApplications() {
		// Two applications give three options: the two applications plus ANNULLA with value 0.
		// BANCOMAT sits at index 1 with value 2.
		serverSettings.setProperty("applications", "VISA,BANCOMAT");
		GpeInterface gpe = DefaultGpe.createInstance(7);
		PosHarness list = run(gpe, payment(1000));
		assertEquals(GpeResult_ListOfOptionsInterface.class, DefaultGpe.getResponseType(list.success));
		List options = DefaultGpe.createListOfOptions(list.success).getListOfOptions();
		assertEquals(3, options.size());
		assertEquals("BANCOMAT", ((GpeResult_ListOfOptionsElementInterface) options.get(1)).getText().trim());
		assertEquals(2, ((GpeResult_ListOfOptionsElementInterface) options.get(1)).getValue().intValue());
		assertEquals("ANNULLA", ((GpeResult_ListOfOptionsElementInterface) options.get(2)).getText());
		assertEquals(0, ((GpeResult_ListOfOptionsElementInterface) options.get(2)).getValue().intValue());

		// Either the plain or the UPB response-to-choice command answers the list, and each answer
		// needs a fresh payment first. Choosing 0 ends the payment with 102.
		assertTrue(run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseToChoice(2)).receipt().getReceipt()
				.contains("APPLICAZIONE BANCOMAT"));
		run(gpe, payment(1000));
		assertTrue(run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_ResponseToChoice(1, 1)).receipt().getReceipt()
				.contains("APPLICAZIONE VISA"));
		run(gpe, payment(1000));
		assertEquals(102, run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseToChoice(0)).errorCode);
	}

	@Test
	public void panCheckingIsAnsweredWithItsResult() {
		// With panCheck on, the payment reply is PAN checking data instead of a receipt. Answering
		// true with 900 authorizes 900 rather than the 1000 requested, while answering false gives
		// 102.
		serverSettings.setProperty("panCheck", "true");
		GpeInterface gpe = DefaultGpe.createInstance(7);
		PosHarness check = run(gpe, payment(1000));
		assertEquals(GpeResult_PanCheckingDataInterface.class, DefaultGpe.getResponseType(check.success));
		assertEquals("4999123456781234", new String(DefaultGpe.createPanCheckingData(check.success).getPanData()));
		assertEquals(900, run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseToPanChecking(true, 900)).receipt()
				.getAuthorizedAmount().intValue());

		run(gpe, payment(1000));
		assertEquals(102, run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseToPanChecking(false, 900)).errorCode);
	}

	@Test
	public void voidAuthorizesTheCardReadOnThePinpadOrTheSupervisorKey() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// The server log must show the card read on the pinpad and then an authorization. With
		// VoidWithoutCard=1 a new engine is created after useConf, and the void carries a
		// different card number without a pinpad card.
		assertEquals("4999123456781234", run(gpe, CommandFromPosFactory.createCommandFromPos_Void()).receipt().getCardNumberNotMasked());
		assertTrue(exchanged("read card"));
		assertTrue(exchanged("authorization 178"));

		useConf(NO_PING, "VoidWithoutCard=1");
		gpe = DefaultGpe.createInstance(7);
		assertEquals("017777777755555", run(gpe, CommandFromPosFactory.createCommandFromPos_Void()).receipt().getCardNumberNotMasked());
	}

	@Test
	public void returnGivesTheReceiptOfTheReturnedAmount() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		assertEquals(12345, run(gpe, CommandFromPosFactory.createCommandFromPos_Return()).receipt().getAuthorizedAmount().intValue());
		// The authorization line must also carry the amount 12345 from the receipt.
		assertTrue(exchanged("authorization 180 amount 12345"));
	}

	@Test
	public void withdrawGivesTheReceiptOfTheWithdrawnAmount() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		assertEquals(12345, run(gpe, CommandFromPosFactory.createCommandFromPos_Withdraw()).receipt().getAuthorizedAmount().intValue());
		assertTrue(exchanged("authorization 182 amount 12345"));
	}

	@Test
	public void receiptIsAcknowledgedOrRefused() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		run(gpe, payment(1000));
		// An ack gives Result SUCCESS and sends an ": ack" line. A nack after a new payment gives
		// error 600 and sends a nack line.
		PosHarness ack = run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseAck());
		assertEquals("SUCCESS", DefaultGpe.createAckFromPosResult(ack.success).getResult());
		assertTrue(exchanged(": ack"));

		run(gpe, payment(1000));
		assertEquals(600, run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseNack()).errorCode);
		assertTrue(exchanged("nack"));
	}

	@Test
	public void ackWaitsForTheServerFeedbackWhenConfigured() throws IOException {
		// The ack reply is read straight from the map: Result SUCCESS and UsedRetries 0.
		useConf(NO_PING, "WaitForE0OnAck=1");
		GpeInterface gpe = DefaultGpe.createInstance(7);
		run(gpe, payment(1000));
		PosHarness ack = run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseAck());
		assertEquals("SUCCESS", ack.success.get("Result"));
		assertEquals(0, ack.success.get("UsedRetries"));
	}

	@Test
	public void ackAfterUpbOperationIsAcknowledgedWithoutSendingAnything() throws Exception {
		// After a UPB authorization the ack succeeds without any ": ack" line reaching the server.
		// assertFalse only passes after exchanged has waited the full second. The ping that
		// follows shows the engine still serves commands.
		GpeInterface gpe = DefaultGpe.createInstance(false);
		run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest(1, 3, "3331234567"));
		PosHarness ack = run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseAck());
		assertEquals("SUCCESS", DefaultGpe.createAckFromPosResult(ack.success).getResult());
		assertFalse(exchanged(": ack"));
		assertEquals("SUCCESS", run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).success.get("Result"));
	}

	@Test
	public void cardStatusFollowsThePinpadCard() {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// The card status follows the cardPresent setting on the same engine, with no need to
		// recreate it.
		assertEquals("INSERTED", run(gpe, CommandFromPosFactory.createCommandFromPos_GetCardStatus()).success.get("CardStatus"));
		serverSettings.setProperty("cardPresent", "false");
		assertEquals("NOT INSERTED", run(gpe, CommandFromPosFactory.createCommandFromPos_GetCardStatus()).success.get("CardStatus"));
	}

	@Test
	public void readCardOnlyGivesTheCardNumberOfTrack2() {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// Track2AsString carries the same card number that the payment receipts show unmasked.
		assertEquals("4999123456781234", run(gpe, CommandFromPosFactory.createCommandFromPos_ReadCardOnly()).success.get("Track2AsString"));
	}

	@Test
	public void pingSucceedsWhileTheServerAnswers() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		assertEquals("SUCCESS", run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).success.get("Result"));
		// With the server stopped, the next ping fails with 100. The finally block starts a new
		// server on the same port even if the assertion fails, so later tests and stopServer still
		// have one.
		server.stop();
		try {
			assertEquals(100, run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).errorCode);
		} finally {
			server = PosHarness.startServer(PosHarness.WEC_PORT);
		}
	}

	@Test
	public void pingPinpadReportsItsStateAndWritesItsInfoOnceADay() throws IOException {
		File info = new File("PinPadInfo.sw");
		// The file is deleted so that only this ping can have written it. The firmware setting is
		// changed to FW-9.9.9 after the engine is created, yet the file is expected to hold
		// FW-3.2.1, together with today's date in dd-MM-yyyy form. pinpadOk false then gives 203.
		info.delete();
		GpeInterface gpe = DefaultGpe.createInstance(7);
		serverSettings.setProperty("pinpadFirmware", "FW-9.9.9");
		assertEquals("SUCCESS", run(gpe, CommandFromPosFactory.createCommandFromPos_PingPinpad()).success.get("Result"));
		List<String> lines = Files.readAllLines(info.toPath());
		assertTrue(lines.contains("Date=" + new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date())));
		assertTrue(lines.contains("FirmwareVersion=FW-3.2.1"));

		serverSettings.setProperty("pinpadOk", "false");
		assertEquals(203, run(gpe, CommandFromPosFactory.createCommandFromPos_PingPinpad()).errorCode);
	}

	@Test
	public void pinpadInitializationRepliesReachThePos() throws Exception {
		// DISPLAY is cleared and the handler is set before the engine starts, and entries are
		// recorded as "line text". receipt() asserts that a receipt came back, so both
		// initializations must reply with receipt data.
		PosHarness.recordDisplay();
		GpeInterface gpe = DefaultGpe.createInstance(7);
		run(gpe, CommandFromPosFactory.createCommandFromPos_InitializePinpadWithEpts()).receipt();
		assertTrue(DISPLAY.contains("7 RICEZIONE CHIAVI"));
		assertTrue(exchanged("authorization 184"));
		run(gpe, CommandFromPosFactory.createCommandFromPos_InitializePinpadWithoutEpts()).receipt();
	}

	@Test
	public void abortIsSentAndCancelsOnBehalfOfThePos() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// The POS gets error 600 for its own abort, and the server log must show the abort was
		// sent.
		assertEquals(600, run(gpe, new CommandFromPos_Abort()).errorCode);
		assertTrue(exchanged("abort"));
	}

	@Test
	public void upbAuthorizationGivesOperationAndExtraDataOrAnError() {
		// POS 7 with online UPB. Operation ids grow from one authorization to the next, and empty
		// user data gives a map failure with UpbErrorCode 1001 and its display text.
		GpeInterface gpe = DefaultGpe.createInstance(7, false);
		PosHarness reply = run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest(1, 3, "3331234567"));
		assertEquals(UPB_Result_AuthorizationInterface.class, DefaultGpe.getResponseType(reply.success));
		UPB_Result_AuthorizationInterface topUp = DefaultGpe.createUPBAuthorization(reply.success);
		assertEquals(1, topUp.getTransNo().intValue());
		assertEquals("3331234567", new String(topUp.getUserData()));
		assertEquals(3, topUp.getUserDataType().intValue());

		UPB_Result_AuthorizationInterface iTunes = DefaultGpe.createUPBAuthorization(
				run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest_iTunes()).success);
		assertEquals("5049985867356929", new String(iTunes.getUserData()));
		assertTrue(iTunes.getOperationId() > topUp.getOperationId());

		UPB_Result_AuthorizationInterface buoni = DefaultGpe.createUPBAuthorization(
				run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest_Buoni()).success);
		assertEquals(700, buoni.getAmountBuono().longValue());
		assertEquals("31/12/2027", buoni.getExpBuono());
		assertEquals(21, buoni.getBuonoTenderID().intValue());
		assertEquals(1, buoni.getBuonoTypeID().intValue());

		UPB_Result_AuthorizationInterface buonoPasto = DefaultGpe.createUPBAuthorization(
				run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest_BuonoPasto()).success);
		assertEquals("12345678901234567890", new String(buonoPasto.getUserData()));

		PosHarness error = run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest(1, 3, ""));
		assertEquals(1001, error.failure.get("UpbErrorCode"));
		assertEquals("DATI UTENTE MANCANTI", new String(new UPB_Result_Error(error.failure).getDisplayData()).trim());
	}

	@Test
	public void upbConfirmGivesTheReceiptDataOfTheOperation() {
		GpeInterface gpe = DefaultGpe.createInstance(7, false);
		// The confirm carries the operation id returned by the authorization, and the receipt
		// echoes that id, the amount 1000 and the user data. An unknown id such as 99 gives
		// UpbErrorCode 1002.
		Long operationId = DefaultGpe.createUPBAuthorization(
				run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest(1, 3, "3331234567")).success).getOperationId();
		PosHarness reply = run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm_WithVariableOperationId(operationId));
		assertEquals(UPB_Result_ReceiptDataInterface.class, DefaultGpe.getResponseType(reply.success));
		UPB_Result_ReceiptDataInterface receipt = DefaultGpe.createUPBReceiptData(reply.success);
		assertEquals(operationId, receipt.getOperationId());
		assertEquals(1000, receipt.getAmount().intValue());
		assertEquals("3331234567", new String(receipt.getUserData()).trim());
		assertTrue(receipt.getPrintData().contains("IMPORTO EUR 10,00"));
		assertTrue(receipt.getPrintData().contains("OPERAZIONE " + operationId));

		// the first operation of the stand-in has the id that the factory's plain confirms carry
		assertEquals(1036L, DefaultGpe.createUPBReceiptData(
				run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm()).success).getOperationId().longValue());
		assertEquals(1036L, DefaultGpe.createUPBReceiptData(
				run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm_Bollette()).success).getOperationId().longValue());

		PosHarness error = run(gpe, CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm_WithVariableOperationId(99));
		assertEquals(1002, error.failure.get("UpbErrorCode"));
	}

	@Test
	public void displayShowsWaitMessagesAndListedStatusNotifications() throws IOException {
		PosHarness.recordDisplay();
		GpeInterface gpe = DefaultGpe.createInstance(7);
		run(gpe, CommandFromPosFactory.createCommandFromPos_Ping());
		assertTrue(DISPLAY.contains("5 ATTESA AUTORIZZ."));
		run(gpe, payment(1000));
		assertTrue(DISPLAY.contains("3 DIGITARE PIN"));

		useConf(NO_PING, "StatusNotificationList=02");
		gpe = DefaultGpe.createInstance(7);
		DISPLAY.clear();
		run(gpe, payment(1000));
		assertFalse(DISPLAY.contains("3 DIGITARE PIN"));
	}

	@Test
	public void invalidCommandsGiveError501AndTheEngineStaysUsable() throws Exception {
		GpeInterface gpe = DefaultGpe.createInstance(7);
		// The payment has no amount set, so it gets 501 with a description naming the field. A
		// choice answer with no pending choice gets a 501 sequence error, and the ping afterwards
		// shows both errors left the engine usable.
		CommandFromPos_Payment noAmount = new CommandFromPos_Payment();
		noAmount.setCashier(1);
		noAmount.setPosId(7);
		noAmount.setReceiptNo(1);
		noAmount.setTotalAmount(0);
		PosHarness missing = run(gpe, noAmount);
		assertEquals(501, missing.errorCode);
		assertTrue(missing.errorDescription.contains("Missing field \"amount\""));

		PosHarness outOfOrder = run(gpe, CommandFromPosFactory.createCommandFromPos_ResponseToChoice(1));
		assertEquals(501, outOfOrder.errorCode);
		assertTrue(outOfOrder.errorDescription.startsWith("POS sequence error"));

		assertEquals("SUCCESS", run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).success.get("Result"));

		// an internal error re-initializes the engine with its own POS number
		CommandFromPos_Payment notHex = payment(1000);
		// A dummy card of XYZ gives 400. The log is cleared so the exchange check sees only the
		// later ping, whose node 00007 shows the engine still uses POS number 7.
		notHex.setDummyMagneticCard("XYZ");
		assertEquals(400, run(gpe, notHex).errorCode);
		server.exchanges.clear();
		assertEquals("SUCCESS", run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).success.get("Result"));
		assertTrue(exchanged("node 00007: ping EPTS"));
	}

	@Test
	public void maxNumberOfRetriesComesFromConf() throws IOException {
		// The value is 2 from the copied conf. After useConf adds NumberOfRetriesForAck=4, the
		// same engine instance returns 4 without being recreated.
		GpeInterface gpe = DefaultGpe.createInstance(7);
		assertEquals(2, gpe.getMaxNumberOfRetries());
		useConf(NO_PING, "NumberOfRetriesForAck=4");
		assertEquals(4, gpe.getMaxNumberOfRetries());
	}

	@Test
	public void serverErrorIsFollowedByAbortWithFeedbackWhenConfigured() throws Exception {
		// With both settings and no card, the payment fails with 102. The log must show the abort
		// answered with E0, and the engine must then still answer a ping.
		useConf(NO_PING, "SendA0OnError=1", "WaitForE0OnError=1");
		serverSettings.setProperty("cardPresent", "false");
		GpeInterface gpe = DefaultGpe.createInstance(7);
		assertEquals(102, run(gpe, payment(1000)).errorCode);
		assertTrue(exchanged("abort -> E0"));
		assertEquals("SUCCESS", run(gpe, CommandFromPosFactory.createCommandFromPos_Ping()).success.get("Result"));
	}
}
