/*
 * Request that confirms the outcome of a UPB transaction to the terminal and waits for a reply.
 * toByteArray serializes the fields in a fixed order through the UPB byte-array builder, and
 * equals compares two requests by those bytes. The timeout and the retry count are read from
 * configuration.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.GpeResourceReader_Generic;
import com.norsarel.gpe.std.WECClientTimeOut;

import java.text.DecimalFormat;
import java.util.Arrays;

public class UPB_Confirm_Transaction extends AbstractWECRequestSendAndReceive {

	private static final int MSG_VERSION = 1;
	private int _transNo;
	private int _result;
	private long _operationId;

	private byte[] _extraData;

	/**
	 * encryptionFlag and dynamicKey are not stored. super(true) selects the UPB response creator.
	 */
	public UPB_Confirm_Transaction(	int encryptionFlag, 
									int transNo, 
									int result,
									long operationId,
									byte[] extraData,
									String dynamicKey ) 
	{
		super( true );
		_transNo = transNo;
		_result = result;
		_operationId = operationId;

		_extraData = extraData;
	}
	
	public byte[] toByteArray() 
	{
        WEC_UPB_ByteArrayBuilder stream = new WEC_UPB_ByteArrayBuilder(0xC4, true);
        write(stream);
        return stream.toByteArrayBigEndian();
    }

    public boolean equals(Object obj)
    {
        boolean result = false;
        if(obj instanceof UPB_Confirm_Transaction)
        {
            UPB_Confirm_Transaction otherobj = (UPB_Confirm_Transaction)obj;
            result = Arrays.equals(toByteArray(), otherobj.toByteArray());
        }
        return result;
    }

    /**
     * Body layout: one version byte, five ASCII digits of the transaction number, one result byte,
     * sixteen ASCII digits of the operation id, a two-byte high-then-low length, then the extra
     * data.
     */
    private void write(WEC_UPB_ByteArrayBuilder stream)
    {
        writeMsgVersion(stream);
        writeTransNo(stream);
        writeResult(stream);
        writeOperationId(stream);
        writeExtraData(stream);
    }

    private void writeMsgVersion(WEC_UPB_ByteArrayBuilder stream)
    {
        stream.write(MSG_VERSION);
    }

    private void writeTransNo(WEC_UPB_ByteArrayBuilder stream) 
    {
        // Numbers above 99999 are printed in full, so the field grows past five bytes and shifts
        // every later field; a negative number gains a leading minus sign.
        DecimalFormat format = new DecimalFormat("00000");
    	String strTransNo = format.format(_transNo);
        // con tale formato se ho '123' viene '00123'
        byte[] b = strTransNo.getBytes();
        stream.write(b);
    }

    private void writeResult(WEC_UPB_ByteArrayBuilder stream)
    {
        stream.write(_result);
    }

    private void writeOperationId(WEC_UPB_ByteArrayBuilder stream) 
    {
        // The id is zero-padded to sixteen digits, so 42 becomes 0000000000000042.
        DecimalFormat format = new DecimalFormat("0000000000000000");
        String strOperationId = format.format( _operationId );
        stream.write(strOperationId.getBytes());
    }    

    private void writeExtraData(WEC_UPB_ByteArrayBuilder stream)
    {
        byte[] b = _extraData;
        // The length is split into a high and a low byte, so 300 bytes gives 1 then 44. extraData
        // must not be null.
        stream.write(b.length / 256);
        stream.write(b.length % 256);
        stream.write(b);
    }   

    public int getReceiveTimeOut() {
        // A new timeout reader is created on each call.
        return (new WECClientTimeOut()).getUPBConfirmTransactionTimeOut(); 
    }

    public int getNumberOfRetries() { 
        // Configuration is read on every call, so the value is not cached.
        GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic( "gpe-lite" );
        return resourceReader.readIntValue("WEC_UPBConfirmNumberOfRetries");
    }	

}
