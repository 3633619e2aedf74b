/*
 * Maps a receipt field code, written as a lowercase hex string, to a field name. That name is then
 * used as a key in the gpe-receipt-mapping resource to get the field's description.
 */
package com.norsarel.gpe.std;

import java.util.HashMap;
import java.util.Map;

public class ReceiptFieldsMap {

    private Map map = new HashMap();
    private GpeResourceReader_Generic _resourceReader;


    /**
     * These codes are the hex form of the integer codes used by the receipt parser, e.g. "0xf" is
     * 15 and "0x81" is 129.
     */
    ReceiptFieldsMap() {
        map.put( "0x1", "RetailerCode" );
        map.put( "0x2", "StoreCode" );
        map.put( "0x3", "TerminalCode" );
        map.put( "0x6", "RetailerStoreCodeForTheAcquirer" );
        map.put( "0x7", "CardNumber" );
        map.put( "0x8", "Reserved" );
        map.put( "0x9", "ExpirationDateOfTheCard" );
        map.put( "0xa", "AuthorizationCode" );
        map.put( "0xb", "OperationNumber" );
        map.put( "0xc", "TransactionDate" );
        map.put( "0xd", "LineFeed" );
        map.put( "0xe", "TransactionTime" );
        map.put( "0xf", "Amount" );
        map.put( "0x10", "Signature" );
        map.put( "0x11", "RemainingAmount" );
        map.put( "0x12", "CardDescription" );
        map.put( "0x13", "StringMax30Char" );
        map.put( "0x14", "MaxLoadableAmountOnCard" );
        map.put( "0x15", "HiddenField" );
        map.put( "0x16", "ErrorText" );
        map.put( "0x81", "SignatureBitmap" );

        _resourceReader = new GpeResourceReader_Generic(
                "gpe-receipt-mapping");

    }

    /**
     * Looks the field name up in the resource. An unknown code passes a null name to the reader.
     */
    String getFieldDescription( String key ) {
        return _resourceReader.readStringValue( (String) map.get( key ) );
    }

    /**
     * Returns null for codes not in the table. Keys must match exactly, so "0x0d" or "0xD" find
     * nothing.
     */
    String getFieldName( String key ) {
        return (String) map.get( key );
    }

}
