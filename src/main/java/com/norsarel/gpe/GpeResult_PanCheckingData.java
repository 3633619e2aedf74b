package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.GpeResourceReader_CardMapping;
import com.norsarel.gpe.std.PrintHexBuffer;

import java.util.Map;

/**
 * Getters over the message map of a PAN check. Card data is logged only by length.
 */
public class GpeResult_PanCheckingData implements GpeResult_PanCheckingDataInterface {
    private Map _map;

    public GpeResult_PanCheckingData(Map map) {
        _map = map;
    }

    /**
     * Restituisce l'id acquirer
     * @return Integer
     */
    public Integer getAcquirerId() {
        // Null when the map has no "AcquirerId" entry.
        Integer acquired = (Integer) _map.get("AcquirerId");
        GpeLogger.logDebug(this.getClass(),"acquired =" + acquired);
        return acquired;
    }
    
    /**
     * Restituisce l'id del POS
     * @return int
     */
    public int getPosId()
	{
        // AcquirerId is translated through the card mapping resource into the POS tender id. A new
        // reader is created on every call.
        Integer acquirerID = (Integer) _map.get("AcquirerId");
        GpeLogger.logDebug(this.getClass(),"acquirerID da WEPTS=" + acquirerID);

        GpeResourceReader_CardMapping cardMapping = new GpeResourceReader_CardMapping();
		int posTenderID = cardMapping.getPosTenderId(acquirerID);
  	    GpeLogger.logDebug(this.getClass(),"acquirerID rimappato=" + posTenderID);
		return posTenderID;
		
	}    
  
    /**
     * Restituisce il PanData
     * @return byte[]
     */
    public byte[] getPanData() {
        // The PAN is never written to the log; only its length is, or "null" when absent.
        byte[] pan = (byte[]) _map.get("PanData");
        // Il PAN non viene scritto nel log, solo la sua lunghezza
        GpeLogger.logDebug(this.getClass(),"pan length =" + (pan == null ? "null" : String.valueOf(pan.length)));
        return pan;
    }

    /**
     * Restituisce l'extra data
     * @return
     */
    public byte[] getExtraData() {
        byte[] extra = (byte[]) _map.get("ExtraData");
        // Unlike the PAN and tracks, extra data is logged in full as hex.
        GpeLogger.logDebug(this.getClass(),"extra =" + new PrintHexBuffer(extra));
        return extra;
    }

    /**
     * Restituisce il contenuto della traccia 1 del ABS (Track1)
     * @return String
     */
    public String getTrack1AsString() {
        String track1 = (String) _map.get("Track1AsString");
        GpeLogger.logDebug(this.getClass(),"track1 length =" + (track1 == null ? "null" : String.valueOf(track1.length())));
        return track1;
    }

    /**
     * Restituisce il contenuto della traccia 2 del ABS (Track2)
     * @return String
     */
    public String getTrack2AsString() {
        String track2 = (String) _map.get("Track2AsString");
        GpeLogger.logDebug(this.getClass(),"track2 length =" + (track2 == null ? "null" : String.valueOf(track2.length())));
        return track2;
    }

    /**
     * Restituisce il contenuto della traccia 3 del ABS (Track3)
     * @return String
     */
    public String getTrack3AsString() {
        String track3 = (String) _map.get("Track3AsString");
        GpeLogger.logDebug(this.getClass(),"track3 length =" + (track3 == null ? "null" : String.valueOf(track3.length())));
        return track3;
    }
}
