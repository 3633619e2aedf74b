/*
 * Builds the map for a PAYMENT command and keeps amount, cashback and extra data in fields so that
 * derived entries can be rebuilt. The total stored under totamount is always cashback plus amount
 * as held at the moment setTotalAmount or setCashBackAmount runs, so those calls must follow
 * setAmount. Extra data only grows: setExtradata appends to the bytes already held and republishes
 * the whole array, and setPreselection, setCashBackAmount and appendExtradataTag all go through
 * it, so their call order fixes the byte order. validate reports each missing required key.
 */
package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;

import java.util.HashMap;

public class CommandFromPos_Payment extends CommandFromPos
{
  /**
   * Mirrors the amount key so totamount can be derived from it; a later setAmount does not rewrite
   * totamount.
   */
  private int _amount = 0;	
  private int _cashbackAmount = 0;
  /**
   * Starts empty, so the first setExtradata call leaves a copy of its argument.
   */
  private byte[] _extraData = new byte[0];
  
  /**
   * NoArg constructor.
  **/
  public CommandFromPos_Payment()
  {
    _map = new HashMap();
    _map.put("PosCommand", "PAYMENT");
    _map.put("epts-auth-operationtype", "0");
  }
  
  public String validate()
  {
    String validationStr = "";
    
    // Each missing key adds one line to the result, so a payment lacking amount and totamount
    // returns two messages; with all five present the result is an empty string.
    validationStr += validateMapField("amount");
    validationStr += validateMapField("cashier");
    validationStr += validateMapField("posid");
    validationStr += validateMapField("receiptno");
    validationStr += validateMapField("totamount");
   
    return(validationStr);
  }
  
  public void setAmount(int amount)
  {
	_amount = amount;
    _map.put("amount", new Integer(amount));
  }
  
  public void setCurrencyId(int currencyId)
  {
    _map.put("currencyId", new Integer(currencyId));
  }
  
  public void setCashier(int cashier)
  {
    _map.put("cashier", new Integer(cashier));
  }
  
  byte[] concatExtraData(byte[] a, byte[] b)
  {
	  byte[] ret = new byte[a.length + b.length];
	  System.arraycopy(a, 0, ret, 0, a.length);
	  System.arraycopy(b, 0, ret, a.length, b.length);
	  
	  return ret;
  }

  public void setExtradata(byte[] extraData)
  {
	GpeLogger.logDebug(getClass(), "setExtraData: extraData-String settata dal POS = " + new PrintHexBuffer(extraData));
	// Concatenation rather than assignment: calls with 13 and then 5 bytes leave 18 bytes, and the
	// map entry is replaced by the new, longer array each time.
	_extraData = concatExtraData(_extraData, extraData);
    GpeLogger.logDebug(getClass(), "setExtraData: _extraData risultante = " + new PrintHexBuffer(_extraData));
    _map.put("extraData", _extraData);
    
  }
  
  public void appendExtradataTag(byte[] theTag, byte[] theTagValue)
  {
	GpeLogger.logDebug(getClass(), "appendExtradataTag");
	byte[] theTagValueLenght = new byte[1];
	// The length is stored in one byte, so for a value longer than 255 bytes only the low 8 bits
	// of its length survive.
	theTagValueLenght[0]=(byte)theTagValue.length;  

	// This local shadows the field; the field changes only through setExtradata below, which
	// appends tag, length byte and value, e.g. a 2-byte tag and 3-byte value add 6 bytes.
	byte[] _extraData = null;
	_extraData = new byte[theTag.length + theTagValueLenght.length + theTagValue.length];

	System.arraycopy(theTag, 0, _extraData, 0, theTag.length);
	System.arraycopy(theTagValueLenght, 0, _extraData, theTag.length, theTagValueLenght.length);
	System.arraycopy(theTagValue, 0, _extraData, theTag.length+theTagValueLenght.length, theTagValue.length);
	setExtradata(_extraData);
	  
  }

  public void setDummyMagneticCard(String dummyMagneticCard)
  {
    GpeLogger.logDebug(getClass(),"dummyMagneticCard settata dal POS = " + dummyMagneticCard);
    _map.put("dummyMagneticCard", dummyMagneticCard);
  }
  
  public void setPreselection(int preselectionValue)
  {
    byte[] byteExtradata = {31, (byte)0x80, 9, 1, (byte)preselectionValue};
    
    GpeLogger.logDebug(this.getClass(),"setPreselection: extradata settata dal POS = " + new PrintHexBuffer(byteExtradata));
    setExtradata(byteExtradata);
  }
  
  public void setPosId(int posId)
  {
    _map.put("posid", new Integer(posId));
  }
  
  public void setReceiptNo(int receiptNo)
  {
    _map.put("receiptno", new Integer(receiptNo));
  }
  
  public void setTotalAmount(int amount)
  {
    _map.put("totamount", new Integer(_cashbackAmount + _amount));
  }
  
  /**
   * Setta il valore di cashback come 9 cifre ASCII nell'extradata
   * Es: valore cashback 1560 sara' : 000001560
   * 
   * @param cashbackAmount
   */
  public void setCashBackAmount(int cashbackAmount)
  {
    _cashbackAmount = cashbackAmount;
    
    // Uses the amount already set, so setAmount must come first; e.g. amount 5000 and cashback
    // 1560 give 6560.
    _map.put("totamount", new Integer(cashbackAmount+_amount));
    
    byte [] byteCashBack = intToByteArray(cashbackAmount);
        
    GpeLogger.logDebug(this.getClass(),"cashback amount = " + new PrintHexBuffer(byteCashBack));
    
    // Thirteen bytes: four fixed leading bytes, the last of which is 9, the count of digit bytes
    // that follow, then the nine ASCII digits.
    byte[] byteExtradata = new byte[13];
    byteExtradata[0] = 31;
    byteExtradata[1] = ((byte)0x80);
    byteExtradata[2] = 11;
    byteExtradata[3] = 9;
    
    for (int i=0; i<9; i++)
    {
      byteExtradata[4+i] = byteCashBack[i];
    }
    GpeLogger.logDebug(this.getClass(),"extradata = " + new PrintHexBuffer(byteExtradata));
    
    setExtradata(byteExtradata);
  }
  
  //converte l'importo in 9 cifre ASCII con zeri a sinistra, es. 200 -> "000000200"
  public byte[] intToByteArray(int value)
  { 
    int dimensione=9;
    byte [] digits = new byte[dimensione];
    for (int i=0; i<dimensione; i++)
    {
      digits[i] = 0x30;
    }
    
    int i=dimensione-1;
    
    // Digits are written from the right end, e.g. 4207 fills indexes 8 down to 5 with 7, 0, 2, 4,
    // leaving 000004207; zero or a negative value leaves all nine zeros, and ten digits would push
    // i below 0 and throw ArrayIndexOutOfBoundsException.
    while(value>0)
    {
      int resto = value % 10;
      value = value /10;
      digits[i] = (byte)(resto + 48);
      i--;
    }
    return digits;
  }
}
