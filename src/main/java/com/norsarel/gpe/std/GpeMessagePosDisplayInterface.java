package com.norsarel.gpe.std;

/**
 * Implementations show text during command execution. linenum picks the line within display zone
 * 3.
 */
public interface GpeMessagePosDisplayInterface {

    /**
     * Method to show a message on the POS display, during command execution.
     * 
     * @param linenum Numero di riga perche' il msg sia visualizzato nella
     * zona 3 del display.
     * @param strlinea riga che si chiede di visualizzare nella zona 3 del display
     * del POS
     */
    public void showMessage (int linenum, String strlinea);
}
