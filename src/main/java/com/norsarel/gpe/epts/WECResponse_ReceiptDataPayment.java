/*
 * Parses one payment-receipt reply from the EPTS into fields, then turns those fields into a
 * receipt message for the POS. The constructor reads the reply in a fixed field order through the
 * base-class readers. It looks up the tender id, copy count and bypass flag for the acquirer in
 * the card mapping resource, and wraps the receipt text in a PrintData. getMessageToPos later
 * packages these fields. prepareCommandProcessor returns the processor to READY-STATE and queues a
 * start command, so the next POS request begins a new cycle.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.GpeResourceReader_CardMapping;
import com.norsarel.gpe.std.PrintData;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WECResponse_ReceiptDataPayment extends AbstractWECResponse {

	private int _acquirerID;
	private int _posTenderID;
	private int _numberOfCopies;

	private int _amount;

	private int _typeOfPrint;
	private int _copiesToPrint;
	
	private PrintData _printData;

	private byte[] _extraData;

	private int _currencyType;
	
	public WECResponse_ReceiptDataPayment(byte[] dataFromEpts) throws IOException {

		super(dataFromEpts);
		
		// The reads must follow the reply layout exactly, because each readInt call consumes the
		// next part of the data; reading one field out of order shifts every field after it.
		_acquirerID = readInt();
		GpeResourceReader_CardMapping cardMapping = new GpeResourceReader_CardMapping();
		_posTenderID = cardMapping.getPosTenderId(_acquirerID);
		_numberOfCopies = cardMapping.getNumberOfCopies(_acquirerID);
		
		_currencyType = readInt();
		
		int intAmountLength = 9;
		byte[] amountVector = new byte[intAmountLength];
		readInt(amountVector);
		// The nine amount characters are parsed as a decimal integer, so any non-digit content
		// makes parseInt throw; nine digits always fit in an int.
		_amount = Integer.parseInt(new String(amountVector));
		
		_typeOfPrint = readInt();		
		// The copy count starts from the print-type mapping; when the acquirer's bypass flag in
		// the card mapping is 0, it is replaced by the mapping's own copy count.
		_copiesToPrint = setCopiesToPrintFromTypeOfPrint(_typeOfPrint);
		if(cardMapping.getBypassNumberOfCopies(_acquirerID) == 0){
			_copiesToPrint = _numberOfCopies;
		}
		
		// These fixed-width fields are read only to move past them and none is kept; dropping a
		// read would misalign the length bytes that follow.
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
		// The length is two values, high first: 1 and 44 give 1*256+44 = 300 bytes of receipt
		// data.
		int receiptDataLen = receiptDataHsb*256+receiptDataLsb;
		byte[] receiptData = new byte[receiptDataLen];
		readInt(receiptData);
		
		int xtraDataHsb = readInt();
		int xtraDataLsb = readInt();
		int xtraDataLen = xtraDataHsb*256+xtraDataLsb;
		_extraData = new byte[xtraDataLen];
		readInt(_extraData);

		_printData = new PrintData(new ByteArrayInputStream(receiptData),_amount);
	}
	
	/**
	 * Maps the print type to a copy count: 48 gives 1, 49 and 50 give 2, and any other value gives
	 * 0.
	 */
	private int setCopiesToPrintFromTypeOfPrint(int typeOfPrint){
		if(typeOfPrint == 48){
			return 1;
		}else if(typeOfPrint == 49){
			return 2;
		}else if(typeOfPrint == 50){
			return 2;
		}
		return 0;
	}
	
	public PrintData getPrintData() {
		return _printData;
	}
	
	public MessageToPosInterface getMessageToPos() {
		MessageToPos_Receipt messageToPosReceipt = createMessageToPos();
		return messageToPosReceipt;
	}

	/**
	 * Each call builds a new MessageToPos_Receipt from the parsed fields and from the PrintData
	 * views of the receipt.
	 */
	private MessageToPos_Receipt createMessageToPos() {
		
		MessageToPos_Receipt messageToPosReceipt = 
			new MessageToPos_Receipt(
				new Integer(_amount),
				_printData.getReceiptText(),
				new Integer(_numberOfCopies),
				new Integer(_posTenderID),
				new Integer(_typeOfPrint),
				_printData.getPrintDataMap(),
				_printData.getCardNumberNotMasked(),
				new Integer(_copiesToPrint),
				_extraData,
				new Integer(_acquirerID),
				new Integer(_currencyType)
		);
		return messageToPosReceipt;
	}

	public void addCommand(CommandProcessorInterface commandProcessor) {
		// nothing to do
	}

	/**
	 * Closes the cycle: the status goes back to READY-STATE and a start command is queued for the
	 * processor's next run.
	 */
	public void prepareCommandProcessor(CommandProcessorInterface commandProcessor) {
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
	}
}
