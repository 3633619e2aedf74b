package com.norsarel.gpe;

public class GpeResult_ListOfOptionsElement implements GpeResult_ListOfOptionsElementInterface {
    /**
     * Selectable options are numbered from 1. 0 is reserved for cancel and -1 marks a line that
     * cannot be chosen.
     */
    private static final int STARTING_COUNTER_VALUE = 1;
    private static final Integer NOT_SELECTABLE_VALUE = new Integer(-1);
    private static final Integer CANCEL_VALUE = new Integer(0);

    private String text;
    private Integer value = NOT_SELECTABLE_VALUE;
    /**
     * Shared by all instances, so numbering continues across lists until resetCounter is called.
     * Flags selectable, not selectable, selectable give values 1, -1, 2.
     */
    private static int _counter = STARTING_COUNTER_VALUE;

    /**
     * Crea un'opzione di cancellazione.
     * @return
     */
    public static GpeResult_ListOfOptionsElement createCancel() {
        GpeResult_ListOfOptionsElement choiceOption = new GpeResult_ListOfOptionsElement();
        choiceOption.text = "ANNULLA";
        choiceOption.value = CANCEL_VALUE;
        return choiceOption;
    }

    public static void resetCounter() {
        _counter = STARTING_COUNTER_VALUE;
    }
    
    /**
     *
     * @param choiceData il formato dei dati di ingresso sono:
     * 1 byte se e` selezionabile o meno
     * n byte testo dell'opzione
     */
    public GpeResult_ListOfOptionsElement(byte[] choiceData) {
        // choiceData needs at least the flag byte. Only 0x01 counts as selectable.
        if (isSelectable(choiceData[0])) {
            value = new Integer(_counter++);
        }
        // The text is decoded with the platform default charset.
        text = new String(choiceData, 1, choiceData.length - 1);
    }

    /**
     * Costruttore privato per la creazione dell'opzione di cancellazione
     */
    private GpeResult_ListOfOptionsElement() {
    }

    /**
     * Restituisce il numero progressivo che rappresenta la scelta dell'opzione
     * @return
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Binding tra il valore del flag di selezionabilita` e
     * il valore del booleano
     * @param selectable
     * @return
     */
    private boolean isSelectable(byte selectable) {
        return selectable == 0x01;
    }

    /**
     * Restituisce un testo associato all'opzione
     * @return
     */
    public String getText() {
        return text;
    }

    public boolean equals(Object obj) {
        GpeResult_ListOfOptionsElement other = (GpeResult_ListOfOptionsElement) obj;
        // Compares value and text with surrounding whitespace ignored, so "A " equals "A" for the
        // same value.
        return value.equals(other.value) && text.trim().equals(other.text.trim());
    }


    /**
     * Restituisce il testo di questa opzione
     * @return
     */
    public String toString() {
        return getText();
    }

}
