package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

/**
 * Class for a EscapePos object containing no message returned to the POS
 */
public class MessageToPos_NullMessage implements MessageToPosInterface {

    public MessageToPos_NullMessage() {
    }

    /**
     * Reaching this means no real message was produced. A fatal entry with a stack trace is
     * logged, then failure code 999 is sent to the POS.
     */
    public void process(MessageToPosHandlerInterface messageHandler) {
        GpeLogger.logFatal(
            getClass(), 
            "Questo metodo non dovrebbe essere mai chiamato: errore di logica",
            new Throwable());
        messageHandler.toPosHandleFailure(999, "ERRORE INTERNO");
    }

    /**
     * Indicates whether for this message, sent to POS, the ping thread
     * should be started or continue to run.
     */
    public boolean isPingThreadToBeStarted() {
        // This always returns true, even after the internal failure above.
        return true;
    }
}
