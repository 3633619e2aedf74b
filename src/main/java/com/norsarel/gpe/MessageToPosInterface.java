package com.norsarel.gpe;

/**
 * A reply for the POS; process reports its outcome to the given handler.
 */
public interface MessageToPosInterface {
    
    /**
     * Autorizzazione
     */
    void process(MessageToPosHandlerInterface messageToPosHandler);
    
    
    /**
     * Per interfaccia modale gestore pingThread
     */
    boolean isPingThreadToBeStarted();
}
