/*
 * Turns a negative acknowledgement from the POS into the factory's nack command. The cancel-by-POS
 * error is the message it carries back.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPos_Error;

import java.util.Map;

public class PosCommandCreator_NackFromPos implements PosCommandCreatorInterface
{
	
	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory ) 
	{
		return gpeCommandFactory.createNackFromPos(MessageToPos_Error.createCancelByPosError());
	}

}
