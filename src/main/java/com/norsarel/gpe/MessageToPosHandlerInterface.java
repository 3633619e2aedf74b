package com.norsarel.gpe;

import java.util.Map;

/**
 * Receives the outcome of MessageToPosInterface.process.
 */
public interface MessageToPosHandlerInterface {
    
    /**
     * Comando da POS correttamente autorizzato
     */
    void toPosHandleSuccess(Map mapAutorization);
    
    /**
     * Failure variant carrying a whole map instead of a code and description.
     */
    void toPosHandleFailure(Map map);
    
    /**
     * Comando da POS non correttamente autorizzato
     */
    void toPosHandleFailure(int errorCode, String errorDescription);
}
