package com.norsarel.gpe;

import com.norsarel.gpe.std.Gpe;

import java.util.Map;

/**
 * Static factories for Gpe instances and for the result wrappers built from a message map.
 */
public abstract class DefaultGpe {
    /**
     * Restituisce il tipo del JAVA BEANS che ritorna il risultato dell'operazione
     * @param messageMap
     * @return Class
     */
    public static Class getResponseType(Map messageMap) {
        // Null when the map has no "TypeOfResponse" entry. A value there that is not a Class fails
        // the cast.
        Class ret = (Class) messageMap.get("TypeOfResponse");
        return ret;
    }

    /**
     * Crea un nuovo oggetto Gpe
     * @return Gpe
     */
    public static Gpe createInstance() {
        // Without a POS number, init receives 0. Both UPB flags are cleared, so this instance runs
        // without UPB.
        Gpe gpe = new Gpe();
        gpe.setFlagUPB(false);
        gpe.setFlagUPBOffline(false);
        gpe.init(0);
        return gpe;
    }

    /**
     * Crea un nuovo oggetto Gpe specificando un POS number
     * @param posNumber
     * @return Gpe
     */
    public static Gpe createInstance(int posNumber) {
        Gpe gpe = new Gpe();
        gpe.setFlagUPB(false);
        gpe.setFlagUPBOffline(false);
        gpe.init(posNumber);
        return gpe;
    }

    /**
     * Crea un nuovo oggetto Gpe con supporto UPB
     * @param flagUPBOffline - Flag indicante se e` o meno attivo UPB in offline
     *                         (operazioni di CIRCUITO)
     * @return GpeInterface
     */
    public static GpeInterface createInstance(boolean flagUPBOffline) {
        // UPB is always enabled here and only the offline flag is left to the caller. The UPB
        // variants return GpeInterface, while the plain ones return Gpe.
        Gpe gpe = new Gpe();
        gpe.setFlagUPB(true);
        gpe.setFlagUPBOffline(flagUPBOffline);
        gpe.init(0);
        return gpe;
    }

    /**
     * Crea un nuovo oggetto Gpe con supporto UPB specificando un POS number
     * @param posNumber
     * @param flagUPBOffline - Flag indicante se e` o meno attivo UPB in offline
     *                         (operazioni di CIRCUITO)
     * @return GpeInterface
     */
    public static GpeInterface createInstance(int posNumber, boolean flagUPBOffline) {
        // Same as the UPB variant above, except the given POS number is passed to init.
        Gpe gpe = new Gpe();
        gpe.setFlagUPB(true);
        gpe.setFlagUPBOffline(flagUPBOffline);
        gpe.init(posNumber);
        return gpe;
    }

    /**
     * Crea l'interfaccia di HANDLING DEI RISULTATI per il risultato di tipo
     * GpeResult_ReceiptDataInterface
     * @param messageMap
     * @return
     */
    public static GpeResult_ReceiptDataInterface createPaymentResultData(Map messageMap) {
        return new GpeResult_ReceiptData(messageMap);
    }

    /**
     * Crea l'interfaccia di HANDLING DEI RISULTATI per il risultato di tipo
     * GpeResult_ListOfOptionsInterface
     * @param messageMap
     * @return
     */
    public static GpeResult_ListOfOptions createListOfOptions(Map messageMap) {
        // Wraps the same map object rather than a copy, so entries changed afterwards are seen
        // through getListOfOptions.
        return new GpeResult_ListOfOptions(messageMap);
    }

    /**
     * Crea l'interfaccia di HANDLING DEI RISULTATI per il risultato di tipo
     * GpeResult_PanCheckingDataInterface
     * @param messageMap
     * @return
     */
    public static GpeResult_PanCheckingDataInterface createPanCheckingData(Map messageMap) {
        return new GpeResult_PanCheckingData(messageMap);
    }

    /**
     * Crea l'interfaccia di HANDLING DEI RISULTATI per il risultato di tipo
     * GpeResult_PaymentAckFromPosInterface
     * @param messageMap
     * @return
     */
    public static GpeResult_PaymentAckFromPosInterface createAckFromPosResult(Map messageMap) {
        return new GpeResult_PaymentAckFromPos(messageMap);
    }

    /**
     * Crea l'interfaccia di HANDLING DEI RISULTATI per il risultato di tipo
     * UPB_Result_AuthorizationInterface
     * @param messageMap
     * @return
     */
    public static UPB_Result_AuthorizationInterface createUPBAuthorization(Map messageMap) {
        return new UPB_Result_Authorization(messageMap);
    }

    /**
     * Crea l'interfaccia di HANDLING DEI RISULTATI per il risultato di tipo
     * UPB_Result_ReceiptDataInterface
     * @param messageMap
     * @return
     */
    public static UPB_Result_ReceiptDataInterface createUPBReceiptData(Map messageMap) {
        return new UPB_Result_ReceiptData(messageMap);
    }
}
