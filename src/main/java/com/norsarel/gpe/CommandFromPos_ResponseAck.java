package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models ACK from POS to gpe
 */
public class CommandFromPos_ResponseAck extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_ResponseAck()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "RESPONSE-TO-RECEIPT-ACK");
    // The Integer 1 marks an ACK; the NACK command stores 0 under the same key.
    _map.put("AckFromPos", new Integer(1));
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    String validationStr = "";
    return(validationStr);
  }
}
