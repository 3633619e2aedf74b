package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.epts.WECClientInterface;
import com.norsarel.gpe.epts.WECRequest_Abort;

import java.util.Map;

/**
 * This class represents an abort command.
 */
public class GpeCommand_SendAbortToWEC implements GpeCommandInterface {
	private WECClientInterface _eptsClient;
	private MessageToPosInterface _messageToPos;
	
	/**
	 * Constructor
	 * @param eptsClient The EPTS client to use
	 * @param messageToPos The MessageToPosInterface object representing the abort message
	 */
	public GpeCommand_SendAbortToWEC(WECClientInterface eptsClient, MessageToPosInterface messageToPos){
		_eptsClient = eptsClient;
		_messageToPos =messageToPos;
	}
	/**
	 * Send the abort command 
	 */
	public void execute(Map dataFromPos, CommandProcessorInterface commandProcessor) {
		// The response is discarded, so postExecute never depends on the reply.
		_eptsClient.sendRequest(WECRequest_Abort.INSTANCE);
	}
	/**
	 * Returns the abort message
	 */
	public MessageToPosInterface postExecute(CommandProcessorInterface commandProcessor) {
		// Returns to READY-STATE and queues a new start command, so the next transaction begins
		// from startup.
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
		return _messageToPos;
	}

}
