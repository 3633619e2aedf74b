package com.norsarel.gpe;

import java.util.List;

/**
 * UPB receipt data result record.
 *
 */
public interface UPB_Result_ReceiptDataInterface {
	
	/**
	 * These are field codes for receipt data. Most run consecutively from 0x31 to 0x43, but
	 * LINE_FEED is 0x0D and 0x3D is not used, so the range cannot be checked as one contiguous
	 * block.
	 */
	public final static int UPB_RETAILER_CODE   		= 0x31;
	public final static int STORE_CODE   				= 0x32;
	public final static int TERMINAL_CODE   			= 0x33;
	public final static int DOUBLE_SIZE_STRING			= 0x34;
	public final static int STANDARD_SIZE_STRING		= 0x35;
	public final static int HALF_SIZE_STRING			= 0x36;
	public final static int ACCOUNT_NUMBER				= 0x37;
	public final static int TELEPHONE_NUMBER			= 0x38;	
	public final static int EXPIRY_DATE					= 0x39;	
	public final static int AUTHORIZATION_CODE			= 0x3A;
	public final static int VALIDATATION_CODE			= 0x3B;
	public final static int TRANSACTION_DATE			= 0x3C;
	/**
	 * This value falls outside the 0x31 to 0x43 run.
	 */
	public final static int LINE_FEED					= 0x0D;
	public final static int TRANSACTION_TIME			= 0x3E;
	public final static int AMOUNT						= 0x3F;
	public final static int OPERATION_ID				= 0x40;
	public final static int CARD_NUMBER					= 0x41;
	public final static int GTIN_CODE					= 0x42;
	public final static int PIN_BARCODE					= 0x43;

	/* TransNo getter */
    public Integer getTransNo();
    
	/* OperationId getter */
    public Long getOperationId();
    
	/* Operation Type getter */
    public Integer getOperationType();
    
	/* Currency Type getter */
    public Integer getCurrencyType();
    
	/* Amount getter */
    public Integer getAmount();
    
	/* Provider Id getter */
    public Integer getProviderId();
    
	/* ProductId getter */
    public byte[] getProductId();
    
	/* User data type getter */
    public Integer getUserDataType(); 
    
	/* User data getter */
    public byte[] getUserData();
    
	/* Extra data getter */
    public byte[] getExtraData();
    
	/* PrintData getter */
    public List getPrintData();
    
	/* Print Data Map getter */
    public List getPrintDataMap();
    
}
