/*
 * Maps the POS request to the factory's card status command, without reading the request data.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class PosCommandCreator_SmartCardStatus implements PosCommandCreatorInterface
{

    
	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory )
	{
		return gpeCommandFactory.createGetCardStatus();
	}

}
