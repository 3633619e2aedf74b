/*
 * Handles the feedback that follows an acknowledgement, in the same way as the abort feedback. It
 * keeps the used-retry count read at construction, returns the processor to READY-STATE with a
 * start command queued, and reports success with that count.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.MessageToPos_Success;

import java.io.IOException;

public class WECResponse_AckWithFeedback extends AbstractWECResponse
{
	private int _usedRetries;

	public WECResponse_AckWithFeedback(byte[] dataFromEpts) throws IOException
	{
		super(dataFromEpts);
		// The count is read after super has consumed its part of the data, so the reading order
		// matters.
		this._usedRetries = readUsedRetries();
	}

	@Override
	public void addCommand(CommandProcessorInterface commandProcessor)
	{
	}

	@Override
	public void prepareCommandProcessor(CommandProcessorInterface commandProcessor)
	{
		commandProcessor.changeStatus("READY-STATE");
		// The start command is queued only after the status change, so the next cycle begins in
		// READY-STATE.
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
	}

	@Override
	public MessageToPosInterface getMessageToPos()
	{
		MessageToPosInterface messageToPos = new MessageToPos_Success(_usedRetries);
		return messageToPos;
	}
}
