package com.norsarel.gpe;

import java.util.List;

/**
 * UPB error result record.
 *
 */
public interface UPB_Result_ErrorInterface {

	/* TransNo getter */
    public Integer getTransNo();
	/* OperationId getter */
    public Long getOperationId();
	/* DisplayData getter */
    public byte[] getDisplayData();
	/* Extra data getter */
    public byte[] getExtraData();
	/* PrintData getter */
    public List getPrintData();
}
