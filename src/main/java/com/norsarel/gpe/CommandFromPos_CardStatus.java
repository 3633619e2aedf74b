package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command CARD-STATUS from POS.
 */
public class CommandFromPos_CardStatus extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_CardStatus()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "CARD-STATUS");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // Only the command name is stored; validation always succeeds because no field is required.
    String validationStr = "";
    return(validationStr);
  }
}
