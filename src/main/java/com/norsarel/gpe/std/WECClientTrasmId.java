/*
 * Hands out transmission IDs persisted in the gpe-trasmid resource. Each call reads the last ID,
 * adds one, wraps past 99999 to 1 and writes the result back, so IDs run from 1 to 99999 and fit
 * the five-digit header field.
 */
package com.norsarel.gpe.std;

public class WECClientTrasmId {
    private String _fileName = "gpe-trasmid";
    private String _fieldName = "PosVirtualGroupTrasmID";

    public int calculateNewTrasmId() {
	    int trasmId;
    	GpeResourceReader_Generic res = new GpeResourceReader_Generic(_fileName);
    	trasmId = res.readIntValue(_fieldName);
    	// For example, 41 becomes 42 and 99999 becomes 1.
    	if (++trasmId > 99999) {
    		trasmId = 1;
        }
        res.writeIntValue(_fileName, _fieldName, trasmId);
        return trasmId;
    }

	/**
	 * Storing 0 makes the next calculated ID 1.
	 */
	public void resetTrasmId() {
		setTrasmIdNewValue(0);
	}

	public void setTrasmIdNewValue(int newValue) {
    	GpeResourceReader_Generic res = new GpeResourceReader_Generic(_fileName);
    	res.writeIntValue(_fileName, _fieldName, newValue);
	}
}
