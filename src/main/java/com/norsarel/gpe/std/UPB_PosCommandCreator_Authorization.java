/*
 * Makes a UPB authorization command from POS data: it reads the user data type and user data from
 * the map and passes them to the factory's createUPBAuthorization.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class UPB_PosCommandCreator_Authorization implements PosCommandCreatorInterface {


	/**
	 * Because the constructor is package-private, code outside the package gets instances only
	 * through this factory method.
	 */
	static UPB_PosCommandCreator_Authorization createAuthorization() { return new UPB_PosCommandCreator_Authorization(); }


	UPB_PosCommandCreator_Authorization() {}


	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory) {
		DataMapFromPos dataMap = new DataMapFromPos(dataFromPos);
		int userDataType = dataMap.getIntValue("userdatatype");

		String userData = dataMap.getStringValue("userdata");
		GpeLogger.logDebug(this.getClass(), "Jeeg userdata da dataMap = " + userData);
		GpeLogger.logDebug(this.getClass(), "Jeeg lancio createUPBAuthorization userData=" + userData );

		return gpeCommandFactory.createUPBAuthorization(userDataType, userData);


	}


}
