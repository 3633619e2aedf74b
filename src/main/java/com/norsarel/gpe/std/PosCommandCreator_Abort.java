/*
 * Maps a POS abort request to the factory's abort command, ignoring the request data.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class PosCommandCreator_Abort implements PosCommandCreatorInterface
{
    
	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory)
	{
		return gpeCommandFactory.createAbort();
	}
}
