/*
 * Represents an approved ping reply. The constructor only hands the bytes to the superclass, using
 * the one-argument form rather than the two-argument form the other replies use. getMessageToPos
 * always reports plain success, and prepareCommandProcessor returns the processor to ready and
 * queues another UPB start command.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.MessageToPos_Success;

import java.io.IOException;

/**
 * ping approvato
 */
public class UPB_Response_Ping extends AbstractWECResponse
{
  public UPB_Response_Ping(byte[] dataFromEpts) throws IOException
  {
    super(dataFromEpts);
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
    MessageToPos_Success messageToPos = new MessageToPos_Success();
    return messageToPos;
  }
}
