package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for a EscapePos object containing the smart card status
 */
public class MessageToPos_CardStatus implements MessageToPosInterface {

    private Map map;

    /**
     * Codes 0 to 3 map to distinct states, and 6 and 7 both map to ASYNCHRONOUS. Any other value
     * leaves the map empty, and it is still sent as a success.
     */
    public MessageToPos_CardStatus(byte status) {

        map = new HashMap();
        switch(status) {
        case 0:
            map.put("CardStatus", "INSERTED");
            break;
        case 1:
            map.put("CardStatus", "INVALID");
            break;
        case 2:
            map.put("CardStatus", "REPLACED");
            break;
        case 3:
            map.put("CardStatus", "NOT INSERTED");
            break;
        case 6:
        case 7:
            map.put("CardStatus", "ASYNCHRONOUS");
            break;
        }
    }

    public void process(MessageToPosHandlerInterface messageHandler) {
        messageHandler.toPosHandleSuccess(map);
    }

    /**
     * Indicates whether for this message, sent to POS, the ping thread
     * should be started or continue to run.
     */
    public boolean isPingThreadToBeStarted() {
        // This always returns true, so the ping thread runs after a card status reply.
        return true;
    }
}
