package com.norsarel.gpe;

/**
 * One entry of an options list: a choice number and the text shown for it.
 */
public interface GpeResult_ListOfOptionsElementInterface {
    /**
     * Restituisce un intero con il valore della scelta di questa opzione
     * @return
     */
    Integer getValue();

    /**
     * Restituisce una stringa con il testo associato a questa opzione
     * @return
     */
    String getText();
}
