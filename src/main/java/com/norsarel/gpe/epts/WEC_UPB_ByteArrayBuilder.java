/*
 * Assembles an outgoing frame: a header of zero placeholder bytes plus a code, then the payload
 * from write calls, then two CRC bytes filled in by CrcCalculator when the array is taken. The two
 * finishing methods differ only in where the big-endian length goes and what it counts. Each
 * finishing call appends the CRC bytes to the same stream, so call one of them once per frame.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.CrcCalculator;
import com.norsarel.gpe.std.GpeLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WEC_UPB_ByteArrayBuilder {
    private ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public WEC_UPB_ByteArrayBuilder(int code, boolean flag_UPB) {
        stream.write(0);
        stream.write(0);
        stream.write(code);
    }

    public WEC_UPB_ByteArrayBuilder(int code) {
        stream.write(0);
        stream.write(0);
        stream.write(code);
    }

    public WEC_UPB_ByteArrayBuilder(int code, String string) {
        stream.write(0);
        stream.write(0);
        stream.write(0);
        stream.write(code);
    }

	public void write(int i) {
		stream.write(i);	
	}

	public byte[] toByteArray() {			
		return toByteArrayBigEndian();		
	}

	/**
	 * The length excludes the two length bytes themselves: a 3-byte header, 4 payload bytes and 2
	 * CRC bytes make 9 bytes and a length of 7, stored as 0x00, 0x07.
	 */
	public byte[] toByteArrayBigEndian() {			
		// room for the CRC
		stream.write(0);
		stream.write(0);
		
		byte[] result = stream.toByteArray();
		
		// length in the first two bytes, big-endian
		result[0] = (byte)  ((result.length-2) / 256);
		result[1] = (byte)  ((result.length-2) % 256);

		CrcCalculator.applyCrc(result);
		return result;		
	}

	public byte[] toByteArrayDirectResponse() {
		// room for the CRC
		stream.write(0);
		stream.write(0);
		byte[] result = stream.toByteArray();

		// length in the second and third bytes, big-endian
		result[1] = (byte)  ((result.length-3) / 256);
		result[2] = (byte)  ((result.length-3) % 256);

		CrcCalculator.applyCrc(result);
		return result;			
	}
	
	public void write(byte[] ar) {
		try {
			stream.write(ar);
		} catch (IOException e) {
			GpeLogger.logError(getClass(), "Eccezione: ", e);
			throw new RuntimeException(e.getMessage());
		}
	}	
}
