/*
 * Renders a byte array as a hex dump text for logging.
 */
package com.norsarel.gpe.std;

public class PrintHexBuffer
{
    private byte[] _buffer;

    public PrintHexBuffer(byte[] buffer)
    {
        this._buffer = buffer;
    }

    
    // Hex dump with 20 bytes per row, each row followed by its printable characters
    public String toString()
    {
		StringBuffer stringbufferHex = new StringBuffer("\r\n");
		String stringaDec = "";
		for (int i = 0; i < this._buffer.length; i++)
		{
			int valoreAscii = this._buffer[i];
			// Bytes are signed, so values 128 to 255 arrive negative and show as ## like other
			// non-printable bytes.
			if ((valoreAscii <= 126) && (valoreAscii >= 32))
			{
				char mioCharDaAscii = (char)valoreAscii;
				stringaDec = stringaDec + " " + mioCharDaAscii + " ";
			}
			else
				stringaDec = stringaDec + "## ";
			
		    // Masking with 0xFF gives 0 to 255, so byte -1 becomes "ff", printed as FF; single
		    // digits get a leading zero.
		    String valoreHex = Integer.toHexString(this._buffer[i] & 0xFF);
		    if (valoreHex.length() == 1)
				valoreHex = "0" + valoreHex;
		    stringbufferHex.append(valoreHex.toUpperCase()).append(' ');
		    // Breaks a row after every 20th byte: at i = 19, 20 % 20 is 0, so the row's text line
		    // follows.
		    if (((i + 1) % 20 != 0) || (i <= 0))
				continue;
		    stringbufferHex.append("\r\n");
		    stringbufferHex.append(stringaDec);
		    stringaDec = "";
		    stringbufferHex.append("\r\n");
		}
		// Flushes the last partial row. When the length is a multiple of 20, or zero, this adds an
		// empty text line.
		stringbufferHex.append("\r\n");
		stringbufferHex.append(stringaDec);
		stringaDec = "";
		stringbufferHex.append("\r\n");
		return (stringbufferHex.toString());
    }
}
