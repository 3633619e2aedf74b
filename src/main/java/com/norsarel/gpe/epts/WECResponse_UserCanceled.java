/*
 * Handles a reply saying the user canceled, turning it into a user-canceled error for the POS.
 * addCommand reads the WinEptsServerPingEnabled setting from the gpe-lite resource on every call.
 * A value of 0, which is also the default when the setting is missing, queues an abort command.
 * Any other value queues a nothing-to-WEC command, and both commands carry the error.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.GpeResourceReader_Generic;

public class WECResponse_UserCanceled implements WECResponseInterface {

	public void addCommand(CommandProcessorInterface commandProcessor) {
		GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-lite");
		int winEptsServerPingEnabled = resourceReader.readIntValue("WinEptsServerPingEnabled", 0);
		if (winEptsServerPingEnabled == 0) {
			commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createAbort(MessageToPos_Error.createUserCanceledError()));
		} else {
			commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createNothingToWEC(MessageToPos_Error.createUserCanceledError()));
		}
	}

	public void prepareCommandProcessor(CommandProcessorInterface commandProcessor) {
	}

	public MessageToPosInterface getMessageToPos() {
		return MessageToPos_Error.createUserCanceledError();
	}
}
