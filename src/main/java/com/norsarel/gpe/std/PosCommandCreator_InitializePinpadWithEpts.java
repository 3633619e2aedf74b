/*
 * Maps the POS request to the factory's pinpad initialization command with Epts, without reading
 * the request data.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class PosCommandCreator_InitializePinpadWithEpts implements PosCommandCreatorInterface
{
    public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory )
	{
		return gpeCommandFactory.createInitializePinpadWithEptsCommand();
	}
}
