/*
 * Maps numeric message codes to display texts for the POS display and passes them to a display set
 * through setPosDisplay. The text table is built the first time any show or get method runs, from
 * the "gpe-pos-messages" resource with a built-in default for each code. The display reference and
 * the table are static, so every caller in the process shares them. Showing a message only logs it
 * when no display has been set or no text is found.
 */
package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.GpeMessagePosDisplayInterface;
import com.norsarel.gpe.std.GpeResourceReader_Generic;

import java.util.HashMap;
import java.util.Map;

public class GpeMessageHandler {
    /**
     * Each code's decimal string is its key, both in the resource and in the table; for example,
     * 10 becomes "10".
     */
    public static final int MESSAGE_NUMBER_OUTOFORDER = 0;           // "FUORI SERVIZIO";
    public static final int MESSAGE_NUMBER_READYTOGO = 1;            //"IN SERVIZIO";
    public static final int MESSAGE_NUMBER_READCARD = 2;             // "INSERIRE CARTA";
    public static final int MESSAGE_NUMBER_READPIN = 3;              // "DIGITARE PIN";
    public static final int MESSAGE_NUMBER_CHOICE = 4;               // "ATTESA SCELTA";
    public static final int MESSAGE_NUMBER_WAITAUTH = 5;             // "ATTESA AUTORIZZ.";
    public static final int MESSAGE_NUMBER_PLEASEWAIT = 6;           // "ATTENDERE PREGO...";
    public static final int MESSAGE_NUMBER_SENDKEYS = 7;             // "RICEZIONE CHIAVI";
    public static final int MESSAGE_NUMBER_ENTER_PHONE = 8;          // "INSERIRE N.TEL";
    public static final int MESSAGE_NUMBER_CONFIRM_PHONE = 9;        // "CONFERMA NUMERO";
    public static final int MESSAGE_NUMBER_WAITAUTH_EMV = 10;        // "GUARDA IL PINPAD";

    /**
     * Stays null until setPosDisplay is called, so messages shown before then are only logged.
     */
    private static GpeMessagePosDisplayInterface _posDisplay = null;
    /**
     * Stays null until the first initialize call fills it; after that it is kept for the life of
     * the process.
     */
    private static Map _gpeMessageMap = null;

    public static void setPosDisplay(GpeMessagePosDisplayInterface posDisplay) {
        _posDisplay = posDisplay;
    }

    /**
     * A code with no entry in the table, for example 11, gets null from the table, so nothing is
     * sent to the display and the log shows null.
     */
    public static void showMessageOnPosDisplay(int messageNumber) {
        String messageToDisplay = "";
        initialize();
        messageToDisplay = (String) _gpeMessageMap.get(Integer.toString(messageNumber));
        if (_posDisplay != null && messageToDisplay != null) {
            _posDisplay.showMessage(messageNumber, messageToDisplay);
        }
        GpeLogger.logDebug(GpeMessageHandler.class,"messageToDisplay=" + messageToDisplay);
    }

    /**
     * The caller's text goes to the display as given, bypassing the table, but the table is still
     * loaded here.
     */
    public static void showMessageOnPosDisplay(String messageToDisplay, int messageNumber) {
        initialize();
        if (_posDisplay != null && messageToDisplay != null) {
            _posDisplay.showMessage(messageNumber, messageToDisplay);
        }
        GpeLogger.logDebug(GpeMessageHandler.class,"messageToDisplay=" + messageToDisplay);
    }

    /**
     * Returns an empty string rather than null for an unknown code.
     */
    public static String getMessage(int messageNumber) {
        String messageToDisplay = "";

        initialize();
        messageToDisplay = (String) _gpeMessageMap.get(Integer.toString(messageNumber));
        if (messageToDisplay == null) {
            messageToDisplay = "";
        }

        return messageToDisplay;
    }

    /**
     * The null check means later calls keep the first texts, even if the resource changes
     * afterwards.
     */
    private static void initialize() {
        if (_gpeMessageMap == null) {
            GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-pos-messages");
            _gpeMessageMap = new HashMap();
            insertMessageMap(resourceReader, MESSAGE_NUMBER_OUTOFORDER, "FUORI SERVIZIO");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_READYTOGO, "IN SERVIZIO");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_READCARD, "INSERIRE CARTA");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_READPIN, "DIGITARE PIN");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_CHOICE, "ATTESA SCELTA");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_WAITAUTH, "ATTESA AUTORIZZ.");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_PLEASEWAIT, "ATTENDERE PREGO...");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_SENDKEYS, "RICEZIONE CHIAVI");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_ENTER_PHONE, "INSERIRE N.TEL");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_CONFIRM_PHONE, "CONFERMA NUMERO");
            insertMessageMap(resourceReader, MESSAGE_NUMBER_WAITAUTH_EMV,"GUARDA IL PINPAD");
        }
    }

    /**
     * Legge il messaggio dalla risorsa (o usa quello di default) e lo inserisce nella mappa
     * @param resourceReader
     * @param messageNumber
     * @param defaultString
     */
    private static void insertMessageMap(GpeResourceReader_Generic resourceReader, int messageNumber, String defaultString) {
        String messaggio = resourceReader.readStringValue(Integer.toString(messageNumber), defaultString);
        _gpeMessageMap.put(Integer.toString(messageNumber), messaggio);
    }
}
