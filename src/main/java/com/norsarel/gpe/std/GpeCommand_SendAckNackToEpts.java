package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.epts.MessageToPos_PaymentAckFromPos;
import com.norsarel.gpe.epts.WECClientInterface;
import com.norsarel.gpe.epts.WECRequest_Ack;
import com.norsarel.gpe.epts.WECRequest_Nack;

import java.util.Map;

/**
 * This class represents an Ack/Nack command to the inner ePTS so that to make WEC continue its transaction
 */
public class GpeCommand_SendAckNackToEpts implements GpeCommandInterface {
	private WECClientInterface _eptsClient;
	
	/**
	 * Constructor
	 * @param eptsClient The EPTS client to use
	 */
	public GpeCommand_SendAckNackToEpts(WECClientInterface eptsClient) {
		_eptsClient = eptsClient;
	}
	/**
	 * Send the request to do an Ack command or a Nack command depending on the data from Pos (AckFromPos variable)
	 */
	public void execute(Map dataFromPos, CommandProcessorInterface commandProcessor) {
		DataMapFromPos dataMapFromPos = new DataMapFromPos(dataFromPos);
		// Any value other than 1 sends a Nack. The choice is made only when execute runs, not when
		// the command is created.
		if (dataMapFromPos.getIntValue("AckFromPos")==1) {
			_eptsClient.sendRequest(WECRequest_Ack.INSTANCE);
		} else {
			_eptsClient.sendRequest(WECRequest_Nack.INSTANCE);
		}
	}	
	/**
	 * Returns immediately a MessageToPos_PaymentAckFromPos payment ok
	 */
	public MessageToPosInterface postExecute(CommandProcessorInterface commandProcessor) {
		// The processor returns to READY-STATE and a start command is queued, whichever request
		// was sent.
		commandProcessor.changeStatus("READY-STATE");
		commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
		// The same payment-ack message is returned for both Ack and Nack, and the reply from WEC
		// is never read.
		return new MessageToPos_PaymentAckFromPos();
	}

}
