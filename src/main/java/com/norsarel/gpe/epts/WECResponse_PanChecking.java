/*
 * Parses a PAN-checking reply and hands its fields to the point of sale. The constructor reads, in
 * this order, an acquirer ID, a length-prefixed PAN block and a length-prefixed extra-data block,
 * checking each length before allocating. prepareCommandProcessor then switches to
 * WAITPANRESULT-STATE and queues the PAN-result command.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CardDataInterface;
import com.norsarel.gpe.std.CardData_Empty;
import com.norsarel.gpe.std.CommandProcessorInterface;

import java.io.IOException;

public class WECResponse_PanChecking extends AbstractWECResponse
{
    private int _acquirerID;
    private byte[] _panData;
    private int _panDataLength;
    private byte[] _extraData;
    private int _extraDataLength;
    /**
     * Never reassigned in this class, so the message always carries an empty card-data object.
     */
    private CardDataInterface _CardData = new CardData_Empty();

    public WECResponse_PanChecking(byte[] dataFromEpts) throws IOException
    {
        super(dataFromEpts);
        this._acquirerID = readInt();
        // Checking before allocation stops a negative or oversized length from reaching new
        // byte[].
        this._panDataLength = checkLength(readInt(), dataFromEpts);
        this._panData = new byte[_panDataLength];
        readInt(_panData);
        this._extraDataLength = checkLength(readInt(), dataFromEpts);
        this._extraData = new byte[_extraDataLength];
        // This read throws IOException if fewer bytes remain than the checked length, even when
        // that length passed checkLength.
        readInt(_extraData);
    }

    private static int checkLength(int length, byte[] dataFromEpts) throws IOException
    {
        // A length may not exceed the whole raw reply, so a 30-byte reply rejects 40 but accepts
        // 30. With a null reply only the negative test applies.
        if (length < 0 || (dataFromEpts != null && length > dataFromEpts.length))
        {
            throw new IOException("Invalid data length: " + length);
        }
        return length;
    }

    @Override
    public MessageToPosInterface getMessageToPos()
    {
        // A new message is built on each call, passing the stored arrays themselves instead of
        // copies.
        MessageToPosInterface messageToPos = new MessageToPos_PanChecking(_CardData, _acquirerID, _panData,
                _extraData);
        return messageToPos;
    }

    @Override
    public void addCommand(CommandProcessorInterface commandProcessor)
    {
    }

    @Override
    public void prepareCommandProcessor(CommandProcessorInterface commandProcessor)
    {
        commandProcessor.changeStatus("WAITPANRESULT-STATE");
        commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createPanResult());
    }
}
