/*
 * Sends WEC a nothing-with-feedback request, then returns to the POS the message passed at
 * construction, after setting the processor to READY-STATE and queuing a new start command.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.epts.WECClientInterface;
import com.norsarel.gpe.epts.WECRequest_NothingWithFeedback;

import java.util.Map;

public class GpeCommand_SendNothingToWECWithFeedBack implements
		GpeCommandInterface {

	private WECClientInterface _eptsClient;
	private MessageToPosInterface _messageToPos;
	
	public GpeCommand_SendNothingToWECWithFeedBack(WECClientInterface eptsClient, MessageToPosInterface messageToPos){
		_eptsClient = eptsClient;
		_messageToPos =messageToPos;
	}

	public void execute(Map dataFromPos, CommandProcessorInterface commandProcessor) {
		
		// Unlike GpeCommand_SendNothingToWEC, this does contact WEC; the client's reply is not
		// kept.
		_eptsClient.sendRequest(WECRequest_NothingWithFeedback.INSTANCE);
	
	}

	public MessageToPosInterface postExecute(CommandProcessorInterface commandProcessor) {
		
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
		
		return _messageToPos;
	}

}
