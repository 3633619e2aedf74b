/*
 * Packs an authorization reply into one map built at construction: transaction number, operation
 * id and extra data, plus the result interface class under "TypeOfResponse" so the handler can
 * tell reply kinds apart. process hands that same map to the handler's success callback.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.UPB_Result_AuthorizationInterface;

import java.util.HashMap;
import java.util.Map;

public class UPB_MessageToPos_Authorization implements MessageToPosInterface
{
  private Map map;

  UPB_MessageToPos_Authorization( Integer transNo,
                                  Long operationId,
                                  byte extraData[] )
  {
    map = new HashMap();
    map.put( "TypeOfResponse", UPB_Result_AuthorizationInterface.class );
    map.put( "TransNo", transNo );
    map.put( "OperationId", operationId );
    map.put( "ExtraData", extraData );
  }

  public void process( MessageToPosHandlerInterface messageHandler )
  {
    messageHandler.toPosHandleSuccess( map );
  }

  public boolean isPingThreadToBeStarted()
  {
    // Every reply message in this package returns true here.
    return true;
  }
}
