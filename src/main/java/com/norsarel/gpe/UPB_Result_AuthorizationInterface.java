package com.norsarel.gpe;

public interface UPB_Result_AuthorizationInterface {
	
	/**
	 * Ticket category codes. Each has its own value, from 1 to 3.
	 */
	final int RESTAURANT_TICKET = 1;
	final int SCHOOL_TICKET = 2;
	final int BUSINESS_TICKET = 3;

	/* TransNo getter */
    public Integer getTransNo();
    
	/* OperationId getter */
    public Long getOperationId();
    
	/* Extra data getter */
    public byte[] getExtraData();
    
	/* User data getter */
    public byte[] getUserData();
    
	/* User data type getter */
    public Integer getUserDataType();
    
	/* Amount Buono getter */
    public Long getAmountBuono();
    
	/* Buono expiry getter */
    public String getExpBuono();
    
	/* Buono tender id getter */
    public Integer getBuonoTenderID();
    
	/* Buono type id getter */
    public Integer getBuonoTypeID();
}
