/*
 * Parses a receipt buffer into a field map and a list of print lines. Each loop pass reads one
 * field type byte, and ReceiptDataFactory then consumes that field's value. The value is stored
 * under the name ReceiptFieldsMap gives for the type's hex code. Print lines and the unmasked card
 * number are taken from the factory once the whole buffer is read.
 */
package com.norsarel.gpe.std;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrintData
{
    private List _listOfPrintLines;
    private ReceiptFieldsMap receiptFieldsMap = new ReceiptFieldsMap();
    private Map _printDataMap = new HashMap();
    private String _cardNumberNotMasked;

    
	public PrintData(ByteArrayInputStream buffer, int amount) throws IOException
	{
		int typeOfField = 0;
		String value = null;

		ReceiptDataFactory factory = new ReceiptDataFactory(buffer, amount);
		StringBuffer temporaryBuffer = new StringBuffer();
		// The factory reads from the same stream, so it must advance past each value for the next
		// byte read to be a type.
		while (buffer.available() > 0)
		{
			typeOfField = buffer.read();
			value = factory.read(typeOfField, temporaryBuffer, typeOfFieldPrefix(typeOfField));
			// Integer.toHexString is lowercase and unpadded, so type 26 gives key "0x1a" and type
			// 5 gives "0x5". A repeated type overwrites the earlier value.
			this._printDataMap.put(this.receiptFieldsMap.getFieldName("0x" + Integer.toHexString(typeOfField)), value);
		}
		this._listOfPrintLines = factory.getListOfPrintLines();
		this._cardNumberNotMasked = factory.getCardNumberNotMasked();
	}

	
	private String typeOfFieldPrefix(int typeOfField)
	{
		String strTypeOfField = "0x" + Integer.toHexString(typeOfField);
		String typeOfFieldString = this.receiptFieldsMap.getFieldDescription(strTypeOfField);
		return (typeOfFieldString);
	}

	
	public Iterator iterator()
	{
		return (this._listOfPrintLines.iterator());
	}

	
	public List getReceiptText()
	{
		return (this._listOfPrintLines);
	}

	
	public Map getPrintDataMap()
	{
		return (this._printDataMap);
	}

	
	public String getCardNumberNotMasked()
	{
		return (this._cardNumberNotMasked);
	}
}
