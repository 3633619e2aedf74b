/*
 * Parses a reply that offers several options and prepares the processor to wait for the user's
 * choice. The constructor reads a count followed by that many fixed 21-byte entries, appends a
 * cancel entry at the end, and builds a list message for the point of sale. A read failure swaps
 * the message for an I/O error message. prepareCommandProcessor then switches to WAITCHOICE-STATE
 * and queues the chosen-option command.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.GpeMessageHandler;
import com.norsarel.gpe.GpeResult_ListOfOptionsElement;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CommandProcessorInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WECResponse_ChoiceBetweenMoreOptions extends AbstractWECResponse
{
    private MessageToPosInterface _messageToPos;

    public WECResponse_ChoiceBetweenMoreOptions(byte[] dataFromEpts)
    {
        super(dataFromEpts);
        // This read is outside the try, so only the per-entry reads are caught; a zero or negative
        // count skips the loop and leaves only the cancel entry.
        int numberOfOptions = readInt();
        try
        {
            List options = new ArrayList();
            // The counter is reset before any element of this list is created, so the elements of
            // one reply are numbered apart from earlier lists.
            GpeResult_ListOfOptionsElement.resetCounter();
            for (int i = 0; i < numberOfOptions; i++)
            {
                byte[] buf = new byte[21];
                // This fills all 21 bytes of buf from the remaining data and throws IOException
                // when it cannot, which drops the whole list.
                readInt(buf);
                options.add(new GpeResult_ListOfOptionsElement(buf));
            }
            // Cancel is added last, so a count of 3 gives a list of 4 with cancel at index 3.
            options.add(GpeResult_ListOfOptionsElement.createCancel());
            _messageToPos = new MessageToPos_ListOfOptions(options);
            // The display message is shown only after the whole list parsed; after an I/O error
            // nothing is shown.
            GpeMessageHandler.showMessageOnPosDisplay(GpeMessageHandler.MESSAGE_NUMBER_CHOICE);
        }
        catch (IOException e)
        {
            _messageToPos = MessageToPos_Error.createEptsIoError(e);
        }
    }

    @Override
    public MessageToPosInterface getMessageToPos()
    {
        return _messageToPos;
    }

    @Override
    public void addCommand(CommandProcessorInterface commandProcessor)
    {
    }

    @Override
    public void prepareCommandProcessor(CommandProcessorInterface commandProcessor)
    {
        // The state changes before the chosen-option command is queued, so the processor is
        // already waiting when that command runs.
        commandProcessor.changeStatus("WAITCHOICE-STATE");
        commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createChosenOption());
    }
}
