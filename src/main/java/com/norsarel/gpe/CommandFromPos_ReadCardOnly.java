package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command READ-CARD-ONLY from POS.
 */
public class CommandFromPos_ReadCardOnly extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_ReadCardOnly()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "READ-CARD-ONLY");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // READ-CARD-ONLY carries only its command name; no field is required, so validation always
    // succeeds.
    String validationStr = "";
    return(validationStr);
  }
}
