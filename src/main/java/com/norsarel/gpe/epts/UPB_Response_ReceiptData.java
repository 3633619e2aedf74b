/*
 * Parses UPB's receipt-data reply field by field in the constructor and converts it into a receipt
 * message for the POS. Transaction number, operation id and amount arrive as fixed-width ASCII
 * digits and are parsed. Operation type and provider id arrive as two bytes combined as
 * high*256+low. The 32-byte product id and the 20-byte user data are kept raw. After the extra
 * data, the print data is built from the buffer and the amount. Read or number-format errors
 * propagate out of the constructor.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.GpeCommandInterface;
import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.UPB_PrintData;

import java.io.IOException;

public class UPB_Response_ReceiptData extends AbstractWECResponse
{
  private int          _transNo;
  private long         _operationId;
  private int          _lengthExtraData;
  private byte[]       _extraData;
  private int          _operationType;
  private int          _amount;
  private int          _providerId;
  private byte[]       _productId;
  private int          _userDataType;
  private byte[]       _userData;
  private UPB_PrintData  _printData;
  private int          _currencyType;

  public UPB_Response_ReceiptData(byte[] dataFromEpts) throws IOException
  {
    super(dataFromEpts, true);

    GpeLogger.logDebug( getClass(), "readInt() msg version" );
    // The version byte is read and discarded.
    readInt();

    byte transNoVector[] = new byte[5];
    readInt( transNoVector );
    _transNo = Integer.parseInt( new String( transNoVector ) );

    byte[] operationIDVector = new byte[16];
    readInt( operationIDVector );
    _operationId = Long.parseLong( new String( operationIDVector ) );

    int byteH = readInt();
    int byteL = readInt();
    // The two bytes combine as high*256+low: 0 and 6 give operation type 6, matching the
    // zero-then-type form the request writes.
    _operationType = byteH * 256 + byteL;

    _currencyType = readInt();

    byte[] amountVector = new byte[9];
    readInt( amountVector );
    // Nine ASCII digits: "000001250" gives 1250.
    _amount = Integer.parseInt( new String( amountVector ) );

    readInt(); // skip gatewayID 1 byte
    readInt(); // skip gatewayID 2 byte

    byteH = readInt();
    byteL = readInt();
    // For example, bytes 0 and 7 give provider id 7.
    _providerId = byteH * 256 + byteL;

    _productId = new byte[32];
    readInt(_productId);

    _userDataType = readInt();

    _userData = new byte[20];
    readInt( _userData );

    byteH = readInt();
    byteL = readInt();
    _lengthExtraData = byteH * 256 + byteL;
    _extraData = new byte[ _lengthExtraData ];
    readInt( _extraData );

    byteH = readInt();
    byteL = readInt();
    // The two length bytes just read only advance the reader; UPB_PrintData gets the whole buffer
    // and the parsed amount.
    _printData = new UPB_PrintData(getBuffer(), _amount);

  }

  public MessageToPosInterface getMessageToPos()
  {
    UPB_MessageToPos_ReceiptData messageToPosReceipt = createMessageToPos();
    return messageToPosReceipt;
  }

  /**
   * Both print views come from the same UPB_PrintData, and the primitives are boxed for the
   * message map.
   */
  private UPB_MessageToPos_ReceiptData createMessageToPos()
  {
    return new UPB_MessageToPos_ReceiptData(
        new Integer(_transNo),
        new Long(_operationId),
        new Integer(_operationType),
        new Integer(_currencyType),
        new Integer(_amount),
        new Integer(_providerId),
        _productId,
        new Integer(_userDataType),
        _userData,
        _printData.getReceiptText(),
        _printData.getReceiptTextMap(),
        _extraData);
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
    GpeCommandInterface command = commandProcessor.getGpeCommandFactory().createUPBStart(null);
    commandProcessor.addCommand(command);
  }

  public UPB_PrintData getPrintData()
  {
    return this._printData;
  }
}
