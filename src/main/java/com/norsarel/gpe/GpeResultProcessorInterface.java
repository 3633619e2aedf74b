package com.norsarel.gpe;

import java.util.Map;

/**
 * Implemented by the handler of finished command results. The map is the same kind the DefaultGpe
 * factories wrap.
 */
public interface GpeResultProcessorInterface {
    /**
     * Metodo di gestione dei risultati dei comandi di GPE
     * (es. PAGATO, ANNULLATO, CONFERMATO, ecc.)
     * @param messageMap
     */
    void processResult(Map messageMap);
}
