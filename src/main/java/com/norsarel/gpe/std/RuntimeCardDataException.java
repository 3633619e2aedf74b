/*
 * Unchecked exception that carries only a message, for card data errors.
 */
package com.norsarel.gpe.std;

public class RuntimeCardDataException extends RuntimeException {
    private static final long serialVersionUID = -8906443554256257194L;

    public RuntimeCardDataException( String errString ) {
        super( errString );
    }

}
