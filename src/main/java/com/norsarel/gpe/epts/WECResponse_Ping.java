/*
 * Handles a ping reply, which carries no fields beyond what the parent parses. It returns the
 * processor to READY-STATE with a start command queued and reports a plain success with no retry
 * count.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.MessageToPos_Success;

import java.io.IOException;

public class WECResponse_Ping extends AbstractWECResponse
{
    public WECResponse_Ping(byte[] dataFromEpts) throws IOException
    {
        // No further reads follow, so any bytes after the parent's part are ignored.
        super(dataFromEpts);
    }

    @Override
    public void addCommand(CommandProcessorInterface commandProcessor)
    {
    }

    @Override
    public void prepareCommandProcessor(CommandProcessorInterface commandProcessor)
    {
        commandProcessor.changeStatus("READY-STATE");
        // Queuing start after READY-STATE lets the processor go on as it does after the other
        // success replies.
        commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
    }

    @Override
    public MessageToPosInterface getMessageToPos()
    {
        MessageToPosInterface messageToPos = new MessageToPos_Success();
        return messageToPos;
    }
}
