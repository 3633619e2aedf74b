/*
 * Holds a receipt-data reply as a keyed map built once in the constructor, with
 * UPB_Result_ReceiptDataInterface under "TypeOfResponse" to mark the reply kind. process passes
 * the map to the success callback, and the message asks for the ping thread to start.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.UPB_Result_ReceiptDataInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UPB_MessageToPos_ReceiptData implements MessageToPosInterface
{
  private Map map;

  /**
   * Every argument is stored under a key of the same name, so a handler reading the map depends on
   * these exact key strings.
   */
  UPB_MessageToPos_ReceiptData( Integer transNo,
      Long operationId,
      Integer operationType,
      Integer currencyType,
      Integer amount,
      Integer providerId,
      byte[] productId,
      Integer userDataType,
      byte[] userData,
      List printData,
      List printDataMap,
      byte[] extraData )
  {
    map = new HashMap();
    map.put( "TypeOfResponse", UPB_Result_ReceiptDataInterface.class );
    map.put( "TransNo", transNo );
    map.put( "OperationId", operationId );
    map.put( "OperationType", operationType );
    map.put( "CurrencyType", currencyType );
    map.put( "Amount", amount );
    map.put( "ProviderId", providerId );
    map.put( "ProductId", productId );
    map.put( "UserDataType", userDataType );
    map.put( "UserData", userData );
    // Both print lists come from the same parsed print data in the receipt response: the text form
    // here and the map form under "PrintDataMap".
    map.put( "PrintData", printData );
    map.put( "PrintDataMap", printDataMap );
    map.put( "ExtraData", extraData );
  }

  public void process( MessageToPosHandlerInterface messageHandler )
  {
    messageHandler.toPosHandleSuccess( map );
  }

  public boolean isPingThreadToBeStarted()
  {
    return true;
  }
}
