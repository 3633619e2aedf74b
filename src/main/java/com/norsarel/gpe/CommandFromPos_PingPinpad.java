package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command PINGPINPAD from POS.
 */
public class CommandFromPos_PingPinpad extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_PingPinpad()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "PING-PINPAD");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // PING-PINPAD carries only its command name; no field is required, so validation always
    // succeeds.
    String validationStr = "";
    return(validationStr);
  }
}
