package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command PING (communication with EPTS) from POS.
 */
public class CommandFromPos_PingEpts extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_PingEpts()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "PING");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // PING carries only its command name; no field is required, so validation always succeeds.
    String validationStr = "";
    return(validationStr);
  }
}
