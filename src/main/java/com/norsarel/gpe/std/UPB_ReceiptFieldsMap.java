/*
 * Maps a field type code, written as "0x" plus lowercase hex, to a field name. It then looks that
 * name up in the "upb-receipt-mapping" resource to get the description text.
 */
package com.norsarel.gpe.std;

import java.util.HashMap;
import java.util.Map;

public class UPB_ReceiptFieldsMap {

	UPB_ReceiptFieldsMap() {
		map.put("0x31","UPBRetailerCode");
		map.put("0x32","StoreCode");
		map.put("0x33","TerminalCode");
		map.put("0x34","DoubleSizeString");
		map.put("0x35","StandardSizeString");
		map.put("0x36","HalfSizeString");
		map.put("0x37","AccountNumber");
		map.put("0x38","TelephoneNumber");
		map.put("0x39","ExpiryDate");
		map.put("0x3a","AuthorizationCode");
		map.put("0x3b","ValidationCode");
		map.put("0x3c","TransactionDate");
		// The key is "0xd", not "0x0d", because the lookup key comes from Integer.toHexString,
		// which drops leading zeros.
		map.put("0xd","LineFeed");
		map.put("0x3e","TransactionTime");
		map.put("0x3f","Amount");
		map.put("0x40","OperationId");
		map.put("0x41","CardNumber");
		map.put("0x42","GTINCode");
		map.put("0x43","PINBarcode");
		map.put("0x44","TerminalId");
		map.put("0x45","Balance");
		map.put("0x46","AdditionalText");
		map.put("0x47","Operator");
		map.put("0x48","Punti");
		map.put("0x49","Voucher");
		map.put("0x4a","SerialNumber");

		_resourceReader = new GpeResourceReader_Generic("upb-receipt-mapping");

	}


	String getFieldDescription(String key) { return _resourceReader.readStringValue((String) map.get(key)); }


	private GpeResourceReader_Generic _resourceReader;
	/**
	 * Field initializers run before the constructor body, so this map already exists when the
	 * constructor fills it, even though it is declared below.
	 */
	private Map map = new HashMap();
}
