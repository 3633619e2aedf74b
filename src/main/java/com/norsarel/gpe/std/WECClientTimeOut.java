/*
 * Converts timeouts configured in seconds in the gpe-lite resource into milliseconds for WEC
 * requests. Each getter creates a fresh reader on every call and passes its own default as the
 * second argument; for example, a WEC_WinEPTSResponseTimeout of 60 gives 60000.
 */
package com.norsarel.gpe.std;

public class WECClientTimeOut {
    public int getStandardTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WEC_WinEPTSResponseTimeout", 60);
    }

    public int getSpecificTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WEC_WEClientSelfResponseTimeout", 3);
    }

	/**
	 * The two feedback timeouts come from separate keys, so the wait after an ack and the wait
	 * after an error can differ.
	 */
	public int getFeedbackTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WaitForE0OnAckTimeout", 3);
    }
	public int getFeedbackTimeOutOnError() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WaitForE0OnErrorTimeout", 3);
    }
    public int getPingTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WEC_WinEPTSPingTimeout", 5);
    }

    public int getUPBConfirmTransactionTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WEC_UPBResponseConfirmTimeout", 4);
    }

    public int getUPBRequestAuthorizationTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WEC_UPBResponseAuthorizationTimeout", 5);
    }

    public int getUPBPingTimeOut() {
        return 1000 * (new GpeResourceReader_Generic("gpe-lite")).readIntValue("WEC_UPBPingTimeout", 3);
    }
}
