/*
 * Decodes a receipt byte stream one field at a time into printable lines. The caller passes each
 * field's type code to read(), which picks the handler registered for that code, or the standard
 * handler if none is, to consume the field's bytes from the shared stream, append formatted text
 * to the caller's line buffer and record that text in a shared pending print line. A line-feed
 * field closes the line by moving the buffer text and the pending line into two output lists kept
 * in step. Some customization handlers close several lines themselves. Which handlers are added
 * depends on a customization setting read at construction.
 */
package com.norsarel.gpe.std;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ReceiptDataFactory {

    /**
     * Shared by all instances. The Italian locale uses a comma as decimal separator, and the equal
     * minimum and maximum force exactly two decimals, so 5 becomes "5,00".
     */
    private static final NumberFormat DECIMAL_FORMAT;

    static {
        DECIMAL_FORMAT = NumberFormat.getInstance( Locale.ITALIAN );
        DECIMAL_FORMAT.setMaximumFractionDigits( 2 );
        DECIMAL_FORMAT.setMinimumFractionDigits( 2 );
    }

    /**
     * Maps each field type code, as a boxed Integer, to its handler. Integer compares by value, so
     * a freshly boxed code built in read() still finds its entry.
     */
    private Map transformersMap = new HashMap();
    private InputStream _inputStream;
    private StandardFieldReceiptDataTransformer standardFieldReceiptDataTransformer =
            new StandardFieldReceiptDataTransformer();
    /**
     * Finished receipt lines as plain text, in print order.
     */
    private List _listOfPrintLines = new ArrayList();
    /**
     * Every addition to _listOfPrintLines is paired with one PrintLineObject here, so the two
     * lists keep the same length and order.
     */
    private List _listOfPrintLinesMap = new ArrayList();
    /**
     * Pending line for the text being built. Handlers insert the whole buffer text with their type
     * code, and it is reset with destroy() each time a line is finished.
     */
    private PrintLineObject _temporaryPrintLine = new PrintLineObject();

    /**
     * Set by the code 7 handler to the card number before masking; null until such a field is
     * read.
     */
    private String _cardNumberNotMasked;
    private GpeResourceReader_Generic _resourceReader =
            new GpeResourceReader_Generic( "gpe-lite" );
    /**
     * Field initializers run before the constructor body, so this customization value is already
     * loaded when the constructor chooses the extra handlers.
     */
    private String _customer =
            _resourceReader.readStringValue( "UPBVoucherCustomization" );

    /**
     * amount is the value printed for code 15 fields, which take no bytes from the stream.
     */
    ReceiptDataFactory( InputStream inputStream, int amount ) {
        this._inputStream = inputStream;

        // The handlers for codes 13, 16 and 15 never read from the stream, so those fields carry
        // no data bytes; codes 129, 21 and 7 read their own data.
        transformersMap.put( new Integer( 13 ),
                new NewLineReceiptDataTransformer() );
        transformersMap.put( new Integer( 129 ),
                new SignatureBitmapReceiptDataTransformer() );
        transformersMap.put( new Integer( 16 ),
                new SignatureReceiptDataTransformer() );
        transformersMap.put( new Integer( 15 ),
                new AmountReceiptDataTransformer( amount ) );
        transformersMap.put( new Integer( 21 ),
                new HiddenFieldDataTransformer() );


        transformersMap.put( new Integer( 7 ),
                new PanMaskingDataTransformer() );

        // At most one of these values can match, so codes 57 and 59, each claimed by two
        // customizations, end up with at most one handler.
        if ( _customer.equals("CARREFOUR") ) {
            transformersMap.put( new Integer( 58 ),
                    new CarrefourTransformer() );
        }

        if ( _customer.equals("COOP" ) ) {
            transformersMap.put( new Integer( 57 ),
                    new CoopTransformer() );
        }

        if ( _customer.equals("CCNO" ) ) {
            transformersMap.put(new Integer(59),
                    new CCNOTransformer());
        }

        if ( _customer.equals("UNES" ) ) {
            transformersMap.put(new Integer(59),
                    new UNESTransformer());
        }

        if ( _customer.equals("BENNET" ) ) {
            GpeLogger.logDebug(getClass(), "BENNET UPB voucher customization");
            transformersMap.put(new Integer(57),
                    new BennetTransformer());
        }

        // Codes 52 to 54 each get their own instance of the same handler; its output depends only
        // on the prefix, type code and data passed to it.
        transformersMap.put( new Integer( 52 ),
                new ChangeSizeDataTransformer() );

        transformersMap.put( new Integer( 53 ),
                new ChangeSizeDataTransformer() );

        transformersMap.put( new Integer( 54 ),
                new ChangeSizeDataTransformer() );

    }



    /**
     * Any code not registered in the constructor falls back to the shared standard handler, so it
     * is read as one length byte followed by that many data bytes.
     */
    ReceiptDataTransformerInterface getTransformer( Integer code ) {
        ReceiptDataTransformerInterface transformer =
                (ReceiptDataTransformerInterface) transformersMap.get( code );
        if ( transformer == null ) {
            transformer = standardFieldReceiptDataTransformer;
        }
        return transformer;
    }

    /**
     * Called once per field with its code, the running line buffer and the prefix text. The
     * handler consumes the field's bytes and updates the buffer. The returned string is the
     * field's raw or rewritten value, not the printed text.
     */
    String read( int typeOfField, StringBuffer temporaryBuffer, String prefix ) throws IOException {
        Integer typeOfFieldKey = new Integer( typeOfField );
        String valueOfField =
                getTransformer( typeOfFieldKey ).read( temporaryBuffer, typeOfFieldKey, prefix );
        GpeLogger.logDebug( getClass(), temporaryBuffer );
        return valueOfField;
    }

    /**
     * Reads exactly lengthOfField bytes, looping because InputStream.read may return fewer than
     * requested. A negative length, as when the preceding single-byte read() reached end of stream
     * and returned -1, raises EOFException, and so does a stream ending mid-field. A zero length
     * returns an empty array without reading.
     */
    private byte[] readField( int lengthOfField ) throws IOException {
        if ( lengthOfField < 0 ) {
            throw new EOFException( "Missing field length" );
        }
        byte[] field = new byte[ lengthOfField ];
        int offset = 0;
        while ( offset < lengthOfField ) {
            int count = _inputStream.read( field, offset, lengthOfField - offset );
            if ( count < 0 ) {
                throw new EOFException( "Field truncated after " + offset + " of " + lengthOfField + " bytes" );
            }
            offset += count;
        }
        return field;
    }

    /**
     * Closes the current line for code 13. The buffer text goes to the text list, and a copy of
     * the pending line, or an empty entry of type 13 when it reports null, goes to the typed list.
     * Then both the buffer and the pending line are cleared for the next line.
     */
    private class NewLineReceiptDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix ) {
            _listOfPrintLines.add( temporaryBuffer.toString() );
            if ( _temporaryPrintLine.isNull() ) {
                _listOfPrintLinesMap.add( new PrintLineObject( "", new Integer( 13 ) ) );
            } else {
                // A new object is stored because the shared pending line is reset just below.
                _listOfPrintLinesMap.add( new PrintLineObject(
                        _temporaryPrintLine.getPrintLineData(),
                        _temporaryPrintLine.getPrintLineType() ) );
            }

            temporaryBuffer.setLength( 0 );
            _temporaryPrintLine.destroy();

            return " ";
        }
    }


    private class HiddenFieldDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            // The one-byte length and the data are consumed so the stream stays aligned on the
            // next field, even though the value is returned without being printed.
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );

            // The hidden field is not printed; only the buffer accumulated so far is stored
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );

            GpeLogger.logDebug( getClass(), "lengthHiddenField " + lengthOfField );
            GpeLogger.logDebug( getClass(), "HiddenField=" + new PrintHexBuffer( byteArrayReadInField ) );

            return new String(byteArrayReadInField);
        }
    }

    /**
     * Fallback for every code with no transformer of its own: a length-prefixed field printed as
     * prefix, a space and the value.
     */
    private class StandardFieldReceiptDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );

            // Separates this field from earlier text on the same line. For example, buffer "AUT
            // 123" with prefix "OP" and value "7" becomes "AUT 123 OP 7".
            if ( temporaryBuffer.length() > 0 ) {
                temporaryBuffer.append( " " );
            }

            temporaryBuffer.append( prefix ).append( " " ).append( new String(byteArrayReadInField) );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );

            return new String(byteArrayReadInField);
        }
    }

    private class SignatureBitmapReceiptDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            // Tag 0x81 has a two-byte big-endian length
            byte byteArrayForSignatureX81[] = readField( 2 );
            // The masks strip the sign extension of each byte. Bytes 0x01 0x2C give 256 + 44 =
            // 300, and 0xFF 0xFF give 65535 rather than a negative number.
            int lengthOfField = ( (byteArrayForSignatureX81[ 0 ] << 8) & 0xff00) |
                    (byteArrayForSignatureX81[ 1 ] & 0x00ff);
            // Then we read the data of the field
            byte byteArrayReadInField[] = readField( lengthOfField );
            GpeLogger.logDebug( getClass(), "lengthSignatureX81 " + lengthOfField );

            // The bitmap bytes are only returned; nothing is added to the buffer or to the pending
            // line.
            return new String(byteArrayReadInField);
        }
    }

    private class CoopTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );

            // A configured number of newlines goes ahead of this field. Any newline makes the
            // buffer non-empty, so a space follows too: 2 on an empty buffer gives "\n\n prefix
            // value".
            int lineFeeds = _resourceReader.readIntValue( "ExpiryDate_LineFeeds" );
            for ( int i = 0; i < lineFeeds; i++ ) {
                temporaryBuffer.append( "\n" );
            }

            if ( temporaryBuffer.length() > 0 ) {
                temporaryBuffer.append( " " );
            }

            temporaryBuffer.append( prefix ).append( " " ).append( new String(byteArrayReadInField) );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );

            return new String(byteArrayReadInField);

        }
    }


    /**
     * Emits five finished lines at once instead of extending the current one: first the buffer so
     * far plus the configured size prefix and the caller's prefix, then the value in 4-character
     * slices. Each line is added to both lists, and the buffer is cleared after each.
     */
    private class CCNOTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );

            GpeResourceReader_Generic resourceReader =
                    new GpeResourceReader_Generic( "upb-receipt-mapping" );

            String doublestr = resourceReader.readStringValue( "DoubleSizeString" )+ " ";

            // The buffer is not cleared first, so text already on the current line is printed
            // ahead of the size prefix.
            temporaryBuffer.append(doublestr);
            temporaryBuffer.append(prefix);
            GpeLogger.logDebug(getClass(),temporaryBuffer);
            _listOfPrintLines.add( temporaryBuffer.toString() );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );
            _listOfPrintLinesMap.add( new PrintLineObject( _temporaryPrintLine.getPrintLineData(),
                    _temporaryPrintLine.getPrintLineType() ) );

            // and clearing the buffer and the tag object for the next field
            temporaryBuffer.setLength( 0 );
            _temporaryPrintLine.destroy();

            // Only the first 16 characters are printed. A shorter value gives shorter or empty
            // slices: "123456" prints "1234", "56" and then two lines holding just the size
            // prefix.
            String str = new String(byteArrayReadInField);

            // The value is printed in four lines of four characters each
            print4digitPin(temporaryBuffer, typeOfFieldKey, doublestr, str, 0, 4);
            print4digitPin(temporaryBuffer, typeOfFieldKey, doublestr, str, 4, 8);
            print4digitPin(temporaryBuffer, typeOfFieldKey, doublestr, str, 8,12);
            print4digitPin(temporaryBuffer, typeOfFieldKey, doublestr, str, 12, 16);

            // The value comes back empty because everything has already been emitted as lines.
            return new String("");
        }

        /**
         * Appends one line made of the size prefix and characters da to a-1 of str. Both bounds
         * are clamped to the string length, so substring never goes out of range. The line is then
         * finished in both lists, and the buffer and pending line are cleared.
         */
        private void print4digitPin(StringBuffer temporaryBuffer, Integer typeOfFieldKey, String doublestr, String str, int da, int a) {
            temporaryBuffer.append(doublestr);
            int length = str.length();
            temporaryBuffer.append(str.substring(Math.min(da, length), Math.min(a, length)));
            GpeLogger.logDebug(getClass(), temporaryBuffer);
            _listOfPrintLines.add(temporaryBuffer.toString());

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert(temporaryBuffer.toString(), typeOfFieldKey);
            _listOfPrintLinesMap.add(new PrintLineObject(_temporaryPrintLine.getPrintLineData(),
                    _temporaryPrintLine.getPrintLineType()));

            // and clearing the buffer and the tag object for the next field
            temporaryBuffer.setLength(0);
            _temporaryPrintLine.destroy();
        }
    }




    /**
     * Emits four lines: an empty one, the size prefix plus the caller's prefix, another empty one,
     * and the size prefix plus the value. Text already in the buffer is carried onto the second
     * line.
     */
    private class UNESTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );

            String rigavuota=new String("");

            GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic( "upb-receipt-mapping" );

            String doublestr = resourceReader.readStringValue( "DoubleSizeString" )+ " ";

            GpeLogger.logDebug( getClass(), rigavuota );

            // The blank lines go straight into both lists, tagged with this field's code, without
            // touching the buffer.
            _listOfPrintLines.add( rigavuota  ) ;
            _listOfPrintLinesMap.add( new PrintLineObject( rigavuota,
                    typeOfFieldKey ) ) ;

            temporaryBuffer.append(doublestr).append(prefix);
            GpeLogger.logDebug( getClass(), temporaryBuffer );
            _listOfPrintLines.add( temporaryBuffer.toString() );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );
            _listOfPrintLinesMap.add( new PrintLineObject( _temporaryPrintLine.getPrintLineData(),
                    _temporaryPrintLine.getPrintLineType() ) );

            // and clearing the buffer and the tag object for the next field
            temporaryBuffer.setLength( 0 );
            _temporaryPrintLine.destroy();

            GpeLogger.logDebug( getClass(), rigavuota );
            _listOfPrintLines.add( rigavuota  ) ;
            _listOfPrintLinesMap.add( new PrintLineObject( rigavuota,
                    typeOfFieldKey ) ) ;

            temporaryBuffer.append(doublestr).append(new String(byteArrayReadInField));
            GpeLogger.logDebug( getClass(), temporaryBuffer );
            _listOfPrintLines.add( temporaryBuffer.toString() );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );
            _listOfPrintLinesMap.add( new PrintLineObject( _temporaryPrintLine.getPrintLineData(),
                    _temporaryPrintLine.getPrintLineType() ) );

            // and clearing the buffer and the tag object for the next field
            temporaryBuffer.setLength( 0 );
            _temporaryPrintLine.destroy();

            // Leaves the buffer empty, but the pending line is started with an empty value under
            // this field's code.
            temporaryBuffer.append( rigavuota  );
            _temporaryPrintLine.insert( rigavuota, typeOfFieldKey );
            return new String("");
        }
    }

    /**
     * Rewrites the value by inserting "20" before its last two characters, so "12/25" (length 5)
     * becomes "12/2025" (length 7), then appends it the way the standard handler does.
     */
    private class BennetTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix ) throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );
            // This check runs after the bytes are consumed, so the stream has already moved past
            // the field when it throws. A negative length fails earlier, inside readField.
            if ( lengthOfField < 2 ) {
                throw new IOException( "Field too short: " + lengthOfField );
            }
            // The array is two bytes longer. Indices up to length-3 keep the original bytes,
            // length-2 and length-1 get '2' and '0', and the original last two bytes move to the
            // end.
            byte newByteArrayReadInField[] = new byte[ lengthOfField+2 ];

            GpeLogger.logDebug( getClass(), "old valueOfField=" + new String(byteArrayReadInField) );

            // Insert "20" before the last two characters of the value
            int i;
            for (i=0; i<lengthOfField-2;i++){
                newByteArrayReadInField[i]=byteArrayReadInField[i];
            }
            newByteArrayReadInField[lengthOfField-2]=(byte)'2';
            newByteArrayReadInField[lengthOfField-1]=(byte)'0';
            newByteArrayReadInField[lengthOfField+0]=byteArrayReadInField[lengthOfField-2];
            newByteArrayReadInField[lengthOfField+1]=byteArrayReadInField[lengthOfField-1];

            if ( temporaryBuffer.length() > 0 ) {
                temporaryBuffer.append( " " );
            }

            temporaryBuffer.append( prefix ).append( " " ).append( new String(newByteArrayReadInField) );

            // Now that the field has been accumulated, we are ready to save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );
            return new String(newByteArrayReadInField);
        }
    }

    private class PanMaskingDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            GpeResourceReader_Generic resourceReader =
                    new GpeResourceReader_Generic( "gpe-receipt-mapping" );

            // In the loop below, mask1 leading and mask2 trailing characters stay visible. With
            // both at their default of 0, every character is masked.
            int mask1 = resourceReader.readIntValue( "PanFirstDigitsToMask", 0 );
            int mask2 = resourceReader.readIntValue( "PanLastDigitsToMask", 0 );

            String strMaskingChar = resourceReader.readStringValue( "MaskCharacter", "X" );
            // Only the first character of the configured mask string is used.
            byte maskingChar = (byte) strMaskingChar.charAt( 0 );

            GpeLogger.logDebug( getClass(), "Carattere di mascheratura=" + strMaskingChar );

            byte[] byteArrayReadInField = readField( lengthOfField );

            // The raw number is kept here because the array is masked in place below.
            _cardNumberNotMasked = new String(byteArrayReadInField);

            if ( temporaryBuffer.length() > 0 ) {
                temporaryBuffer.append( " " );
            }

            // Mask everything between the first mask1 and the last mask2 characters
            for ( int i = mask1; (i < byteArrayReadInField.length - mask2); i++ ) {
                // Keeps the index inside the array when a negative trailing count would push the
                // loop end past it.
                if ( i < byteArrayReadInField.length ) {
                    byteArrayReadInField[ i ] = maskingChar;
                }
            }

            temporaryBuffer.append( prefix ).append( " " ).append( new String(byteArrayReadInField) );
            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );

            return new String(byteArrayReadInField);
        }
    }

    private class AmountReceiptDataTransformer implements ReceiptDataTransformerInterface {
        private int _amount;

        private AmountReceiptDataTransformer( int amount ) {
            _amount = amount;
        }

        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix ) {
            // The amount is in hundredths: 123456 prints as "1.234,56" and 5 as "0,05".
            temporaryBuffer.append(prefix).append(" ").append(DECIMAL_FORMAT.format( _amount / 100d));
            // Now that the field has been accumulated, we are ready to save it, inserting inside the tag object
            _temporaryPrintLine.insert(temporaryBuffer.toString(), typeOfFieldKey);
            // Returns the raw integer, e.g. "123456", not the formatted text.
            return new Integer(_amount).toString();
        }
    }

    /**
     * Adds only the prefix and a space and reads nothing from the stream.
     */
    private class SignatureReceiptDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix ) throws IOException  {
            temporaryBuffer.append( prefix ).append( " " );
            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );
            return " ";
        }
    }

    private class ChangeSizeDataTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );
            if ( temporaryBuffer.length() > 0 ) {
                temporaryBuffer.append( " " );
            }

            // Extra newlines are added only for one customization value, and only when the
            // caller's prefix is exactly "DoubleSize".
            if ( _customer.equals("COOP") && prefix.equals("DoubleSize") ) {
                // For Coop the double size string is preceded by blank lines
                int lineFeeds = _resourceReader.readIntValue( "DoubleSizeString_LineFeeds" );
                for ( int i = 0; i < lineFeeds; i++ ) {
                    temporaryBuffer.append( "\n" );
                }
            }

            // An empty prefix adds nothing, so the value directly follows the separator.
            if ( prefix.length() > 0 ) {
                temporaryBuffer.append( prefix ).append( " " );
            }

            temporaryBuffer.append( new String(byteArrayReadInField) );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );

            return new String(byteArrayReadInField);
        }
    }

    /**
     * Returns the live list, which keeps growing while parsing continues.
     */
    public List getListOfPrintLines() {
        return _listOfPrintLines;
    }

    public List getListOfPrintLinesMap() {
        return _listOfPrintLinesMap;
    }

    /**
     * Works like the standard handler, but puts the size prefix configured in upb-receipt-mapping
     * ahead of the caller's prefix.
     */
    private class CarrefourTransformer implements ReceiptDataTransformerInterface {
        @Override
        public String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix )
                throws IOException {
            int lengthOfField = _inputStream.read();
            byte byteArrayReadInField[] = readField( lengthOfField );

            if ( temporaryBuffer.length() > 0 ) {
                temporaryBuffer.append( " " );
            }

            GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic( "upb-receipt-mapping" );

            String prefixDoubleSize = resourceReader.readStringValue( "DoubleSizeString" ) + " ";

            temporaryBuffer.append( prefixDoubleSize ).append( prefix ).append( " " ).append( new String(byteArrayReadInField) );

            // Now that the field has been accumulated, we are ready to
            // save it, inserting inside the tag object
            _temporaryPrintLine.insert( temporaryBuffer.toString(), typeOfFieldKey );

            return new String(byteArrayReadInField);
        }

    }

    /**
     * Null until a code 7 field has been read; after that, the most recent such value before
     * masking.
     */
    public String getCardNumberNotMasked() {
        return _cardNumberNotMasked;
    }
}
