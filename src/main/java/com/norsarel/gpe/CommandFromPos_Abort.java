package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command ABORT from POS.
 */
public class CommandFromPos_Abort extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_Abort()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "ABORT");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // ABORT carries only its PosCommand name, so there is nothing to check and it always
    // validates.
    String validationStr = "";
    return(validationStr);
  }
}
