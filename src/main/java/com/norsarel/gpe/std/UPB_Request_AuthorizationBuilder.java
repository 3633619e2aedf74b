/*
 * Keeps the user data and dynamic key given at construction. buildRequest then reads the other
 * request fields from the POS data map, and the encryption flag from the "gpe-lite" resource, to
 * build a UPB_Request_Authorization. The private getters read _dataFromPos, which only
 * buildRequest sets, so they must run inside it.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.UPB_Request_Authorization;
import com.norsarel.gpe.epts.WECRequestInterface;

public class UPB_Request_AuthorizationBuilder implements WECRequestBuilderInterface {

    String _userData;
    private String _dynamicKey;
    private int _userDataType;
    private DataMapFromPos _dataFromPos;
	private int _userDataLength;
	private boolean _flagGiftCard;

    /**
     * This constructor leaves _userDataLength at 0 and _flagGiftCard false.
     */
    public UPB_Request_AuthorizationBuilder(int userDataType, String userData, String dynamicKey){
		_userDataType = userDataType;
        _userData = userData;
        _dynamicKey = dynamicKey;
    }

    public UPB_Request_AuthorizationBuilder(boolean flagGiftCard, int userDataType, int userDataLength, String userData, String dynamicKey){
		_userDataType = userDataType;
		_userDataLength = userDataLength;
        _userData = userData;
    	GpeLogger.logDebug(getClass(), "Jeeg userdata in UPB_Request_AuthorizationBuilder = " + userData );
        _dynamicKey = dynamicKey;
		_flagGiftCard = flagGiftCard;
    }

    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        // The map must be stored before the getters below are evaluated, because they all read it.
        _dataFromPos = dataFromPos;
        // The arguments are positional, so their order must match the UPB_Request_Authorization
        // constructor exactly.
        return new UPB_Request_Authorization(
            getEncryptionFlag(),
            getTransNo(),
            getOperationType(),
            getAmount(),
            getProviderId(),
            getProductId(),
            getUserDataType(),
            getUserDataLength(),
            getUserData(),
            getExtraData(),
            getCashier(),
            getReceiptNo(),
	        getDeptNo(),
	        getItemDesc(),
			_dynamicKey,
			_flagGiftCard);
    }

	private String getDeptNo() { return _dataFromPos.getStringValue("deptno"); }

	private String getItemDesc() { return _dataFromPos.getStringValue("itemdesc"); }

	private int getEncryptionFlag() {
		// The resource is read again on every request rather than cached.
		GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-lite");
		return resourceReader.readIntValue("EncryptionFlag");
    }

    private int getTransNo() { return _dataFromPos.getIntValue("transno"); }
    private int getOperationType() { return _dataFromPos.getIntValue("operationtype"); }
    private int getAmount() { return _dataFromPos.getIntValue("amount"); }

    private int getProviderId() { return _dataFromPos.getIntValue("providerid"); }
    private String getProductId() { return _dataFromPos.getStringValue("productid"); }

	/**
	 * Public, and it reads only a constructor field, so it works before buildRequest is called.
	 */
	public int getUserDataType() { return _userDataType;}
	private int getUserDataLength() { return _userDataLength;}
    private String getUserData() { return _userData; }

    /**
     * Unlike the other keys, which are all lowercase, this one is the mixed-case "extraData".
     */
    private byte[] getExtraData() { return _dataFromPos.getByteArrayValue("extraData"); }

    private int getCashier() { return _dataFromPos.getIntValue("cashier"); }
    private int getReceiptNo() { return _dataFromPos.getIntValue("receiptno"); }

}
