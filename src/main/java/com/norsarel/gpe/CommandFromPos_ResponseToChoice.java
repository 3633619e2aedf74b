package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command RESPONSE-TO-CHOICE from POS.
 */
public class CommandFromPos_ResponseToChoice extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_ResponseToChoice()
  {
    _map = new HashMap();
    _map.put("PosCommand", "RESPONSE-TO-CHOICE");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    String validationStr = "";
    
    // This is the only required field; a command built without setChosenOption fails with one
    // missing-field message.
    validationStr += validateMapField("chosenOption");
   
    return(validationStr);
  }
  
  public void setChosenOption(int chosenOption)
  {
    _map.put("chosenOption", new Integer(chosenOption));
  }
}
