/*
 * Packs an error reply's transaction number, operation id, display text, print lines, extra data
 * and UPB error code into a map at construction. process delivers the map through the handler's
 * failure callback rather than the success one. Like the other reply messages, it asks for the
 * ping thread to be started.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.UPB_Result_ErrorInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UPB_MessageToPos_Error implements MessageToPosInterface
{
  private Map map;

  UPB_MessageToPos_Error( Integer transno, Long operationId, byte[] displayData, List printData, byte[] extraData, int errorCode )
  {
    map = new HashMap();
    map.put( "TypeOfResponse", UPB_Result_ErrorInterface.class );
    map.put( "TransNo", transno );
    map.put( "OperationId", operationId );
    map.put( "DisplayData", displayData );
    map.put( "PrintData", printData );
    map.put( "ExtraData", extraData );
    // The int error code is boxed because the map holds only objects; the handler finds it under
    // "UpbErrorCode".
    map.put( "UpbErrorCode", new Integer( errorCode ) );
  }

  public void process( MessageToPosHandlerInterface messageHandler )
  {
    messageHandler.toPosHandleFailure( map );
  }

  public boolean isPingThreadToBeStarted()
  {
    return true;
  }
}
