package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models command INITIALIZEPINPADWITHEPTS from POS.
 */
public class CommandFromPos_InitializePinpadWithEpts extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_InitializePinpadWithEpts()
  {
    super();
    _map = new HashMap();
    _map.put("PosCommand", "PINPAD-INIT-WITH-EPTS");
    // The operation type is stored as the string "4", the same string form PAYMENT, VOID and
    // RETURN use.
    _map.put("epts-auth-operationtype", "4");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    // Cashier, posid and receiptno are optional here, so validation always succeeds.
    String validationStr = "";
    return(validationStr);
  }
  
  public void setCashier(int cashier)
  {
    _map.put("cashier", new Integer(cashier));
  }
  
  public void setPosId(int posId)
  {
    _map.put("posid", new Integer(posId));
  }
  
  public void setReceiptNo(int receiptNo)
  {
    _map.put("receiptno", new Integer(receiptNo));
  }
}
