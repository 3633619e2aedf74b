package com.norsarel.gpe;

import java.util.List;

/**
 * Interfaccia con ritorno dei dati risultanti dall'autorizzazione
 */

public interface GpeResult_ReceiptDataInterface {
	
    /**
     * Importo autorizzato (mancanza del dato implica 0)
     */
    Integer getAuthorizedAmount();
    
	/**
	* receipt
	*/
	List getReceipt();

    /**
     * Numero di copie dello scontrino da stampare (mancanza del dato implica 0)
     */
    Integer getNumberOfCopies();

    /**
     * @return [int] indice del tender del pos
     */
    Integer getPosTenderId();

    /**
     * @return [int] indice del tipo di stampa da effetuare nel gestore della ricevuta
     */
    Integer getTypeOfPrint();
    
    /**
     * @return [String] Codice terminale (TID)
     */
    String getTerminalCode();

    /**
     * Authorization code
     */
    String getAuthorizationCode();

    /**
     * Data transazione
     */
    String getTransactionDate();

    /**
     * @return [String] Ora transazione
     */
	String getTransactionTime();

	/**
     * Numero carta (mascherato)
     */
    String getCardNumber();

    /**
     * @return [String] Numero carta (in chiaro)
     */
    String getCardNumberNotMasked();

    /**
     * Retailer Code
     */
    String getRetailerCode();

    /**
     * Store Code
     */
    String getStoreCode();
    
    /**
     * SignatureBitmap
     */
    String getSignatureBitmap();    
    
    /**
     * @return [String] campi aggiuntivi opzionali
     */
    String getHiddenField();

    /**
     * Raw extra data bytes. The implementation in this package returns an empty array, never null,
     * when the result carries none. Its Integer getters likewise default to 0 and most String
     * getters to an empty string.
     */
    byte[] getExtraData();

	/**
	 * @return [int] numero di copie effettive da stampare
	 */
	Integer getCopiesToPrint();

	/**
	 * @return [int] Identificativo del POS
     */
	Integer getPosId();
	
	/**
	 * @return [int] Codice valuta da utilizzare alla richiesta di stampa della ricevuta
	 */
	Integer getCurrencyType();
}
