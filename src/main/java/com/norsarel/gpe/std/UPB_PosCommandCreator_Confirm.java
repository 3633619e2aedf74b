/*
 * Asks the factory for a UPB confirm command; the POS data map is never read.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class UPB_PosCommandCreator_Confirm implements PosCommandCreatorInterface {


	static UPB_PosCommandCreator_Confirm createConfirm() { return new UPB_PosCommandCreator_Confirm(); }


	UPB_PosCommandCreator_Confirm() {}


	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory) {
		return gpeCommandFactory.createUPBConfirm();
	}


}
