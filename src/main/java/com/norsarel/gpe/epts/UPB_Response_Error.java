/*
 * Parses UPB's error reply in the constructor. It reads a version byte, a five-digit transaction
 * number, a sixteen-digit operation id, a four-digit error code, 40 bytes of display text, a
 * two-byte length with that much extra data, then two more length bytes before the print data. An
 * IOException while reading is caught and turned into a generic I/O error message, which
 * getMessageToPos then returns instead of the detailed error message. The Throwable constructor
 * skips parsing and takes that same path.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.UPB_PrintData;

import java.io.IOException;

public class UPB_Response_Error extends AbstractWECResponse
{
  /**
   * Non-null means reading failed or the Throwable constructor was used. The parsed fields,
   * including _printData, may then be unset, so getMessageToPos must return this value rather than
   * build the detailed message.
   */
  private MessageToPosInterface _messageToPosError = null;

  private int                   _transNo;
  private long                  _operationId;
  private int                   _lengthExtraData;
  private byte[]                _extraData;
  private UPB_PrintData           _printData;
  private byte[]                _displayData;
  private int                   _errorCode;

  public UPB_Response_Error(byte[] dataFromUPB)
  {
    super(dataFromUPB, true);

    byte errorCode[] = new byte[4];
    try {
        readInt(); // versione messaggio
        byte transNoVector[] = new byte[5];
        readInt( transNoVector );
        _transNo = Integer.parseInt( new String( transNoVector ) );

        byte[] operationIDVector = new byte[16];
        readInt(operationIDVector);
        _operationId = Long.parseLong(new String(operationIDVector));


        readInt( errorCode );
        // Four ASCII digits, so "0042" gives error code 42. A NumberFormatException here is not
        // caught by the IOException handler.
        _errorCode = Integer.parseInt(new String(errorCode) );

        // dati LCD
        _displayData = new byte[40];
        readInt( _displayData );
        int byteH = readInt();
        int byteL = readInt();
        _lengthExtraData = byteH * 256 + byteL;
        _extraData = new byte[ _lengthExtraData ];
        // dati extra
        readInt( _extraData );
        // dati stampa
        byteH = readInt();
        byteL = readInt();
        // The print data is built from the response buffer with a zero second argument; the two
        // length bytes just read only advance the reader.
        _printData = new UPB_PrintData(getBuffer(), 0);
      }
      catch ( IOException e ) {
        _messageToPosError = MessageToPos_Error.createUPBIoError( e );
      }
  }

  public UPB_Response_Error(Throwable e)
  {
    // No bytes are parsed; only the error message made from the Throwable is kept.
    _messageToPosError = MessageToPos_Error.createUPBIoError( e );
  }

  public void addCommand( CommandProcessorInterface commandProcessor )
  {
  }

  /**
   * riporta lo stato a READY e accoda un nuovo comando UPB start
   */
  public void prepareCommandProcessor( CommandProcessorInterface commandProcessor )
  {
    commandProcessor.changeStatus( "READY-STATE" );
    commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createUPBStart(null));
  }

  public MessageToPosInterface getMessageToPos()
  {
    // The detailed error message is built only when parsing succeeded.
    if ( this._messageToPosError == null ) {
      UPB_MessageToPos_Error messageToPosError = createMessageToPos();
      return messageToPosError;
    }
    return this._messageToPosError;
  }

  private UPB_MessageToPos_Error createMessageToPos()
  {
    return new UPB_MessageToPos_Error(
        new Integer( this._transNo ),
        new Long( this._operationId ),
        this._displayData,
        this._printData.getReceiptText(),
        this._extraData,
        _errorCode );
  }

  public UPB_PrintData getPrintData()
  {
    return this._printData;
  }
}
