/*
 * Parses a payment-receipt reply that reports a refused payment. The reply has the same field
 * layout as the successful receipt reply, but only the amount and the receipt text are kept, and
 * they become a PrintData. The message to the POS is a fixed EPTS error built once in the
 * constructor. As in the success case, prepareCommandProcessor returns the processor to
 * READY-STATE with a start command queued.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.PrintData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WECResponse_ReceiptDataPaymentError extends AbstractWECResponse {

	private int _amount;
	private PrintData _printData;
	private MessageToPosInterface _messageToPosError;
	
	public WECResponse_ReceiptDataPaymentError(byte[] dataFromEpts) throws IOException {
		super(dataFromEpts);

		// Every field is read in layout order even when it is discarded, because each read
		// advances past it; acquirer, currency and print type are read here only to reach the
		// amount.
		int acquirerId = readInt();
        int currencyType = readInt();        
        int intAmountLength = 9;
        byte[] amountVector = new byte[intAmountLength];
        readInt(amountVector);
        // The nine amount characters must be decimal digits, otherwise parseInt throws and the
        // constructor fails.
        _amount = Integer.parseInt(new String(amountVector));
        int typeOfPrint = readInt();
        int storeCodeLenght = 15;
        byte[] storeCode = new byte[storeCodeLenght];
        readInt(storeCode);
        int terminalCodeLenght = 8;
        byte[] terminalCode = new byte[terminalCodeLenght];
        readInt(terminalCode);
        int transIdLenght = 8;
        byte[] transId = new byte[transIdLenght];
        readInt(transId);
        int authCodeLenght = 12;
        byte[] authCode = new byte[authCodeLenght];
        readInt(authCode);
        int receiptDateLenght = 8;
        byte[] receiptDate = new byte[receiptDateLenght];
        readInt(receiptDate);
        int receiptTimeLenght = 6;
        byte[] receiptTime = new byte[receiptTimeLenght];
        readInt(receiptTime);        
        int panLen = readInt();
        byte[] pan = new byte[panLen];
        readInt(pan);        
        int receiptDataHsb = readInt();
        int receiptDataLsb = readInt();
        // High value times 256 plus low value: 0 and 120 give a 120-byte receipt block.
        int receiptDataLen = (receiptDataHsb*256+receiptDataLsb);
        byte[] receiptData = new byte[receiptDataLen];
        readInt(receiptData);        
        int xtraDataHsb = readInt();
        int xtraDataLsb = readInt();
        int xtraDataLen = (xtraDataHsb*256+xtraDataLsb);
        byte[] xtraData = new byte[xtraDataLen];
        readInt(xtraData);

		_printData = new PrintData(new ByteArrayInputStream(receiptData), _amount);
        // The error is created once, so every getMessageToPos call returns this same instance.
        _messageToPosError = MessageToPos_Error.createEptsError("Autorizzazione negata");
	}

	public PrintData getPrintData() {
		return _printData;
	}
	
	public MessageToPosInterface getMessageToPos() {
		return _messageToPosError;
	}

	/**
	 * No command is queued here; the processor is set up by prepareCommandProcessor.
	 */
	public void addCommand(CommandProcessorInterface commandProcessor) {
	}

	public void prepareCommandProcessor(CommandProcessorInterface commandProcessor) {
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
	}
}
