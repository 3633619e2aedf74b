/*
 * Contract every device response meets to queue follow-up commands, set the processor's next
 * state, and report the outcome to the point of sale.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;

public interface WECResponseInterface
{
	/**
	 * Implementations may add nothing; several shown responses leave this empty.
	 */
	void addCommand(CommandProcessorInterface commandProcessor);
	void prepareCommandProcessor(CommandProcessorInterface commandProcessor);
	MessageToPosInterface getMessageToPos();
}
