package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.epts.WECClientInterface;

import java.util.Map;

/**
 * This class represents a nothing() command to WEC
 */
public class GpeCommand_SendNothingToWEC implements GpeCommandInterface {
	private WECClientInterface _eptsClient;
	private MessageToPosInterface _messageToPos;

	/**
	 * Constructor
	 * @param eptsClient The EPTS client to use
	 * @param messageToPos The MessageToPosInterface object representing the nothing message
	 */
	public GpeCommand_SendNothingToWEC(WECClientInterface eptsClient, MessageToPosInterface messageToPos){
		_eptsClient = eptsClient;
		_messageToPos =messageToPos;
	}
	/**
	 * Send nothing to WEC
	 */
	public void execute(Map dataFromPos, CommandProcessorInterface commandProcessor) {
	}
	/**
	 * Returns the message and prepare to receive a Start() command
	 */
	public MessageToPosInterface postExecute(CommandProcessorInterface commandProcessor) {
		// Nothing is sent to WEC. This only resets the processor to READY-STATE and queues a fresh
		// start command.
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
		return _messageToPos;
	}

}
