/*
 * Runs a console POS against the GPE engine: main reads the arguments (any word that is not upb or
 * upb-offline is taken as the POS number), sends display text to standard output, creates the
 * engine and then reads standard input one line at a time. STATUS is answered straight from the
 * engine's getters. Any other line goes to command(), which builds a CommandFromPos;
 * executeCommand runs it, and its result is processed with a new ExamplePos whose toPosHandle
 * methods print the success or failure. The static _posNumber and _receiptNo are shared by main
 * and command().
 */
package examplepos;

import com.norsarel.gpe.CommandFromPos;
import com.norsarel.gpe.CommandFromPosFactory;
import com.norsarel.gpe.CommandFromPos_Abort;
import com.norsarel.gpe.CommandFromPos_Payment;
import com.norsarel.gpe.CommandFromPos_Return;
import com.norsarel.gpe.CommandFromPos_Withdraw;
import com.norsarel.gpe.DefaultGpe;
import com.norsarel.gpe.GpeInterface;
import com.norsarel.gpe.GpeMessageHandler;
import com.norsarel.gpe.GpeResult_ListOfOptionsElementInterface;
import com.norsarel.gpe.GpeResult_ListOfOptionsInterface;
import com.norsarel.gpe.GpeResult_PanCheckingDataInterface;
import com.norsarel.gpe.GpeResult_PaymentAckFromPosInterface;
import com.norsarel.gpe.GpeResult_ReceiptDataInterface;
import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.UPB_Result_AuthorizationInterface;
import com.norsarel.gpe.UPB_Result_Error;
import com.norsarel.gpe.UPB_Result_ReceiptDataInterface;
import com.norsarel.gpe.std.VariazioneStatoPing;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Example POS: it does the host's part and no more. It creates the engine with DefaultGpe
 * (arguments: [posNumber] [upb|upb-offline]), shows the display messages, reads one command a line
 * from standard input, runs it with executeCommand and prints the reply.
 */
public class ExamplePos implements MessageToPosHandlerInterface {

	/**
	 * Printed whenever command() returns null or throws a RuntimeException, for example "PAYMENT"
	 * with no amount (index out of bounds) or "PAYMENT abc" (NumberFormatException).
	 */
	private static final String USAGE = "commands: PAYMENT amount [preselection n|cashback c|dummycard card], VOID, RETURN amount,"
			+ " WITHDRAW amount, RESPONSE-TO-RECEIPT-ACK, RESPONSE-TO-RECEIPT-NACK, CARD-STATUS, READ-CARD-ONLY, PING,"
			+ " PING-PINPAD, PINPAD-INIT-WITH-EPTS, PINPAD-INIT-WITHOUT-EPTS, ABORT, RESPONSE-TO-CHOICE n,"
			+ " RESPONSE-TO-PANCHECKING ok|ko amount, UPB-AUTHORIZATION operationtype userdatatype userdata|itunes|buoni|buonopasto,"
			+ " UPB-CONFIRM [operationid|bollette], UPB-RESPONSE-TO-CHOICE n transno, STATUS";

	/**
	 * Set by main from a numeric argument and copied into every PAYMENT, RETURN and WITHDRAW
	 * command as its POS id; stays 0 when no number is given.
	 */
	private static int _posNumber = 0;
	/**
	 * Pre-incremented by each PAYMENT, RETURN or WITHDRAW, so the first of them in a run carries
	 * receipt 1, the next 2, and so on; other commands leave it unchanged.
	 */
	private static int _receiptNo = 0;

	public static void main(String[] args) throws Exception {
		// Registered before the engine is created, so the display handler is in place for every
		// message from then on.
		GpeMessageHandler.setPosDisplay((line, text) -> System.out.println("DISPLAY " + line + " " + text));
		boolean upb = false;
		boolean upbOffline = false;
		// Arguments may come in any order and later ones overwrite earlier ones; a non-numeric
		// word other than upb or upb-offline throws NumberFormatException and ends main.
		for (String arg : args) {
			if (arg.equalsIgnoreCase("upb") || arg.equalsIgnoreCase("upb-offline")) {
				upb = true;
				// upb-offline sets both flags, while a later plain "upb" sets upbOffline back to
				// false, so "upb-offline upb" ends up online.
				upbOffline = arg.equalsIgnoreCase("upb-offline");
			} else {
				_posNumber = Integer.parseInt(arg);
			}
		}
		GpeInterface gpe;
		if (upb) {
			// The choice rests on the argument count, not on whether a number was given: "upb"
			// alone uses createInstance(upbOffline), while "7 upb" and also "upb upb-offline" take
			// the numbered factory, the latter with _posNumber 0.
			gpe = args.length > 1 ? DefaultGpe.createInstance(_posNumber, upbOffline) : DefaultGpe.createInstance(upbOffline);
		} else {
			// Any argument at all selects the numbered factory; for example "7" gives
			// createInstance(7).
			gpe = args.length > 0 ? DefaultGpe.createInstance(_posNumber) : DefaultGpe.createInstance();
		}
		System.out.println("GPE started, ready: " + gpe.isReadyToStart());

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// The loop ends when readLine returns null at end of input. Blank or whitespace-only lines
		// are skipped without printing USAGE.
		while ((line = input.readLine()) != null) {
			if (line.trim().isEmpty()) {
				continue;
			}
			System.out.println("> " + line.trim());
			// Splitting the trimmed line on runs of whitespace puts the command name in words[0];
			// "PAYMENT  1000 cashback 200" gives [PAYMENT, 1000, cashback, 200].
			String[] words = line.trim().split("\\s+");
			// STATUS never reaches command() or executeCommand; it only reads state.
			// getVariazioneStatoPing can return null, which is printed as "none".
			if (words[0].equalsIgnoreCase("STATUS")) {
				VariazioneStatoPing change = gpe.getVariazioneStatoPing();
				System.out.println("STATUS ready " + gpe.isReadyToStart() + ", server active " + gpe.getServerIsActive()
						+ ", UPB server active " + gpe.getUPBServerIsActive() + ", change "
						+ (change == null ? "none" : change.getEptsAddress() + " " + (change.getStatusPing() ? "up" : "down"))
						+ ", max retries " + gpe.getMaxNumberOfRetries());
				continue;
			}
			CommandFromPos command;
			try {
				// Missing words or non-numeric numbers inside command() surface as
				// RuntimeException and are handled like an unknown command name.
				command = command(words);
			} catch (RuntimeException e) {
				command = null;
			}
			if (command == null) {
				System.out.println(USAGE);
			} else {
				// A new ExamplePos receives each reply; it has no instance state and writes
				// everything to standard output.
				gpe.executeCommand(command).process(new ExamplePos());
			}
		}
		// System.exit stops the JVM regardless of any other threads still running.
		System.exit(0);
	}

	/**
	 * Command names are matched case-insensitively. Returns null for an unknown name and throws
	 * for missing or non-numeric arguments; main turns both into USAGE.
	 */
	private static CommandFromPos command(String[] words) {
		switch (words[0].toUpperCase()) {
		case "PAYMENT":
			CommandFromPos_Payment payment = new CommandFromPos_Payment();
			// words[1] is parsed before _receiptNo is incremented, so a bad amount does not use up
			// a receipt number. A bad preselection, cashback or dummy-card value parsed after the
			// increment does use one.
			payment.setAmount(Integer.parseInt(words[1]));
			payment.setCashier(1);
			payment.setPosId(_posNumber);
			payment.setReceiptNo(++_receiptNo);
			// Only the single pair words[2] and words[3] is read: "PAYMENT 1000 cashback 200
			// preselection 1" applies only the cashback. A key with no value, or an unknown key,
			// is ignored.
			if (words.length > 3 && words[2].equalsIgnoreCase("preselection")) {
				payment.setPreselection(Integer.parseInt(words[3]));
			} else if (words.length > 3 && words[2].equalsIgnoreCase("cashback")) {
				payment.setCashBackAmount(Integer.parseInt(words[3]));
			} else if (words.length > 3 && words[2].equalsIgnoreCase("dummycard")) {
				payment.setDummyMagneticCard(words[3]);
			}
			// The total amount is always the same as the amount, so "PAYMENT 1000" sets both to
			// 1000.
			payment.setTotalAmount(Integer.parseInt(words[1]));
			return payment;
		case "VOID":
			// VOID and the other commands built by the factory take no arguments, and any extra
			// words after them are ignored.
			return CommandFromPosFactory.createCommandFromPos_Void();
		case "RETURN":
			CommandFromPos_Return refund = new CommandFromPos_Return();
			refund.setAmount(Integer.parseInt(words[1]));
			refund.setCashier(1);
			refund.setPosId(_posNumber);
			refund.setReceiptNo(++_receiptNo);
			return refund;
		case "WITHDRAW":
			CommandFromPos_Withdraw withdraw = new CommandFromPos_Withdraw();
			withdraw.setAmount(Integer.parseInt(words[1]));
			withdraw.setCashier(1);
			withdraw.setPosId(_posNumber);
			withdraw.setReceiptNo(++_receiptNo);
			return withdraw;
		case "RESPONSE-TO-RECEIPT-ACK":
			return CommandFromPosFactory.createCommandFromPos_ResponseAck();
		case "RESPONSE-TO-RECEIPT-NACK":
			return CommandFromPosFactory.createCommandFromPos_ResponseNack();
		case "CARD-STATUS":
			return CommandFromPosFactory.createCommandFromPos_GetCardStatus();
		case "READ-CARD-ONLY":
			return CommandFromPosFactory.createCommandFromPos_ReadCardOnly();
		case "PING":
			return CommandFromPosFactory.createCommandFromPos_Ping();
		case "PING-PINPAD":
			return CommandFromPosFactory.createCommandFromPos_PingPinpad();
		case "PINPAD-INIT-WITH-EPTS":
			return CommandFromPosFactory.createCommandFromPos_InitializePinpadWithEpts();
		case "PINPAD-INIT-WITHOUT-EPTS":
			return CommandFromPosFactory.createCommandFromPos_InitializePinpadWithoutEpts();
		case "ABORT":
			return new CommandFromPos_Abort();
		case "RESPONSE-TO-CHOICE":
			return CommandFromPosFactory.createCommandFromPos_ResponseToChoice(Integer.parseInt(words[1]));
		case "RESPONSE-TO-PANCHECKING":
			// Any word other than "ok" (any case) counts as false, so "ko" and "no" behave alike.
			// words[2] is the amount.
			return CommandFromPosFactory.createCommandFromPos_ResponseToPanChecking(words[1].equalsIgnoreCase("ok"),
					Integer.parseInt(words[2]));
		case "UPB-AUTHORIZATION":
			// The words itunes, buoni and buonopasto select preset requests. Otherwise words[1] is
			// the operation type and words[2] the user data type, with words[3] as the user data
			// or an empty string; for example "UPB-AUTHORIZATION 1 3 3331234567".
			switch (words[1].toLowerCase()) {
			case "itunes":
				return CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest_iTunes();
			case "buoni":
				return CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest_Buoni();
			case "buonopasto":
				return CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest_BuonoPasto();
			default:
				return CommandFromPosFactory.createCommandFromPos_UPB_AuthorizationRequest(Integer.parseInt(words[1]),
						Integer.parseInt(words[2]), words.length > 3 ? words[3] : "");
			}
		case "UPB-CONFIRM":
			// With no argument the factory's plain confirm is used and "bollette" selects its own
			// variant. Any other word must parse as a long operation id, such as the operationid
			// printed by an earlier UPB-AUTHORIZATION reply.
			if (words.length == 1) {
				return CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm();
			}
			if (words[1].equalsIgnoreCase("bollette")) {
				return CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm_Bollette();
			}
			return CommandFromPosFactory.createCommandFromPos_UPB_TransactionConfirm_WithVariableOperationId(Long.parseLong(words[1]));
		case "UPB-RESPONSE-TO-CHOICE":
			// words[1] is the choice and words[2] the transno printed with the UPB authorization.
			return CommandFromPosFactory.createCommandFromPos_UPB_ResponseToChoice(Integer.parseInt(words[1]),
					Integer.parseInt(words[2]));
		default:
			return null;
		}
	}

	/**
	 * DefaultGpe.getResponseType classifies the reply map, and the matching DefaultGpe factory
	 * wraps it for printing. A map of none of the listed types, such as a ping or card status
	 * result, falls through to the final branch.
	 */
	public void toPosHandleSuccess(Map map) {
		Class type = DefaultGpe.getResponseType(map);
		if (type == GpeResult_ReceiptDataInterface.class) {
			GpeResult_ReceiptDataInterface receipt = DefaultGpe.createPaymentResultData(map);
			System.out.println("RECEIPT amount " + receipt.getAuthorizedAmount() + ", card " + receipt.getCardNumber() + " ("
					+ receipt.getCardNumberNotMasked() + "), authorization " + receipt.getAuthorizationCode() + ", tender "
					+ receipt.getPosTenderId() + ", copies " + receipt.getNumberOfCopies());
			printLines(receipt.getReceipt());
		} else if (type == GpeResult_ListOfOptionsInterface.class) {
			// The value printed before each text is the number to send back with
			// RESPONSE-TO-CHOICE.
			for (Object option : DefaultGpe.createListOfOptions(map).getListOfOptions()) {
				GpeResult_ListOfOptionsElementInterface element = (GpeResult_ListOfOptionsElementInterface) option;
				System.out.println("OPTION " + element.getValue() + " " + element.getText().trim());
			}
		} else if (type == GpeResult_PanCheckingDataInterface.class) {
			GpeResult_PanCheckingDataInterface panChecking = DefaultGpe.createPanCheckingData(map);
			// The PAN data is a byte array, turned into text with the platform's default charset.
			System.out.println("PAN-CHECKING acquirer " + panChecking.getAcquirerId() + ", pan " + new String(panChecking.getPanData()));
		} else if (type == GpeResult_PaymentAckFromPosInterface.class) {
			System.out.println("ACK " + DefaultGpe.createAckFromPosResult(map).getResult());
		} else if (type == UPB_Result_AuthorizationInterface.class) {
			UPB_Result_AuthorizationInterface authorization = DefaultGpe.createUPBAuthorization(map);
			System.out.println("UPB-AUTHORIZATION transno " + authorization.getTransNo() + ", operationid "
					+ authorization.getOperationId() + ", userdata " + new String(authorization.getUserData()) + ", userdatatype "
					+ authorization.getUserDataType() + ", voucher amount " + authorization.getAmountBuono() + ", expiry "
					+ authorization.getExpBuono() + ", tender " + authorization.getBuonoTenderID() + ", type "
					+ authorization.getBuonoTypeID());
		} else if (type == UPB_Result_ReceiptDataInterface.class) {
			UPB_Result_ReceiptDataInterface receipt = DefaultGpe.createUPBReceiptData(map);
			System.out.println("UPB-RECEIPT operationid " + receipt.getOperationId() + ", operationtype " + receipt.getOperationType()
					+ ", amount " + receipt.getAmount() + ", userdata " + new String(receipt.getUserData()).trim());
			printLines(receipt.getPrintData());
		} else {
			// Copying into a TreeMap sorts the entries by key, so the printed order is the same on
			// every run.
			System.out.println("SUCCESS " + new TreeMap(map));
		}
	}

	public void toPosHandleFailure(Map map) {
		// The code is read straight from the "UpbErrorCode" key of the map, while the display text
		// and operation id come through UPB_Result_Error.
		UPB_Result_Error error = new UPB_Result_Error(map);
		System.out.println("UPB-ERROR " + map.get("UpbErrorCode") + " " + new String(error.getDisplayData()).trim()
				+ ", operationid " + error.getOperationId());
	}

	public void toPosHandleFailure(int errorCode, String errorDescription) {
		System.out.println("ERROR " + errorCode + " " + errorDescription.trim());
	}

	/**
	 * Prints each element of a receipt or print-data list on its own indented line, using its
	 * toString.
	 */
	private static void printLines(List lines) {
		for (Object line : lines) {
			System.out.println("  | " + line);
		}
	}
}
