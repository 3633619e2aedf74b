/*
 * Finds values in a raw byte buffer, where each value follows a tag byte sequence and a length.
 * The buffer is set by a constructor or by initExtraData, and every lookup reads it.
 * getExtraDataTag joins the values of every match into one array. getExtraDataTags returns each
 * match as its own array and also accepts long-form lengths. The ToLong, ToInteger, ToByte and
 * ToString helpers all build on getExtraDataTag and turn its bytes into text; the numeric ones
 * fall back to 0 when the text does not parse.
 */
package com.norsarel.gpe.std;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class UPB_ExtraDataFormatter {

	private byte [] extraData;

	public UPB_ExtraDataFormatter( byte[] extraData ) {
		this.extraData = extraData;
	}

	public UPB_ExtraDataFormatter() {
		extraData = null;
	}

	public void initExtraData( byte[] extraData ) {
		this.extraData = extraData;
	}

	/**
	 * Returns null when the tag or the buffer is null or empty, and an empty array when nothing
	 * matches. Each match's value is appended to one buffer, so repeated tags come back joined.
	 * For example, buffer {0x0A, 0x02, 'A', 'B'} with tag {0x0A} gives "AB".
	 */
	public byte[] getExtraDataTag( byte[] theTag ) {
		if( theTag == null ) { return null; }
		if( theTag.length <= 0 ) { return null; }
		if( extraData == null ) { return null; }
		if( extraData.length <= 0 ) { return null; }

		StringBuffer theTagValueBuffer = new StringBuffer( "" );

		for( int i = 0; i < extraData.length; i++ ) {

			if( extraData[i] == theTag[0] ) {

				int j;
				boolean tagFound = true;
				for( j = 0; j < theTag.length; j++ ) {
					if( i >= extraData.length || extraData[i] != theTag[j] ) {
						tagFound = false;
						break;
					}
					i++;
				}
				// On a partial match the scan goes on from the byte after the tag's first one.
				if( !tagFound ) { i -= j; }

				if( tagFound ) {

					// If a tag ends the buffer with no length byte after it, the scan stops.
					if( i >= extraData.length ) { break; }

					int tagValueLenght = extraData[i++];
					// The length is one unsigned byte, from 0 to 255.
					if( tagValueLenght < 0 ) { tagValueLenght += 256; }

					// If the declared length runs past the end of the buffer, the scan stops and
					// keeps any values found before it.
					if( tagValueLenght > extraData.length - i ) { break; }

					for( int ii = 0; ii < tagValueLenght; ii++ ) {
						// Chars 0 to 255 re-encoded as ISO_8859_1 give back the original bytes
						// unchanged.
						theTagValueBuffer.append( (char)( extraData[i++] & 0xFF ) );
					}
					// This steps back one byte because the outer loop's increment would otherwise
					// skip the byte after the value.
					i--;
				}
			}
		}

		return theTagValueBuffer.toString().getBytes( StandardCharsets.ISO_8859_1 );
	}

	// funzione da utilizzare per tag che hanno come valore un array di byte
	public Vector getExtraDataTags( byte[] theTag ) {

		Vector tags = new Vector();

		if( theTag == null ) { return tags; }
		if( theTag.length <= 0 ) { return tags; }
		if( extraData == null ) { return tags; }
		if( extraData.length <= 0 ) { return tags; }

		for( int i = 0; i < extraData.length; i++ ) {


			if( extraData[i] == theTag[0] ) {


				int j;
				boolean tagFound = true;
				for( j = 0; j < theTag.length; j++ ) {
					if( i >= extraData.length || extraData[i] != theTag[j] ) {
						tagFound = false;
						break;
					}
					i++;
				}
				if( !tagFound ) { i -= j; }

				if( tagFound ) {

					if( i >= extraData.length ) { break; }

					// A length byte above 128 is long form: its low bits give how many big-endian
					// length bytes follow. For example, 0x82 0x01 0x2C means two bytes, 0x012C =
					// 300. The value 0x80 itself is read as a plain length of 128.
					int tagValueLenght = extraData[i++];
					tagValueLenght = tagValueLenght & 0xFF;

					if (tagValueLenght > 128) {
						int packedValueLenght = tagValueLenght - 128;
						if( packedValueLenght > extraData.length - i ) { break; }
						StringBuffer buffer = new StringBuffer();
						for( int x = 0; x < packedValueLenght; x++ ) {
							String s = Integer.toHexString(( extraData[i++] & 0xFF));

							// prefissa una cifra 0 se ha una cifra sola
							if (s.length() == 1) { s = "0" + s; }

							// aggancia
							buffer.append(s);
						}

						// converte il valore della lunghezza in integer
						BigInteger packedLength = new BigInteger(buffer.toString(), 16);
						// The length is checked as a BigInteger before intValue, so a very long
						// length field cannot wrap into a small or negative int.
						if( packedLength.compareTo(BigInteger.valueOf(extraData.length - i)) > 0 ) { break; }
						tagValueLenght = packedLength.intValue();
					}

					if( tagValueLenght > extraData.length - i ) { break; }

					byte[] bytes = new byte[tagValueLenght];

					for( int ii = 0; ii < tagValueLenght; ii++ ) {
						bytes[ii] = extraData[i++];
					}
					i--;

					tags.add(bytes);
				}
			}
		}

		// Returns an empty Vector, not null, on bad input or when nothing matches.
		return tags;
	}

	public Long getExtraDataTagToLong( byte[] theTag ) {
		byte[] b = getExtraDataTag( theTag );
		StringBuffer sb = new StringBuffer( "" );
		if( b != null ) {
			for( int i = 0; i < b.length; i++ ) {
				sb.append( (char) b[i] );
			}
		}
		String s = sb.toString();
		// The bytes are read as decimal text, so "123" gives 123; empty or non-numeric text gives
		// 0.
		try { return new Long( s ); }
		catch( Exception ex ) { return new Long( 0 ); }
	}

	// funzione da utilizzare per tag che hanno come valore un array di byte
	public Integer getExtraDataTagToInteger( byte[] theTag ) {
		byte[] b = getExtraDataTag( theTag );
		StringBuffer sb = new StringBuffer( "" );
		if( b != null ) {
			for( int i = 0; i < b.length; i++ ) {
				// Appends each byte's signed decimal value, not its character, so bytes {0x01,
				// 0x02} give "12", which parses to 12.
				sb.append( b[i] );
			}
		}
		String s = sb.toString();
		try { return new Integer( s ); }
		catch( Exception ex ) { return new Integer( 0 ); }
	}

	public Integer getExtraDataTagToByte( byte[] theTag ) {
		byte[] b = getExtraDataTag( theTag );
		StringBuffer sb = new StringBuffer( "" );
		if( b != null ) {
			for( int i = 0; i < b.length; i++ ) {
				sb.append( (char) b[i] );
			}
		}
		String s = sb.toString();
		// Parses the bytes as character text like getExtraDataTagToLong, but returns an Integer.
		try { return new Integer( s ); }
		catch( Exception ex ) { return new Integer( 0 ); }
	}

	public String getExtraDataTagToString( byte[] theTag ) {
		byte b[] = getExtraDataTag( theTag );
		StringBuffer sb = new StringBuffer( "" );
		if( b != null ) {
			for( int i = 0; i < b.length; i++ ) {
				sb.append( (char)( b[i] & 0xFF ) );
			}
		}
		String s = sb.toString();
		return s;
	}

}
