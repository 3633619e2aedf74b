package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models COMMAND VOID from POS.
 */
public class CommandFromPos_Void extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_Void()
  {
    _map = new HashMap();
    _map.put("PosCommand", "VOID");
    // The operation type is stored as the string "1", matching the string form PAYMENT and RETURN
    // use.
    _map.put("epts-auth-operationtype", "1");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    String validationStr = "";
    
    // No amount is required; only cashier, posid and receiptno are checked.
    validationStr += validateMapField("cashier");
    validationStr += validateMapField("posid");
    validationStr += validateMapField("receiptno");
    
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
