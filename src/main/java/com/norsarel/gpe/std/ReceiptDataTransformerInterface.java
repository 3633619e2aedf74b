/*
 * Handler contract: read one field, extend the line buffer, return its value.
 */
package com.norsarel.gpe.std;

import java.io.IOException;

interface ReceiptDataTransformerInterface {
    String read( StringBuffer temporaryBuffer, Integer typeOfFieldKey, String prefix ) throws IOException;
}
