/*
 * Message that carries a list of options to the POS. process puts the stored list as given into a
 * map tagged with the list-of-options result type and reports it as a success; the ping thread is
 * never requested.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.GpeResult_ListOfOptionsInterface;
import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageToPos_ListOfOptions implements MessageToPosInterface {

    private List _options;

    MessageToPos_ListOfOptions(List options)
    {
        _options = options;
    }

    public void process(MessageToPosHandlerInterface messageHandler) {
        // A new map is built on each call, so handlers never share one.
        Map result = new HashMap();
        result.put("TypeOfResponse", GpeResult_ListOfOptionsInterface.class);
        result.put("ListOfOptions", _options);
        messageHandler.toPosHandleSuccess( result );
    }

    public boolean isPingThreadToBeStarted() {
        return false;
    }
}
