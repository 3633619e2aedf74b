package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models NAK from POS to gpe
 */
public class CommandFromPos_ResponseNack extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_ResponseNack()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "RESPONSE-TO-RECEIPT-NACK");
    // The Integer 0 marks a NACK; the ACK command stores 1 under the same key.
    _map.put("AckFromPos", new Integer(0));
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
