package com.norsarel.gpe;

import java.util.List;
import java.util.Map;

/**
 * UPB error result record.
 *
 */
public class UPB_Result_Error implements UPB_Result_ErrorInterface {
	/**
	 * The map is held by reference, not copied. A getter returns null when its key is absent, and
	 * its cast fails if the stored value has another type.
	 */
	private Map _dataMap;
	/**
	 * Constructor.
	 */
	public UPB_Result_Error(Map messageMap)
	{
		_dataMap = messageMap;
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
		return (byte[]) (_dataMap.get("ExtraData"));
	}
	/* DisplayData getter */
	public byte[] getDisplayData() {
		return (byte[]) (_dataMap.get("DisplayData"));
	}
	/* PrintData getter */
	public List getPrintData() {
		return (List) (_dataMap.get("PrintData"));
	}
}
