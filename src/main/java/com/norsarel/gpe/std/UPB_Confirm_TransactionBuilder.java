/*
 * Builds a confirm-transaction request from POS data. buildRequest stores the data map, then reads
 * transno, result, operationid and extraData from it and EncryptionFlag from the gpe-lite
 * resource. It passes these, together with the dynamic key given at construction, to the request.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.UPB_Confirm_Transaction;
import com.norsarel.gpe.epts.WECRequestInterface;

public class UPB_Confirm_TransactionBuilder implements WECRequestBuilderInterface {

    private DataMapFromPos _dataFromPos;
    private String _dynamicKey;

    public UPB_Confirm_TransactionBuilder( String dynamicKey ) {
        _dynamicKey = dynamicKey;
    }

    @Override
    public WECRequestInterface buildRequest( DataMapFromPos dataFromPos ) {
        // builds the confirm request from the data received from the POS
        _dataFromPos = dataFromPos;
        return new UPB_Confirm_Transaction(
                getEncryptionFlag(), getTransNo(), getResult(), getOperationId(), getExtraData(), _dynamicKey );
    }

    private int getEncryptionFlag() {
        GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic( "gpe-lite" );
        return resourceReader.readIntValue( "EncryptionFlag" );
    }

    /**
     * These getters read the map stored by buildRequest, so they must not be called before it.
     */
    private int getTransNo() {
        return _dataFromPos.getIntValue( "transno" );
    }

    private int getResult() {
        return _dataFromPos.getIntValue( "result" );
    }

    private long getOperationId() {
        return _dataFromPos.getLongValue( "operationid" );
    }

    private byte[] getExtraData() {
        return _dataFromPos.getByteArrayValue( "extraData" );
    }
}
