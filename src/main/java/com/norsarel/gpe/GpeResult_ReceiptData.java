/*
 * Reads the outcome of an authorization out of a key-to-value map, with one getter per map key.
 * Most getters cast the stored value and return 0 or an empty string when the key is absent, so
 * callers can skip null checks; getReceipt and getTransactionDate return whatever is stored, null
 * included. getRetailerCode and getStoreCode both split the same "RetailerStoreCodeForTheAcquirer"
 * text, using settings from the "gpe-receipt-mapping" resource: a separator plus maximum lengths
 * for each part. Each one cuts out its own part and pads it with leading zeros to the configured
 * length.
 */
package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.GpeResourceReader_Generic;

import java.util.List;
import java.util.Map;

/**
 * Interfaccia con ritorno dei dati risultanti dall'autorizzazione
 */
class GpeResult_ReceiptData implements GpeResult_ReceiptDataInterface {

    /**
     * Map handed in by the constructor and kept as is; every getter reads from it and nothing in
     * this class writes to it, so values stay as the caller left them.
     */
    private Map _dataMap;

    public GpeResult_ReceiptData(Map messageMap) {
        _dataMap = messageMap;
    }

    public byte[] getExtraData() {
        // The cast throws ClassCastException if the entry is not a byte array. A missing entry
        // gives an empty array, so the caller always gets an array it can read the length of.
        byte[] extraData = (byte[]) _dataMap.get("extraData");
        if (extraData == null) {
            extraData = new byte[0];
        }
        return extraData;
    }

    /**
     * Importo autorizzato (mancanza del dato implica 0)
     */
    public Integer getAuthorizedAmount() {
    	
        // This getter and the other Integer getters box the default as new Integer(0), so a
        // missing key and an explicit zero look the same to the caller.
        Integer authorizedAmount = (Integer) _dataMap.get("AuthorizedAmount");
        if (authorizedAmount == null) {
            authorizedAmount = new Integer(0);
        }
        return authorizedAmount;
    }

    /**
    * receipt
    */
    public List getReceipt() {
    	
    	// No default here: with no "Receipt" key the caller gets null and must check for it.
    	return (List)_dataMap.get("Receipt");
    }

    /**
     * Numero di copie dello scontrino da stampare (mancanza del dato implica 0)
     */
    public Integer getNumberOfCopies() {
    	
        Integer numberOfCopies = (Integer)_dataMap.get("NumberOfCopies");
        if (numberOfCopies == null) {
            numberOfCopies = new Integer(0);
        }
        return numberOfCopies;
    }
    
    /**
     * @return [int] indice del tender del pos da usare per l'autorizzazione elettronica (mancanza del dato implica 0)
     */
    public Integer getPosTenderId() {
    	
        Integer posTenderId = (Integer)_dataMap.get("PosTenderId");
        if (posTenderId == null) {
        	posTenderId = new Integer(0);
        }
        return posTenderId;
    }

	/**
	 * @return [int] Identificativo del POS
	 */
	public Integer getPosId() {
		
        Integer posId = (Integer) _dataMap.get("PosId");
        if (posId == null) {
        	posId = new Integer(0);
        }
		return posId;
	}	

    /**
     * @return [int] indice del tipo di stampa da effetuare nel gestore della ricevuta
     */
    public Integer getTypeOfPrint() {

        Integer typeOfPrint = (Integer) _dataMap.get("TypeOfPrint");
        if (typeOfPrint == null) {
        	typeOfPrint = new Integer(0);
        }
        return (typeOfPrint);
    }
    
    /**
     * @return [int] numero di copie effettive da stampare
     */
    public Integer getCopiesToPrint() {

        Integer copiesToPrint = (Integer) _dataMap.get("CopiesToPrint");
        if (copiesToPrint == null) {
        	copiesToPrint = new Integer(0);
        }
        return (copiesToPrint);
    }

    
    /**
     * @return [String] Codice terminale (TID)
     */
    public String getTerminalCode() {
    	
        String terminalCode = (String) _dataMap.get("TerminalCode");
        if (terminalCode == null) {
        	// new String("") gives a fresh empty string each time, which still equals "" in
        	// equals().
        	terminalCode = new String("");
        }
        return terminalCode;
    }

    /**
     * Authorization code
     */
    public String getAuthorizationCode() {
    	
        String authorizationCode = (String) _dataMap.get("AuthorizationCode");
        if (authorizationCode == null) {
        	authorizationCode = new String("");
        }
        return authorizationCode;
    }

    /**
     * Data transazione
     */
    public String getTransactionDate() {
    	
        // Unlike getTransactionTime, a missing date is returned as null, not "".
        return (String) _dataMap.get("TransactionDate");
    }

    /**
     * @return [String] Ora transazione
     */
    public String getTransactionTime() {

        String transactionTime = (String) _dataMap.get("TransactionTime");
        if (transactionTime == null) {
        	transactionTime = new String("");
        }
        return transactionTime;
    }

    /**
     * Numero carta (mascherato)
     */
    public String getCardNumber() {
    	
        String cardNumber = (String) _dataMap.get("CardNumber");
        if (cardNumber == null) {
        	cardNumber = new String("");
        }
        return cardNumber;
    }

    /**
     * @return [String] Numero carta (in chiaro)
     */
    public String getCardNumberNotMasked() {

        String cardNumberNotMasked = (String) _dataMap.get("CardNumberNotMasked");
        if (cardNumberNotMasked == null) {
        	cardNumberNotMasked = new String("");
        }
        return cardNumberNotMasked;
    }

    /**
     * Retailer Code
     */
    public String getRetailerCode() {
    	
    	// Builds a new reader on each call, so settings are looked up again every time, with "-"
    	// and 7 passed as the defaults.
    	GpeResourceReader_Generic _configReader = new GpeResourceReader_Generic("gpe-receipt-mapping");
    	String RetailerStoreCodeSeparator = _configReader.readStringValue("RetailerStoreCodeSeparator", "-");
    	int RetailerCodeMaxLenght = _configReader.readIntValue("RetailerCodeMaxLenght", 7);
    	
    	String RetailerStoreCodeForTheAcquirerFromWE = (String)  _dataMap.get("RetailerStoreCodeForTheAcquirer");
    	if (RetailerStoreCodeForTheAcquirerFromWE != null){
    		// Trimming happens only after the null guard, so surrounding blanks are not counted in
    		// the length checks or in the parts that are cut out.
    		RetailerStoreCodeForTheAcquirerFromWE = RetailerStoreCodeForTheAcquirerFromWE.trim();
    	}
    	String RetailerCode = "";
    	
    	GpeLogger.logDebug(this.getClass(), "RetailerStoreCodeForTheAcquirerFromWE is " + RetailerStoreCodeForTheAcquirerFromWE);
    	if (RetailerStoreCodeForTheAcquirerFromWE == null){
        	GpeLogger.logDebug(this.getClass(), "RetailerStoreCodeForTheAcquirer field from WinEPTS is empty");
        	return "";
        }
    	
    	// the field cannot be split when the configured separator is missing
    	if (!RetailerStoreCodeSeparator.equals("") && RetailerStoreCodeForTheAcquirerFromWE.indexOf(RetailerStoreCodeSeparator) == -1){
        	GpeLogger.logDebug(this.getClass(), "RetailerStoreCodeSeparator is not present in RetailerStoreCodeForTheAcquirer field from WinEPTS");
        	return "";
        }
    	// The retailer part is everything before the first separator. If it is longer than the
    	// maximum, the method returns "" rather than cutting it short: "12345678-9" with a maximum
    	// of 7 fails.
    	if (!RetailerStoreCodeSeparator.equals("") && RetailerStoreCodeForTheAcquirerFromWE.substring(0, RetailerStoreCodeForTheAcquirerFromWE.indexOf(RetailerStoreCodeSeparator)).length() > RetailerCodeMaxLenght)
	    {
    		GpeLogger.logDebug(this.getClass(), "RetailerCode extracted is bigger than one requested by the POS");
        	return "";
        }	
    	else if (RetailerStoreCodeSeparator.equals("") && RetailerCodeMaxLenght > RetailerStoreCodeForTheAcquirerFromWE.length()){
    		GpeLogger.logDebug(this.getClass(), "RetailerCode expected by the POS is bigger than RetailerStoreCodeForTheAcquirer field from WinEPTS");
	        return "";
	    }
        if (RetailerStoreCodeSeparator.equals("")){
        	GpeLogger.logDebug(this.getClass(), "retailerStoreCodeSeparator is empty");
        	// Fixed-width case: "ABCDEFG12345" with a maximum of 7 gives "ABCDEFG". The padding
        	// loop below then adds nothing.
        	RetailerCode = RetailerStoreCodeForTheAcquirerFromWE.substring(0, RetailerCodeMaxLenght);
        }
        else {
        	GpeLogger.logDebug(this.getClass(), "retailerStoreCodeSeparator is " + RetailerStoreCodeSeparator);
        	RetailerCode = RetailerStoreCodeForTheAcquirerFromWE.substring(0, RetailerStoreCodeForTheAcquirerFromWE.indexOf(RetailerStoreCodeSeparator));
        }
        String strTemp="";
        // Left-pads with zeros up to the maximum. With "-" and a maximum of 7, "123-45" yields
        // "123", which becomes "0000123". The checks above ensure the part is never longer than
        // the maximum, so the loop never runs a negative count.
        for (int i=0; i<RetailerCodeMaxLenght - RetailerCode.length(); i++){
        	strTemp = "0" + strTemp;
        }
        GpeLogger.logDebug(this.getClass(), "Initial Retailer Code : "+RetailerCode);
        RetailerCode = strTemp + RetailerCode;
        GpeLogger.logDebug(this.getClass(), "Retailer Code requested by the POS : "+RetailerCode);
    	
        return RetailerCode;
    }

    /**
     * Store Code
     */
    public String getStoreCode() {
    	
    	// Same settings as getRetailerCode, plus the store maximum (default 5). In the fixed-width
    	// case the retailer maximum is also needed, to find where the store part starts.
    	GpeResourceReader_Generic _configReader = new GpeResourceReader_Generic("gpe-receipt-mapping");
    	String RetailerStoreCodeSeparator = _configReader.readStringValue("RetailerStoreCodeSeparator", "-");
    	int RetailerCodeMaxLenght = _configReader.readIntValue("RetailerCodeMaxLenght", 7);
    	int StoreCodeMaxLenght = _configReader.readIntValue("StoreCodeMaxLenght", 5);
    	String RetailerStoreCodeForTheAcquirerFromWE = (String)  _dataMap.get("RetailerStoreCodeForTheAcquirer");
    	if (RetailerStoreCodeForTheAcquirerFromWE != null){
    		RetailerStoreCodeForTheAcquirerFromWE = RetailerStoreCodeForTheAcquirerFromWE.trim();
    	}
    	String StoreCode = "";
    	
    	GpeLogger.logDebug(this.getClass(), "RetailerStoreCodeForTheAcquirerFromWE is " + RetailerStoreCodeForTheAcquirerFromWE);
    	if (RetailerStoreCodeForTheAcquirerFromWE == null){
        	GpeLogger.logDebug(this.getClass(), "RetailerStoreCodeForTheAcquirer field from WinEPTS is empty");
        	return "";
        }
    	
    	// the field cannot be split when the configured separator is missing
    	if (!RetailerStoreCodeSeparator.equals("") && RetailerStoreCodeForTheAcquirerFromWE.indexOf(RetailerStoreCodeSeparator) == -1){
        	GpeLogger.logDebug(this.getClass(), "RetailerStoreCodeSeparator is not present in RetailerStoreCodeForTheAcquirer field from WinEPTS");
        	return "";
        }
    	// The store part starts one character after the first separator and runs to the end of the
    	// text. If it is longer than the store maximum, the method gives "".
    	if (!RetailerStoreCodeSeparator.equals("") && RetailerStoreCodeForTheAcquirerFromWE.substring(RetailerStoreCodeForTheAcquirerFromWE.indexOf(RetailerStoreCodeSeparator) + 1, RetailerStoreCodeForTheAcquirerFromWE.length()).length() > StoreCodeMaxLenght)
	    {
    		GpeLogger.logDebug(this.getClass(), "StoreCode extracted is bigger than one requested by the POS");
        	return "";
        }	
    	else if (RetailerStoreCodeSeparator.equals("") && RetailerCodeMaxLenght + StoreCodeMaxLenght > RetailerStoreCodeForTheAcquirerFromWE.length()){
    		GpeLogger.logDebug(this.getClass(), "StoreCode expected by the POS is bigger than RetailerStoreCodeForTheAcquirer field from WinEPTS");
	        return "";
	    }
        if (RetailerStoreCodeSeparator.equals("")){
        	GpeLogger.logDebug(this.getClass(), "retailerStoreCodeSeparator is empty");
        	// For "ABCDEFG12345" with defaults, this takes positions 7 to 11, which gives "12345".
        	// Any characters after those are ignored.
        	StoreCode = RetailerStoreCodeForTheAcquirerFromWE.substring(RetailerCodeMaxLenght, RetailerCodeMaxLenght + StoreCodeMaxLenght);
        }
        else {
        	GpeLogger.logDebug(this.getClass(), "retailerStoreCodeSeparator is " + RetailerStoreCodeSeparator);
        	StoreCode = RetailerStoreCodeForTheAcquirerFromWE.substring(RetailerStoreCodeForTheAcquirerFromWE.indexOf(RetailerStoreCodeSeparator) + 1, RetailerStoreCodeForTheAcquirerFromWE.length());
        }
        String strTemp="";
        // With "123-45" and a maximum of 5, the part "45" is padded to "00045". An empty part
        // after the separator becomes "00000".
        for (int i=0; i<StoreCodeMaxLenght - StoreCode.length(); i++){
        	strTemp = "0" + strTemp;
        }
        GpeLogger.logDebug(this.getClass(), "Initial Store Code : "+StoreCode);
        StoreCode = strTemp + StoreCode;
        GpeLogger.logDebug(this.getClass(), "Store Code requested by the POS : "+StoreCode);
    	
        return StoreCode;
    }

    /**
     * SignatureBitmap
     */
    public String getSignatureBitmap() {
    	
        String signatureBit = (String) _dataMap.get("SignatureBitmap");
        if (signatureBit == null) {
        	signatureBit = new String("");
        }
        return signatureBit;
    }

    /**
     * @return [String] campi aggiuntivi opzionali
     */
    public String getHiddenField() {

        // Missing entries come back as "", the same as the other String getters except the date.
        String hiddenField = (String) _dataMap.get("HiddenField");
        if (hiddenField == null) {
        	hiddenField = new String("");
        }
        return hiddenField;
    }
    
	/**
	 * @return [int] Codice valuta da utilizzare alla richiesta di stampa della ricevuta
	 */
	public Integer getCurrencyType() {
		
        Integer currency = (Integer) _dataMap.get("CurrencyType");
        if (currency == null) {
        	currency = new Integer(0);
        }
        return currency;
	}
}
