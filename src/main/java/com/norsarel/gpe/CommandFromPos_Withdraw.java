package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;

import java.util.HashMap;

/**
 * Implementazione del Command specifica per il ritiro denaro
 */

public class CommandFromPos_Withdraw extends CommandFromPos {
    // Dati extra addizionali (se ce ne sono)
    private byte[] _extraData = new byte[0];

  /**
   * Fixes the command name and the operation type for every withdrawal. The setters below add the
   * per-transaction fields to the same map.
   */
  public CommandFromPos_Withdraw() 
  {
    _map = new HashMap();
    _map.put("PosCommand",              "WITHDRAW");
    _map.put("epts-auth-operationtype", "3");
  }

  /**
   * Checks the four fields the setters fill and joins their results in the order amount, cashier,
   * posid, receiptno.
   */
  public String validate() 
  {
    String error = "";
    error += validateMapField("amount");
    error += validateMapField("cashier");
    error += validateMapField("posid");
    error += validateMapField("receiptno");
    return error;
  }

  public void setAmount(int amount) {
    _map.put("amount", new Integer(amount));
  }

  public void setCashier(int cashier) {
    _map.put("cashier", new Integer(cashier));
  }

  public void setPosId(int posId) {
    _map.put("posid", new Integer(posId));
  }

  public void setReceiptNo(int receiptNo) {
    _map.put("receiptno", new Integer(receiptNo));
  }
  
  /**
   * Accoda l'extradata a quello gia` impostato
   * @param extraData
   * 
   * Una tipica tag tlv dei vari extradata e` questa:
   * Tag + Lungh. + Valore
   * 
   * Questo metodo supporta anche un extradata semplice, ossia un extradata non tlv
   * 
   */  
  public void setExtradata(byte[] extraData)
  {
  	GpeLogger.logDebug(this.getClass(),"setExtraData: extraData-String settata dal POS = " + new PrintHexBuffer(extraData));
  	// Extra data only grows. Each call builds a new array of the old bytes plus the new ones and
  	// stores it again under "extraData", so calling setPreselection twice leaves two tags.
  	_extraData = concatExtraData(_extraData,extraData);
  	GpeLogger.logDebug(this.getClass(),"setExtraData: _extraData risultante = " + new PrintHexBuffer(_extraData));
  	_map.put("extraData",_extraData);
  }
  
  /**
   * Accoda all'extradata una tag (Tag + Lungh. + Valore)
   * @param theTag
   * @param theTagValue
   */  
  public void appendExtradataTag(byte[] theTag, byte[] theTagValue)
  { 
  	GpeLogger.logDebug(this.getClass(),"appendExtradataTag");
  	byte [] theTagValueLenght = {0};
  	// This local shadows the field. The field changes only through setExtradata.
  	byte [] _extraData = null;

  	// Compone l'extradata con la tag
  	theTagValueLenght[0] = (byte)theTagValue.length;
  	// The layout is tag, one length byte, then value. A 2-byte tag with a 3-byte value gives 6
  	// bytes. The single length byte can describe values of at most 255 bytes.
  	_extraData = new byte[theTag.length + theTagValueLenght.length + theTagValue.length];    	
  	System.arraycopy(theTag,0,_extraData,0,theTag.length);
  	System.arraycopy(theTagValueLenght,0,_extraData,theTag.length,theTagValueLenght.length);
  	System.arraycopy(theTagValue,0,_extraData,theTag.length+theTagValueLenght.length,theTagValue.length);
  	    	
  	// Imposta l'extradata appena composto
  	setExtradata(_extraData);    	
  }  
  
  /**
   * Imposta l'extradata per la preselezione.
   * @param preselectionValue
   */
  public void setPreselection(int preselectionValue)
  {
  	// Extradata per la preselezione
		byte [] byteExtradata = {0x1F,(byte)0x80,0x09,0x01,(byte)preselectionValue};
 	    
	  // Only the last byte varies. It holds the low 8 bits of preselectionValue, so 256 is sent as
	  // 0x00.
	  GpeLogger.logDebug(this.getClass(),"setPreselection: extradata settata dal POS = " + new PrintHexBuffer(byteExtradata));
	    
	  // Imposta l'extradata
	  setExtradata(byteExtradata);    	
  }  

  /**
   * Concatena ad un extradata esistente un altro extra data
   * @param first
   * @param second
   * @return byte[]
   */
  byte[] concatExtraData(byte[] first, byte[] second)
  {
    // The result is first followed by second. Two empty arrays give an empty one, and a null
    // argument fails on its length.
    byte[] ret = new byte[first.length + second.length];

    System.arraycopy(first,  0, ret, 0, first.length);
    System.arraycopy(second, 0, ret, first.length, second.length);

    return ret;
  }  
}
