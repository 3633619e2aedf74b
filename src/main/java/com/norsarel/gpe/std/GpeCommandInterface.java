/*
 * Two-step command contract: execute acts on POS data; postExecute then returns the POS message.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;

import java.util.Map;

public interface GpeCommandInterface {
	void execute(Map dataFromPos, CommandProcessorInterface processor);

	MessageToPosInterface postExecute(CommandProcessorInterface processor);
}
