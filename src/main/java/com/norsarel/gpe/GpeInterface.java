package com.norsarel.gpe;

import com.norsarel.gpe.std.VariazioneStatoPing;

/**
 * Contract returned by the UPB factories in DefaultGpe. The POS uses it to run commands, poll GPE
 * and UPB state and read the retry limit.
 */
public interface GpeInterface {
    /**
     * Esegue un comando (es. PAGARE,ANNULLARE,ecc.)
     * @param command
     * @return MessageToPosInterface
     */
    MessageToPosInterface executeCommand(CommandFromPos command);

    /**
     * Indica al POS se GPE e` o meno nello stato di Lettore Attivo (Verde)
     * @return
     */
    boolean isReadyToStart();

    /**
     * Indica al POS se GPE e` o meno attivo
     * @return
     */
    boolean getServerIsActive();

    /**
     * Indica al POS se GPE UPB e` o meno attivo
     * @return
     */
    boolean getUPBServerIsActive();

    /**
     * Indica al POS la variazione dello stato di GPE
     * se questa variazione e` avvenuta dopo l'ultima chiamata.
     * 
     * @return lo stato della variazione
     */
    VariazioneStatoPing getVariazioneStatoPing();
    
	/** metodo che restituisce il numero massimo di tentativi
	 * @return
	 */
	public int getMaxNumberOfRetries();
		

}
