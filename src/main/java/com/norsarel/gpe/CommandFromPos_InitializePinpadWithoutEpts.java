package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command INITIALIZEPINPADWITHOUTEPTS from POS.
 */
public class CommandFromPos_InitializePinpadWithoutEpts extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_InitializePinpadWithoutEpts()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "PINPAD-INIT-WITHOUT-EPTS");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // No fields are set on this command, so validation always succeeds with an empty string.
    String validationStr = "";
    return(validationStr);
  }
}
