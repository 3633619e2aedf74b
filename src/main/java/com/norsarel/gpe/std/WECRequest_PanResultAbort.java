/*
 * Serializes a POS purchase result (result code, currency type, amount, optional extra bytes) into
 * a request byte array, using a WEC_UPB_ByteArrayBuilder created with command value 174. The
 * fields are written in a fixed order, and the byte layout depends on that order.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.AbstractWECRequestSendAndReceive;
import com.norsarel.gpe.epts.WEC_UPB_ByteArrayBuilder;

import java.text.DecimalFormat;

public class WECRequest_PanResultAbort extends AbstractWECRequestSendAndReceive {
	private int _result;
	private int _currencyType;
	private int _purchaseAmount;
	private byte[] _extraData;

	public WECRequest_PanResultAbort(int result, int currencyType, int purchaseAmount, byte[] extraData) {
		_result = result;
		_currencyType = currencyType;
		_purchaseAmount = purchaseAmount;
		_extraData = extraData;
	}

	public byte[] toByteArray() {

		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(174);

		eptsByteArrayBuilder.write(_result);

		eptsByteArrayBuilder.write(_currencyType);

		// The amount is zero-padded to at least nine digits, so 1250 becomes "000001250".
		DecimalFormat format = new DecimalFormat("000000000");
		String strAmount = format.format(_purchaseAmount);
		byte[] bytes = strAmount.getBytes();

		eptsByteArrayBuilder.write(bytes);

		// A length value precedes the extra bytes. A null array writes only a zero length, the
		// same result as an empty array.
		if (_extraData != null) {
			eptsByteArrayBuilder.write(_extraData.length);

			eptsByteArrayBuilder.write(_extraData);
		} else {

			eptsByteArrayBuilder.write(0x00);
		}
		return eptsByteArrayBuilder.toByteArray();

	}

	public int getReceiveTimeOut() {

		return 0;

	}

	public int getNumberOfRetries() {

		return 0;

	}

}
