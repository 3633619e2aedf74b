/*
 * Turns a receipt byte stream into print lines, all inside the constructor. Each pass reads a
 * one-byte field type, looks up its description in the receipt fields map, and hands both to
 * ReceiptDataFactory. The factory reads the field's bytes and builds the line lists, which the
 * getters then return.
 */
package com.norsarel.gpe.std;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class UPB_PrintData {

	private List _listOfPrintLines;
	private List _listOfPrintLinesMap;
	private UPB_ReceiptFieldsMap receiptFieldsMap;

	public UPB_PrintData(ByteArrayInputStream buffer, int amount) throws IOException {
		receiptFieldsMap = new UPB_ReceiptFieldsMap();
		ReceiptDataFactory factory = new ReceiptDataFactory(buffer, amount);
		StringBuffer temporaryBuffer = new StringBuffer();

		// The loop stops when two or fewer bytes remain, so the last two bytes are never read as a
		// field type.
		while(buffer.available() > 2){
			int typeOfField = buffer.read();
			factory.read(typeOfField,temporaryBuffer,typeOfFieldPrefix(typeOfField));
		}
		_listOfPrintLines = factory.getListOfPrintLines();
		_listOfPrintLinesMap = factory.getListOfPrintLinesMap();
	}


	private String typeOfFieldPrefix(int typeOfField) {
		// Integer.toHexString gives lowercase hex with no leading zero, so 13 becomes "0xd", which
		// matches the map's keys.
		String strTypeOfField = "0x" + Integer.toHexString(typeOfField);
		String typeOfFieldString = receiptFieldsMap.getFieldDescription(strTypeOfField);
		return typeOfFieldString;
	}


	public Iterator iterator() { return _listOfPrintLines.iterator(); }


	public List getReceiptText() { return _listOfPrintLines;}


	public List getReceiptTextMap() { return _listOfPrintLinesMap;}


}
