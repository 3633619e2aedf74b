package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.epts.WECClientInterface;
import com.norsarel.gpe.epts.WECRequest_Nack;

import java.util.Map;

/**
 * This class represents a Nack command
 */
public class GpeCommand_SendNackToEpts implements GpeCommandInterface {
	private WECClientInterface _eptsClient;
	private MessageToPosInterface _messageToPos;
	
	/**
	 * Constructor
	 * @param eptsClient The EPTS client to use
	 */
	public GpeCommand_SendNackToEpts(WECClientInterface eptsClient, MessageToPosInterface messageToPos) {
		_eptsClient = eptsClient;
		_messageToPos =messageToPos;
	}

	/**
	 * Send the Nack command
	 */
	public void execute(Map dataFromPos, CommandProcessorInterface commandProcessor) {
		// Sends Nack whatever dataFromPos contains. The reply is discarded.
		_eptsClient.sendRequest(WECRequest_Nack.INSTANCE);
	}
	/**
	 * Returns the Nack's MessageToPos
	 */
	public MessageToPosInterface postExecute(CommandProcessorInterface commandProcessor) {
		// Returns to READY-STATE and queues a start command, then hands back the caller's message.
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
		return _messageToPos;
	}
}
