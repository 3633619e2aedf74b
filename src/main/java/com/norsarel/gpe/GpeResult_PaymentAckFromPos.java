package com.norsarel.gpe;

import java.util.Map;

/**
 * Wraps the message map without copying it.
 */
public class GpeResult_PaymentAckFromPos implements GpeResult_PaymentAckFromPosInterface {
    private Map _dataMap;

    /**
     * Costruttore con il significativo messageMap
     * @param messageMap Map
     */
    public GpeResult_PaymentAckFromPos(Map messageMap) {
        _dataMap = messageMap;
    }

    /**
     * Restituisce il risultato dell'operazione
     * @return String
     */
    public String getResult() {
        // Null when the map has no "Result" entry.
        return (String)
            _dataMap.get("Result");
    }

}
