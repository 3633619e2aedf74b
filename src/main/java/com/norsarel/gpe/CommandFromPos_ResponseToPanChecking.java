/*
 * Builds the map for the POS response to a PAN check: setSuccess writes the result code and
 * remembers the outcome, and validate uses that flag to decide whether purchaseAmount is required.
 * The constructor puts a default currency and empty extra-data entries, and both extra-data
 * setters append to the bytes already held and republish the grown array under extraData.
 */
package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;

import java.util.HashMap;

/**
 * This class models command RESPONSE-TO-PANCHECKING from POS.
 */
public class CommandFromPos_ResponseToPanChecking extends CommandFromPos
{
  private boolean _success;
  private byte[] _extraData = new byte[0];
  
  /**
   * NoArg constructor.
   */
  public CommandFromPos_ResponseToPanChecking()
  {
    super();
    
    _map = new HashMap();
    _map.put("PosCommand", "RESPONSE-TO-PANCHECKING");
    _map.put("currencyType", new Integer(0x45));
    _map.put("extraDataLength", new Integer(0));
    _map.put("extraData", new byte[0]);
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    String validationStr = "";
    validationStr += validateMapField("result");
    // A failed check needs only result; purchaseAmount is required only after setSuccess(true),
    // and if setSuccess is never called the flag stays false.
    if (_success) validationStr += validateMapField("purchaseAmount");
    return(validationStr);
  }
  
  public void setPurchaseAmount(int purchaseAmount)
  {
    _map.put("purchaseAmount", new Integer(purchaseAmount));
  }
  
  byte[] concatExtraData(byte[] a, byte[] b)
  {
    byte[] ret = new byte[a.length + b.length];
    System.arraycopy(a, 0, ret, 0, a.length);
    System.arraycopy(b, 0, ret, a.length, b.length);

    return ret;
  }

  public void setExtraData(int preselectionValue)
  {
      // Wraps the value in the same five-byte block that the payment command's setPreselection
      // builds, keeping only its low 8 bits.
      byte[] byteExtradata = new byte[]{ (byte) 0x1F, (byte) 0x80, 0x09, 0x01, (byte) preselectionValue };
      GpeLogger.logDebug(getClass(),"setExtraData: preselezione settata dal POS = " + new PrintHexBuffer(byteExtradata));        
      _extraData = concatExtraData(_extraData, byteExtradata);
      _map.put("extraData", _extraData);
  }
  
  public void setExtradata(byte[] extraData)
  {
    GpeLogger.logDebug(getClass(), "setExtraData: extraData-String settata dal POS = " + new PrintHexBuffer(extraData));
    _extraData = concatExtraData(_extraData, extraData);
    _map.put("extraData", _extraData);
  }
  
  public void setSuccess(boolean success)
  {
    _success = success;
    int result = 0;
    // The mapping is inverted: true is stored as result 0 and false as result 1.
    if (!_success) result = 1;
    _map.put("result", new Integer(result));
  }
}
