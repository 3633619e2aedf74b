package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeResourceReader_TicketMapping;
import com.norsarel.gpe.std.UPB_ExtraDataFormatter;

import java.util.Map;

public class UPB_Result_Authorization implements UPB_Result_AuthorizationInterface {

	/**
	 * Tag ids are three bytes long and share the 31, 0x81 prefix used by the commission and tender
	 * tags sent in Confirm.
	 */
	private static final byte[] USERDATA = { (byte)31, (byte)0x81, 0 };
	private static final byte[] USERDATATYPE = { (byte)31, (byte)0x81, 1 };
	private static final byte[] AMOUNT_BUONO = { (byte)31, (byte)0x81, 6 };
	private static final byte[] EXP_BUONO = { (byte)31, (byte)0x81, (byte)27 };
	private static final byte[] TYPE_BUONO = { (byte)31, (byte)0x81, (byte)32 };

	/**
	 * The constructor always replaces this initial value.
	 */
	private UPB_ExtraDataFormatter extraDataFormatter = new UPB_ExtraDataFormatter();

	private Map _dataMap;
	
	/**
	 * Constructor.
	 */
	public UPB_Result_Authorization(Map messageMap) {
		_dataMap = messageMap;
		// Tags are parsed from the map's ExtraData once, at construction. Later changes to the map
		// are not seen unless setExtraDataFormatter is called.
		extraDataFormatter = new UPB_ExtraDataFormatter(getExtraData());
	}

	/**
	 * This changes only the parser used by the tag getters. getExtraData still returns the map's
	 * value.
	 */
	public void setExtraDataFormatter(byte[] extraData) {
		extraDataFormatter = new UPB_ExtraDataFormatter(extraData);
	}

	/* TransNo getter */
	public Integer getTransNo() {
		return (Integer) (_dataMap.get("TransNo"));
	}
	
	/* OperationId getter */
	public Long getOperationId() {
		return (Long) (_dataMap.get("OperationId"));
	}
	
	/* Extra data getter */
	public byte[] getExtraData() {
		return (byte[]) _dataMap.get("ExtraData");
	}

	/* User data getter 
	 * Ritorna il <fields.userdata> in formato byte[]
	 * */
	public byte[] getUserData() {
		return extraDataFormatter.getExtraDataTag(USERDATA);
	}
	/* User data type getter 
	 * Ritorna il <fields.userdatatype> in formato Integer
	 * */
	public Integer getUserDataType() {
		return extraDataFormatter.getExtraDataTagToInteger(USERDATATYPE);
	}	
	
	/* Ritorna il <fields.amount_buono> in formato Long
	 * */
	public Long getAmountBuono() {
		return extraDataFormatter.getExtraDataTagToLong(AMOUNT_BUONO);
	}	
	
	/* Ritorna il <fields.expiry_buono> in formato String
	 * */
	public String getExpBuono() {
		return extraDataFormatter.getExtraDataTagToString(EXP_BUONO);
	}	
	
	/* Ritorna il tender id associato al <fields.type_buono>
	 * */
	public Integer getBuonoTenderID() {
		// A new mapping reader is created on every call. The tender id and the type id are both
		// derived from the same TYPE_BUONO string.
		GpeResourceReader_TicketMapping ticketMapping = new GpeResourceReader_TicketMapping();

		int buonoTenderID = ticketMapping.getBuonoTenderId(extraDataFormatter.getExtraDataTagToString(TYPE_BUONO));		
		return new Integer(buonoTenderID);
	}
	
	/* Ritorna il type id associato al <fields.type_buono>
	 * */
	public Integer getBuonoTypeID() {
		GpeResourceReader_TicketMapping ticketMapping = new GpeResourceReader_TicketMapping();

		int buonoTypeID = ticketMapping.getBuonoTypeId(extraDataFormatter.getExtraDataTagToString(TYPE_BUONO));		
		return new Integer(buonoTypeID);
	}

	/**
	 * @return UPB_ExtraDataFormatter
	 */
	public UPB_ExtraDataFormatter getExtraDataFormatter() {
		return this.extraDataFormatter;
	}
}
