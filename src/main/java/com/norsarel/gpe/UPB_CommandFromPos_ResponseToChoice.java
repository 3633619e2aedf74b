package com.norsarel.gpe;

import java.util.HashMap;

/**
 * POS command UPB-RESPONSE-TO-CHOICE, which carries the option chosen and the transaction number.
 */
public class UPB_CommandFromPos_ResponseToChoice extends CommandFromPos {

	/**
	 * Constructor.<br>
	 */
	public UPB_CommandFromPos_ResponseToChoice() {
		super();

		// Initialize the data map.
		_map = new HashMap();

		// Set the POS command
		_map.put("PosCommand", "UPB-RESPONSE-TO-CHOICE");
	}

	/* (non-Javadoc)
	 * @see com.norsarel.gpe.CommandFromPos#validate()
	 */
	public String validate() {

		// Set the error stream to an empty string.
		String error = "";

		// Validate the fields in the map.
		error += validateMapField("chosenOption");
		// The key is "transNo" with a capital N, unlike the Confirm command. It must match the key
		// used by setTransNo.
		error += validateMapField("transNo");

		// Return the error stream.
		return error;
	}

	/**
	 * Uses "chosenOption" as a key to set a chosen option.
	 * 
	 * @param chosenOption
	 */
	public void setChosenOption(int chosenOption) {
		_map.put("chosenOption", new Integer(chosenOption));
	}
	
	/**
	 * Uses "transNo" as a key to set a reference to a transaction
	 * number.<br>
	 *
	 * @param      transNo The transno as an int.
	 */
	public void setTransNo(int transNo) {
		_map.put("transNo", new Integer(transNo));
	}
}
