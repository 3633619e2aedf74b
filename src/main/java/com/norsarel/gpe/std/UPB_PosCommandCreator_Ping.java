/*
 * Asks the factory for a UPB ping command and ignores the POS data map.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class UPB_PosCommandCreator_Ping implements PosCommandCreatorInterface {
	public GpeCommandInterface createGpeCommand( Map dataFromPos, GpeCommandFactory gpeCommandFactory ) {
		return gpeCommandFactory.createUPBPing();
	}
}
