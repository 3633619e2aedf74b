package com.norsarel.gpe;

/**
 * Card data read during a PAN check. getAcquirerId is the id as received, while getPosId is that
 * id remapped to the POS tender id.
 */
public interface GpeResult_PanCheckingDataInterface {
    /**
     * Restituisce l'id Acquirer
     * @return Integer
     */
    Integer getAcquirerId();
    
  	/**
  	 * Restituisce l'id POS
  	 * @return int
  	 */
  	int getPosId();
  	
    /**
     * Restituisce i dati PAN dell'ABS (PAN-EMV)
     * @return byte[]
     */
    byte[] getPanData();

    /**
     * Restituisce l'extraData
     * @return byte[]
     */
    byte[] getExtraData();

    /**
     * Restituisce il contenuto della traccia 1 del ABS (Track1)
     * @return String
     */
    String getTrack1AsString();


    /**
     * Restituisce il contenuto della traccia 2 del ABS (Track2)
     * @return String
     */
    String getTrack2AsString();

    /**
     * Restituisce il contenuto della traccia 3 del ABS (Track3)
     * @return String
     */
    String getTrack3AsString();
}
