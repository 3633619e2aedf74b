/*
 * Builds ready-made POS command objects filled with fixed sample values, one static method per
 * command kind, each returning a new instance typed as CommandFromPos. Most card commands share
 * cashier 101, POS id 0 and receipt 9876, and the payment ones use 12345 as the amount. The
 * payment builders rely on CommandFromPos_Payment keeping its amount and cashback in fields: the
 * total it stores is derived from them, so the order of setter calls decides the values that end
 * up in the map. Commands whose builders call no setters carry only the keys their constructors
 * put.
 */
package com.norsarel.gpe;

/**
 * Create a CommandFromPos object.
 */
public class CommandFromPosFactory
{
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_Payment()
  {
    // The setters write their keys into the map at once, so after these calls validate finds all
    // five required keys and returns an empty string.
    CommandFromPos_Payment receivedCommand = new CommandFromPos_Payment();
    receivedCommand.setAmount(12345);
    receivedCommand.setCashier(101);
    // Passing an empty array still creates the extraData key, holding a zero-length array; the
    // builder below that skips this call leaves the key out of the map altogether.
    receivedCommand.setExtradata(new byte[0]);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    // The argument is not what gets stored: totamount becomes cashback plus the amount already
    // set, here 0 + 12345 = 12345, so this call has to come after setAmount.
    receivedCommand.setTotalAmount(12345);
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_PaymentNoPreselection()
  {
    // Same values as the plain payment, but neither setExtradata nor setPreselection is called, so
    // the map has no extraData key.
    CommandFromPos_Payment receivedCommand = new CommandFromPos_Payment();
    receivedCommand.setAmount(12345);
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    receivedCommand.setTotalAmount(12345);
    
    return(receivedCommand);
  }
   
  /**
   * Specific request for the class.
   * Crea un payment con dummy card
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_PaymentWithDummyCard()
  {
    CommandFromPos_Payment receivedCommand = new CommandFromPos_Payment();
    receivedCommand.setAmount(12345);
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    receivedCommand.setTotalAmount(12345);
    // The card string goes into the map under dummyMagneticCard exactly as given; validate does
    // not check it.
    receivedCommand.setDummyMagneticCard("9999910477777777778D9901");
    
    return(receivedCommand);
  }
  
  public static CommandFromPos createCommandFromPos_PaymentWithCashback(int cashbackAmount)
  {
    CommandFromPos_Payment receivedCommand = new CommandFromPos_Payment();
    // Only 5000 is set as the amount and setTotalAmount is never called; the total is written by
    // setCashBackAmount instead, e.g. a cashback of 2000 gives totamount 7000.
    receivedCommand.setAmount(5000);
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    // Must follow setAmount so the total comes out as cashbackAmount + 5000.
    receivedCommand.setCashBackAmount(cashbackAmount);
    // Appended after the cashback block, so extraData ends up 13 + 5 = 18 bytes with the cashback
    // digits first; swapping the two calls swaps the blocks.
    receivedCommand.setPreselection(0xFE);
    receivedCommand.setReceiptNo(9876);
    
    return receivedCommand;
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_PaymentWithPreselection(int preselectionValue)
  {
    CommandFromPos_Payment receivedCommand = new CommandFromPos_Payment();
    receivedCommand.setAmount(12345);
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    // The chosen value becomes the last byte of the five-byte block that setPreselection appends
    // to extraData; it is cast to a byte, so only its low 8 bits survive.
    receivedCommand.setPreselection(preselectionValue);
    receivedCommand.setReceiptNo(9876);
    receivedCommand.setTotalAmount(12345);
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_Void()
  {
    // A void carries no amount; its validate checks only cashier, posid and receiptno, all three
    // set here.
    CommandFromPos_Void receivedCommand = new CommandFromPos_Void();
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_InitializePinpadWithoutEpts()
  {
    // No setters are called: the map holds only the PosCommand key and this command's validate
    // always returns an empty string.
    CommandFromPos_InitializePinpadWithoutEpts receivedCommand = new CommandFromPos_InitializePinpadWithoutEpts();
    
    return(receivedCommand);
  }
    
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_InitializePinpadWithEpts()
  {
    // Besides the operation type the constructor puts, the three setters add cashier, posid and
    // receiptno; this command's validate checks none of them.
    CommandFromPos_InitializePinpadWithEpts receivedCommand = new CommandFromPos_InitializePinpadWithEpts();
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_Withdraw()
  {
    // Same sample amount, cashier, POS id and receipt as the payment builders, with no total and
    // no extra data.
    CommandFromPos_Withdraw receivedCommand = new CommandFromPos_Withdraw();
    receivedCommand.setAmount(12345);
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_Return()
  {
    // Sets all four keys that the return command's validate requires, so validating this object
    // yields an empty string.
    CommandFromPos_Return receivedCommand = new CommandFromPos_Return();
    receivedCommand.setAmount(12345);
    receivedCommand.setCashier(101);
    receivedCommand.setPosId(0);
    receivedCommand.setReceiptNo(9876);
    
    return(receivedCommand);
  }
    
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_GetCardStatus()
  {
    // Like the other argument-free builders here, this returns a command whose map holds only its
    // PosCommand value.
    CommandFromPos_CardStatus receivedCommand = new CommandFromPos_CardStatus();
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_PingPinpad()
  {
    CommandFromPos_PingPinpad receivedCommand = new CommandFromPos_PingPinpad();
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_Ping()
  {
    // Builds the PING command, the one modelled by CommandFromPos_PingEpts.
    CommandFromPos_PingEpts receivedCommand = new CommandFromPos_PingEpts();
    
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_ResponseToChoice(int value)
  {
    CommandFromPos_ResponseToChoice receivedCommand = new CommandFromPos_ResponseToChoice();
    // chosenOption is the only key this command validates, so this setter is what makes validate
    // return an empty string.
    receivedCommand.setChosenOption(value);
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_ResponseToPanChecking(boolean success, int amount)
  {
    CommandFromPos_ResponseToPanChecking receivedCommand = new CommandFromPos_ResponseToPanChecking();
    // setSuccess stores result 0 for true and 1 for false; purchaseAmount is set either way, but
    // validate only demands it when success is true.
    receivedCommand.setSuccess(success);
    receivedCommand.setPurchaseAmount(amount);
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_ResponseToPanChecking(boolean success, int amount, int preselectionValue)
  {
    CommandFromPos_ResponseToPanChecking receivedCommand = new CommandFromPos_ResponseToPanChecking();
    receivedCommand.setSuccess(success);
    receivedCommand.setPurchaseAmount(amount);
    // Adds the five-byte preselection block to extraData, whose length goes from 0 to 5 bytes.
    receivedCommand.setExtraData(preselectionValue);
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_ReadCardOnly()
  {
    CommandFromPos_ReadCardOnly receivedCommand = new CommandFromPos_ReadCardOnly();
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_ResponseAck()
  {
    // The ACK and NACK builders differ only in what their constructors put: the PosCommand text
    // and AckFromPos, 1 here and 0 in the next builder.
    CommandFromPos_ResponseAck receivedCommand = new CommandFromPos_ResponseAck();
    return(receivedCommand);
  }
  
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_ResponseNack()
  {
    CommandFromPos_ResponseNack receivedCommand = new CommandFromPos_ResponseNack();
    return(receivedCommand);
  }

  /**
   * Fills an authorization with sample values (transaction 1, amount 1000, provider 1, cashier
   * 101, receipt 191) and takes the operation type, user data type and user data from the caller.
   */
  public static CommandFromPos createCommandFromPos_UPB_AuthorizationRequest(int operationType, int userDataType, String userData)
  {
    UPB_CommandFromPos_Authorization receivedCommand = new UPB_CommandFromPos_Authorization();

    receivedCommand.setTransNo(0x01);
    receivedCommand.setOperationType(operationType);
    receivedCommand.setAmount(1000);
    receivedCommand.setProviderId(1);
    receivedCommand.setProductId("600011");
    receivedCommand.setUserdataType(userDataType);
    receivedCommand.setUserdata(userData);
    receivedCommand.setDept("234");
    receivedCommand.setItemDesc("RICARICA TIM 10");
    receivedCommand.setCashier(101);
    receivedCommand.setReceiptNo(191);

    return receivedCommand;
  }
  
  /**
   * Fixed-value variant with operation type 5 and user data type 5; unlike the builder above it
   * sets no department.
   */
  public static CommandFromPos createCommandFromPos_UPB_AuthorizationRequest_iTunes()
  {
    UPB_CommandFromPos_Authorization receivedCommand = new UPB_CommandFromPos_Authorization();

    receivedCommand.setTransNo(0x01);
    receivedCommand.setOperationType(5); //op type iTunes
    receivedCommand.setAmount(1000);
    receivedCommand.setProviderId(1);
    receivedCommand.setProductId("ProductId");
    receivedCommand.setUserdataType(5);
    receivedCommand.setUserdata("5049985867356929");
    receivedCommand.setItemDesc("itemDesc");
    receivedCommand.setCashier(101);
    receivedCommand.setReceiptNo(191);

    return receivedCommand;
  }

  /**
   * Variant with operation type 6, user data type 7, amount 0 and provider 0; it uses 191 as the
   * transaction number and 9876 as the receipt.
   */
  public static CommandFromPos createCommandFromPos_UPB_AuthorizationRequest_Buoni()
  {
    UPB_CommandFromPos_Authorization cmdFromPos = new UPB_CommandFromPos_Authorization();

    cmdFromPos.setTransNo(191);
    cmdFromPos.setOperationType(6);
    cmdFromPos.setAmount(0);
    cmdFromPos.setCashier(101);
    cmdFromPos.setUserdataType(7);
    cmdFromPos.setUserdata("PIN");
    cmdFromPos.setProductId("EAN");
    cmdFromPos.setProviderId(0);
    cmdFromPos.setReceiptNo(9876);

    return cmdFromPos;
  }

  /**
   * Variant with operation type 11 and user data type 3, zero amount and provider, and an empty
   * product id.
   */
  public static CommandFromPos createCommandFromPos_UPB_AuthorizationRequest_BuonoPasto()
  {
    UPB_CommandFromPos_Authorization cmdFromPos = new UPB_CommandFromPos_Authorization();

    cmdFromPos.setTransNo(0x01);
    cmdFromPos.setOperationType(11);
    cmdFromPos.setAmount(0);
    cmdFromPos.setCashier(101);
    cmdFromPos.setUserdataType(3);
    cmdFromPos.setUserdata("12345678901234567890");
    cmdFromPos.setProductId("");
    cmdFromPos.setProviderId(0);
    cmdFromPos.setReceiptNo(9876);

    return cmdFromPos;
  }
      
  /**
   * Confirmation with transaction 1, result 1 and the fixed operation id 1036.
   */
  public static CommandFromPos createCommandFromPos_UPB_TransactionConfirm()
  {
    UPB_CommandFromPos_Confirm upbConfirmCmdFromPos = new UPB_CommandFromPos_Confirm();
    
    upbConfirmCmdFromPos.setTransNo(1);
    upbConfirmCmdFromPos.setResult(1);
    upbConfirmCmdFromPos.setOperationId(1036L);
    
    return upbConfirmCmdFromPos;
  }

  /**
   * Specific request for the class.
   *
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_UPB_TransactionConfirm_Bollette()
  {
    UPB_CommandFromPos_Confirm upbConfirmCmdFromPos = new UPB_CommandFromPos_Confirm();

    upbConfirmCmdFromPos.setTransNo(1);
    upbConfirmCmdFromPos.setResult(1);
    upbConfirmCmdFromPos.setOperationId(1036L);
    // Same confirmation as the previous builder, plus two further values, 131 and 1, set through
    // their own setters.
    upbConfirmCmdFromPos.setCommissioneBolletta(131);
    upbConfirmCmdFromPos.setTenderBolletta(1);

    return upbConfirmCmdFromPos;
  }

  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_UPB_TransactionConfirm_WithVariableOperationId(long operationId)
  {
    // Same transaction and result as the fixed confirmation, but the operation id comes from the
    // caller.
    UPB_CommandFromPos_Confirm upbConfirmCmdFromPos = new UPB_CommandFromPos_Confirm();
    
    upbConfirmCmdFromPos.setTransNo(1);
    upbConfirmCmdFromPos.setResult(1);
    upbConfirmCmdFromPos.setOperationId(operationId);
    
    return upbConfirmCmdFromPos;
  }
    
  /**
   * Specific request for the class.
   * 
   * @return CommandFromPos
   */
  public static CommandFromPos createCommandFromPos_UPB_ResponseToChoice(int chosenOption, int transNo)
  {
    // Both the chosen option and the transaction number come from the caller; nothing else is set.
    UPB_CommandFromPos_ResponseToChoice UPBcommand = new UPB_CommandFromPos_ResponseToChoice();
    UPBcommand.setChosenOption(chosenOption);
    UPBcommand.setTransNo(transNo);
    return(UPBcommand);
  }
}
