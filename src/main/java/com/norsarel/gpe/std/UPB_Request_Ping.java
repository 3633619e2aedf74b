/*
 * Sends a fixed ping message: the builder starts from 0xE1 and gets the same byte sequence every
 * time. The timeout comes from the UPB ping setting, and the request reports zero retries.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.AbstractWECRequestSendAndReceive;
import com.norsarel.gpe.epts.WEC_UPB_ByteArrayBuilder;

public class UPB_Request_Ping extends AbstractWECRequestSendAndReceive {

	UPB_Request_Ping() {
		super( true, "ping" );
	}

	public byte[] toByteArray() {
		// Every byte is constant, so each ping built here is identical.
		WEC_UPB_ByteArrayBuilder eptsByteArrayBuilder = new WEC_UPB_ByteArrayBuilder( 0xE1 );
		eptsByteArrayBuilder.write( 0x1F );
		eptsByteArrayBuilder.write( 0x82 );
		eptsByteArrayBuilder.write( 0x34 );
		eptsByteArrayBuilder.write( 0x02 );
		eptsByteArrayBuilder.write( 0xA2 );
		eptsByteArrayBuilder.write( 0x03 );
		eptsByteArrayBuilder.write( 0x1F );
		eptsByteArrayBuilder.write( 0x82 );
		eptsByteArrayBuilder.write( 0x4E );
		eptsByteArrayBuilder.write( 0x01 );
		eptsByteArrayBuilder.write( 0x01 );
		eptsByteArrayBuilder.write( 0x1F );
		eptsByteArrayBuilder.write( 0x83 );
		eptsByteArrayBuilder.write( 0x20 );
		eptsByteArrayBuilder.write( 0x01 );
		eptsByteArrayBuilder.write( 0x01 );
		return eptsByteArrayBuilder.toByteArray();
	}


	/**
	 * A new WECClientTimeOut is made on each call to read the ping timeout.
	 */
	public int getReceiveTimeOut() { return new WECClientTimeOut().getUPBPingTimeOut(); }
	public int getNumberOfRetries() { return 0; }


}
