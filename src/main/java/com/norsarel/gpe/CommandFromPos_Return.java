package com.norsarel.gpe;

import java.util.HashMap;

/**
 * This class models COMMAND RETURN from POS.
 */
public class CommandFromPos_Return extends CommandFromPos
{
  /**
   * NoArg constructor.
   */
  public CommandFromPos_Return()
  {
    _map = new HashMap();
    _map.put("PosCommand", "RETURN");
    // The operation type is stored as a string: "2" for RETURN, where PAYMENT uses "0" and VOID
    // uses "1".
    _map.put("epts-auth-operationtype", "2");
  }
  
  /**
   * Checks that all values are ok.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */  
  public String validate()
  {
    String validationStr = "";
    
    // Unlike PAYMENT, no total amount is required; amount, cashier, posid and receiptno must all
    // be set.
    validationStr += validateMapField("amount");
    validationStr += validateMapField("cashier");
    validationStr += validateMapField("posid");
    validationStr += validateMapField("receiptno");
    
    return(validationStr);
  }
  
  public void setAmount(int amount)
  {
    _map.put("amount", new Integer(amount));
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
