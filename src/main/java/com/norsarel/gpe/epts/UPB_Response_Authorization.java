/*
 * Parses UPB's authorization reply during construction. It skips a version byte, then reads five
 * ASCII digits of transaction number, sixteen ASCII digits of operation id, and a two-byte length
 * followed by that much extra data. getMessageToPos wraps these fields in an authorization message
 * for the POS, or returns a generic error message when _responseError is set.
 * prepareCommandProcessor puts the processor back to ready and queues a new UPB start command.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.GpeCommandInterface;
import com.norsarel.gpe.std.GpeLogger;

import java.io.IOException;

public class UPB_Response_Authorization extends AbstractWECResponse
{
  private int    _transNo;
  private long   _operationID;
  private int    _lengthExtraData;
  private byte[] _extraData;
  private boolean _responseError = false;

  public UPB_Response_Authorization( byte[] dataFromUPB ) throws IOException
  {
    super( dataFromUPB, true );
    readInt(); // versione messaggio
    readRestOfMessage();
  }


  /**
   * Parses exactly like the other constructor; the key argument is not used.
   */
  public UPB_Response_Authorization( byte[] dataFromUPB, String dynamicKeyForTest ) throws IOException
  {
    super( dataFromUPB, true );
    readInt(); // versione messaggio
    readRestOfMessage();
  }

  private void readRestOfMessage() throws IOException
  {
    byte transNoVector[] = new byte[5];
    readInt( transNoVector );
    // The digits are parsed as text, so "00042" gives 42. Non-digit content throws
    // NumberFormatException out of the constructor.
    _transNo = Integer.parseInt( new String( transNoVector ) );

    byte[] operationIDVector = new byte[16];
    readInt( operationIDVector );
    _operationID = Long.parseLong( new String( operationIDVector ) );

    int byteH = readInt();
    int byteL = readInt();
    // The high and low bytes combine as high*256+low; for example, 0 and 12 give 12 bytes of extra
    // data.
    _lengthExtraData = (byteH * 256) + byteL;
    _extraData = new byte[_lengthExtraData];
    readInt( _extraData );
  }

  public MessageToPosInterface getMessageToPos()
  {
    if ( _responseError ) {
      GpeLogger.logDebug( getClass(), "Messaggio errato di Authorization Response (83)" );
      return new MessageToPos_Error();
    }
    UPB_MessageToPos_Authorization messageToPosAuthorization = createMessageToPos();
    return messageToPosAuthorization;
  }

  private UPB_MessageToPos_Authorization createMessageToPos()
  {
    return new UPB_MessageToPos_Authorization( new Integer( _transNo ), new Long( _operationID ), _extraData );
  }

  public void addCommand(CommandProcessorInterface commandProcessor )
  {

  }

  /**
   * riporta lo stato a READY e accoda un nuovo comando UPB start
   */
  public void prepareCommandProcessor( CommandProcessorInterface commandProcessor )
  {
    // The processor is set to ready before the start command is queued, as in every reply class
    // here.
    commandProcessor.changeStatus( "READY-STATE" );
    GpeCommandInterface command = commandProcessor.getGpeCommandFactory().createUPBStart(null);
    commandProcessor.addCommand(command);
  }
}
