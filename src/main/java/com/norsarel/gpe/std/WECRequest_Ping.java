/*
 * Builds a ping request that takes no input and passes a ping-specific response creator to the
 * base class. It writes a constant byte sequence under builder value 0xE1, reads its receive
 * timeout from WECClientTimeOut and allows zero retries.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.AbstractWECRequestSendAndReceive;
import com.norsarel.gpe.epts.AbstractWECResponse;
import com.norsarel.gpe.epts.WEC_UPB_ByteArrayBuilder;

public class WECRequest_Ping extends AbstractWECRequestSendAndReceive {

	/**
	 * The constructor is package-private, so only code in this package, such as
	 * WECRequest_PingBuilder, can create a ping.
	 */
	WECRequest_Ping() {

		super(AbstractWECResponse.createEptsResponseCreatorForPing());

	}

	public byte[] toByteArray() {

		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder(0xE1);

		// fixed TLV-encoded ping payload
		eptsByteArrayBuilder.write(0x1F);
		eptsByteArrayBuilder.write(0x82);
		eptsByteArrayBuilder.write(0x34);
		eptsByteArrayBuilder.write(0x02);
		eptsByteArrayBuilder.write(0xA2);
		eptsByteArrayBuilder.write(0x03);
		eptsByteArrayBuilder.write(0x1F);
		eptsByteArrayBuilder.write(0x82);
		eptsByteArrayBuilder.write(0x4c);
		eptsByteArrayBuilder.write(0x01);
		eptsByteArrayBuilder.write(0x01);
		eptsByteArrayBuilder.write(0x1F);
		eptsByteArrayBuilder.write(0x82);
		eptsByteArrayBuilder.write(0x4d);
		eptsByteArrayBuilder.write(0x01);
		eptsByteArrayBuilder.write(0x01);

		return eptsByteArrayBuilder.toByteArray();
	}

	public int getReceiveTimeOut() {

		// A new WECClientTimeOut is made on each call, so the ping timeout is read when the
		// request is sent.
		return new WECClientTimeOut().getPingTimeOut();

	}

	public int getNumberOfRetries() {

		return 0;

	}

}
