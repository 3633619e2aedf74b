package com.norsarel.gpe;

import com.norsarel.gpe.std.UPB_ExtraDataFormatter;

import java.util.List;
import java.util.Map;

/**
 * UPB receipt data result record.
 * 
 */
public class UPB_Result_ReceiptData implements UPB_Result_ReceiptDataInterface {

	private Map _dataMap;
	private UPB_ExtraDataFormatter extraDataFormatter = new UPB_ExtraDataFormatter();

	/**
	 * Constructor.
	 */
	public UPB_Result_ReceiptData(Map messageMap) {
		_dataMap = messageMap;
		// ExtraData is parsed once, here. If the map has no ExtraData, the formatter is built from
		// null.
		extraDataFormatter = new UPB_ExtraDataFormatter(getExtraData());
	}
	
	/**
	 * @return UPB_ExtraDataFormatter
	 */
	public UPB_ExtraDataFormatter getExtraDataFormatter() {
		return this.extraDataFormatter;
	}
	
	/* TransNo getter */
	public Integer getTransNo() {
		return (Integer) (_dataMap.get("TransNo"));
	}

	/* OperationId getter */
	public Long getOperationId() {
		return (Long) (_dataMap.get("OperationId"));
	}

	/* Operation Type getter */
	public Integer getOperationType() {
		return (Integer) (_dataMap.get("OperationType"));
	}

	/* Currency Type getter */
	public Integer getCurrencyType() {
		return (Integer) (_dataMap.get("CurrencyType"));
	}

	/* Amount getter */
	public Integer getAmount() {
		// The amount is an Integer here, while the authorization result returns its voucher amount
		// as a Long.
		return (Integer) (_dataMap.get("Amount"));
	}

	/* Provider Id getter */
	public Integer getProviderId() {
		return (Integer) (_dataMap.get("ProviderId"));
	}

	/* Product id getter */
	public byte[] getProductId() {
		return (byte[]) (_dataMap.get("ProductId"));
	}

	/* User data type getter */
	public Integer getUserDataType() {
		// This is read straight from the map, while the authorization result parses it from an
		// extra-data tag.
		return (Integer) (_dataMap.get("UserDataType"));
	}

	/* User data getter */
	public byte[] getUserData() {
		return (byte[]) (_dataMap.get("UserData"));
	}

	/* Extra data getter */
	public byte[] getExtraData() {
		return (byte[]) (_dataMap.get("ExtraData"));
	}

	/* PrintData getter */
	public List getPrintData() {
		return (List) (_dataMap.get("PrintData"));
	}

	/* Print Data Map getter */
	public List getPrintDataMap() {
		// This is kept under its own key, separate from PrintData.
		return (List) (_dataMap.get("PrintDataMap"));
	}

}
