/*
 * Maps a POS acknowledgement to the factory's ack command; the request data is not read.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class PosCommandCreator_AckFromPos implements PosCommandCreatorInterface
{
	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory )
	{
		return gpeCommandFactory.createAckFromPos();
	}
}
