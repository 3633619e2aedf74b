/*
 * A request that reports a PAN result with currency type, purchase amount and optional extra data,
 * serialized by toByteArray through a WEC_UPB_ByteArrayBuilder. The client's GoodState adds the
 * header before sending. The standard WinEPTS timeout applies, and no retries are requested.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.AbstractWECRequestSendAndReceive;
import com.norsarel.gpe.epts.WEC_UPB_ByteArrayBuilder;

import java.text.DecimalFormat;

public class WECRequest_PanResult extends AbstractWECRequestSendAndReceive {
    private int _result;
    private int _currencyType;
    private int _purchaseAmount;
    private byte[] _extraData;

    public WECRequest_PanResult(int result, int currencyType, int purchaseAmount, byte[] extraData) {
        _result = result;
        _currencyType = currencyType;
        _purchaseAmount = purchaseAmount;
        _extraData = extraData;
    }

    public byte[] toByteArray() {
        WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(174);
        eptsByteArrayBuilder.write(_result);
        eptsByteArrayBuilder.write(_currencyType);
        // The amount is sent as nine ASCII digits, so 1250 becomes 000001250. The pattern sets
        // only a minimum, so amounts above 999999999 give ten digits.
        DecimalFormat format = new DecimalFormat("000000000");
        String strAmount = format.format(_purchaseAmount);
        byte[] bytes = strAmount.getBytes();
        eptsByteArrayBuilder.write(bytes);
        // A null extra data array is written as a zero length with no bytes after it.
        if (_extraData != null) {
            eptsByteArrayBuilder.write(_extraData.length);
            eptsByteArrayBuilder.write(_extraData);
        } else {
            eptsByteArrayBuilder.write(0);
        }

        return eptsByteArrayBuilder.toByteArray();
    }

    public int getReceiveTimeOut() {
        return (new WECClientTimeOut()).getStandardTimeOut();
    }

    /**
     * In UPB mode the client uses this value as the retry count, so no retries are requested.
     */
    public int getNumberOfRetries() {
    	return 0;
    }
}
