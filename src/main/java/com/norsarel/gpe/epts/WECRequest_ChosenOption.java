/*
 * Sends the option the user picked as a frame with lead byte 0xAB followed by the chosen value.
 * Two requests are equal when they carry the same option number, and replies wait for the standard
 * timeout with no retries.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.WECClientTimeOut;

public class WECRequest_ChosenOption extends AbstractWECRequestSendAndReceive
{
	/**
	 * The caller supplies this value and it is written unchanged as the frame's only payload.
	 */
	private int _chosenOption;

	public WECRequest_ChosenOption(int value)
	{
		super();
		this._chosenOption = value;
	}

	@Override
	public byte[] toByteArray()
	{
		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(0xAB);
		eptsByteArrayBuilder.write(_chosenOption);
		return eptsByteArrayBuilder.toByteArray();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof WECRequest_ChosenOption)) return false;
		WECRequest_ChosenOption otherobj = (WECRequest_ChosenOption) obj;
		// Compares the stored value directly instead of building both frames.
		return _chosenOption == otherobj._chosenOption;
	}

	@Override
	public int getReceiveTimeOut()
	{
		WECClientTimeOut wecClientTimeOut = new WECClientTimeOut();
		return wecClientTimeOut.getStandardTimeOut();
	}
	
	@Override
	public int getNumberOfRetries()
	{
		return 0;
	}
}
