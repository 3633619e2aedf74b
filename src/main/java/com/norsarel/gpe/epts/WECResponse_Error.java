/*
 * Turns a device error, an exception or a plain message into an error message for the point of
 * sale. The four constructors differ only in how that message is made, and only the byte-array
 * form parses device data. addCommand reads two flags from the gpe-lite configuration to decide
 * which follow-up command, if any, to queue. prepareCommandProcessor then returns the processor to
 * READY-STATE with a start command.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.GpeResourceReader_Generic;

import java.io.IOException;

public class WECResponse_Error extends AbstractWECResponse
{

    private MessageToPosInterface _messageToPosError;
    /**
     * Set only by the byte-array constructor, and there only when both reads succeed; otherwise it
     * stays null.
     */
    private String _errorDesc;

    public WECResponse_Error(Throwable e, String details)
    {
        // The details argument is not used; the result is the same as the single-Throwable
        // constructor.
        _messageToPosError = MessageToPos_Error.createEptsIoError(e);
    }

    public WECResponse_Error(String errorMsg)
    {
        _messageToPosError = MessageToPos_Error.createEptsError(errorMsg);
    }

    public WECResponse_Error(byte[] dataFromEpts)
    {
        super(dataFromEpts);
        // The 4-byte error code is read only to move past it, and just the 20-byte description is
        // kept.
        byte[] errorCode = new byte[4];
        byte[] errorDesc = new byte[20];
        try
        {
            readInt(errorCode);
            readInt(errorDesc);
            // The bytes are decoded with the platform default charset, and any trailing padding in
            // the 20 bytes stays in the text.
            this._errorDesc = new String(errorDesc);
            _messageToPosError = MessageToPos_Error.createEptsError(_errorDesc);
        }
        catch (IOException e)
        {
            _messageToPosError = MessageToPos_Error.createEptsIoError(e);
        }
    }

    public WECResponse_Error(Throwable e)
    {
        this._messageToPosError = MessageToPos_Error.createEptsIoError(e);
    }

    @Override
    public MessageToPosInterface getMessageToPos()
    {
        return _messageToPosError;
    }

    @Override
    public void addCommand(CommandProcessorInterface commandProcessor)
    {
        GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-lite");
        // Both flags default to 0 and only the value 1 counts as on, so 2 behaves like 0.
        int sendA0OnError = resourceReader.readIntValue("SendA0OnError", 0);
        int receiveE0OnError = resourceReader.readIntValue("WaitForE0OnError", 0);

        // With SendA0OnError=1, WaitForE0OnError=1 queues abort-with-feedback and any other value
        // queues a plain abort. With SendA0OnError off, WaitForE0OnError=1 queues
        // nothing-with-feedback, and with both off nothing is queued.
        if( sendA0OnError == 1 )
        {
            if( receiveE0OnError == 1 )
            {
                commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createAbortWithFeedBack(
                        _messageToPosError));
            }
            else
            {
                commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createAbort(_messageToPosError));
            }
        }
        else
        {
            if( receiveE0OnError == 1 )
            {
                commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createNothingWithFeedBack(
                        _messageToPosError));
            }
        }
    }

    @Override
    public void prepareCommandProcessor(CommandProcessorInterface commandProcessor)
    {
        commandProcessor.changeStatus("READY-STATE");
        commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
    }
}
