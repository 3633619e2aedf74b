package com.norsarel.gpe.std;

import com.norsarel.gpe.GpeMessageHandler;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.epts.MessageToPos_PaymentAckFromPos;
import com.norsarel.gpe.epts.WECClientInterface;

import java.math.BigInteger;

/**
 * The purpose of this class is to build specific GpeCommandInterface objects.
 */

public class GpeCommandFactory {
    /**
     * Created on first use and then shared by every command from this factory. The UPB flag at
     * that moment picks the WECClient constructor, and a later flag change does not rebuild the
     * client.
     */
    private WECClientInterface _eptsClient;

    /**
     * Passed to the client and to GpeCommand_Start. It stays 0 when the no-argument constructor is
     * used.
     */
    private int _posNumber;
    /**
     * Set only through getEptsClient(true), and nothing here resets it. Once a UPB-flagged method
     * has run, createAckFromPos sends nothing to WEC.
     */
    private boolean _flagUPB = false;
    /**
     * Kept between calls to createUPBStart. A null argument there keeps the previous value, which
     * starts out false.
     */
    private boolean _flagUPBOffline = false;

    private boolean _flagGiftCard = false;
    private int _giftCardValue;

    /**
     * Constructor
     */
    public GpeCommandFactory() {
        // POS number 0 is used when none is given.
        this(0);
    }

    /**
     * Constructor specifying the POS number
     * @param posNumber The POS number
     */
    public GpeCommandFactory(int posNumber) {
        _posNumber = posNumber;
    }

    /**
     * Leaves _flagUPB alone, so it returns whichever client variant was created first.
     */
    private WECClientInterface getEptsClient() {
        initEptsClient();
        return _eptsClient;
    }

    /**
     * The flag is set before initialization so that a first call builds the UPB client. If the
     * client already exists, only the flag changes, which still alters createAckFromPos.
     */
    private WECClientInterface getEptsClient(boolean flagUPB) {
        _flagUPB = flagUPB;
        initEptsClient();
        return _eptsClient;
    }

    private void initEptsClient() {
       if (_eptsClient == null) {
            if (_flagUPB)
                _eptsClient = new WECClient(new UdpDriver(), _posNumber, true);
            else
                _eptsClient = new WECClient(new UdpDriver(), _posNumber);
        }
    }

    /* - UPB START */

    /**
     * Create a UPB authorization command (e.g. create a UPB payment).
     * @param userDataType The userDataType to request
     * @param userData The userData to be inserted
     * @return The GpeCommandInterface object corresponding to the UPB authorization command.
     */
    public GpeCommandInterface createUPBAuthorization(int userDataType, String userData) {
        GpeLogger.logDebug(getClass(), "createUPBAuthorization");
        // Marks this factory as UPB for the rest of its life.
        WECClientInterface eptsClient = getEptsClient(true);
        GpeLogger.logDebug(getClass(), "Jeeg userdata in createUPBAuthorization = " + userData);
        // The dynamic key is read from the client now, when the command is created, not when it
        // executes.
        return new GpeCommand_ForWEC(true, eptsClient, new UPB_Request_AuthorizationBuilder(userDataType, userData, eptsClient.getDynamicKey()));
    }
      
        
    /**
     * Create a UPB confirm transaction command.
     * @return The GpeCommandInterface object corresponding to the UPB confirm transaction command.
     */
    public GpeCommandInterface createUPBConfirm() {
        GpeLogger.logDebug(getClass(), "createUPBConfirm");
        WECClientInterface eptsClient = getEptsClient(true);
        return new GpeCommand_ForWEC(true, eptsClient, new UPB_Confirm_TransactionBuilder(eptsClient.getDynamicKey()));
    }


    /**
     * Create a GpeCommandInterface that takes care of the startup and states initialization.
     * @return The GpeCommandInterface that takes care of the startup and states initialization.
     */
    public GpeCommandInterface createUPBStart(Boolean flagOffline) {
        // A null argument keeps the earlier offline setting.
        if (flagOffline != null) _flagUPBOffline = flagOffline;
        GpeLogger.logDebug(getClass(), "createUPBStart _flagUPBOffline=" + _flagUPBOffline);

        if (_flagUPBOffline) {
            // setPosNumber is a static setter, so it is called before each construction to apply
            // this factory's POS number.
            GpeCommand_Start.setPosNumber(_posNumber);
            GpeCommand_Start gpeCommand_Start = new GpeCommand_Start(_flagUPBOffline);
            return gpeCommand_Start;
        }
        else {
                GpeCommand_Start.setPosNumber(_posNumber);
                GpeCommand_Start gpeCommand_Start = new GpeCommand_Start(_flagUPBOffline);
                return gpeCommand_Start;
        }
    }




    /**
     * Create a GpeCommandInterface to ping the cluster
     * @return The GpeCommandInterface to ping the cluster
     */
    public GpeCommandInterface createUPBPing() {
        GpeLogger.logDebug(getClass(), "createUPBPing");
        // Like the other UPB methods, this sets the UPB flag, so a first call builds the UPB client.
        return new GpeCommand_ForWEC(true, getEptsClient(true), new UPB_Request_PingBuilder());
    }


    /* - UPB END */


    /**
     * Create a WEC GPE command for a payment. The concrete class
     * is GpeCommand_ForWEC. To create a different class, you can
     * subclass this class and redefine this method.
     * @return The GPE command corresponding to a payment.
     */
    public GpeCommandInterface createWECPayment() {
        GpeLogger.logDebug(getClass(), "createWECPayment - With Dummy Card");

        // Empty card data with type 0 stands in for a card that was not read.
        CardDataInterface dummyCardData = new CardData_Dummy("", 0);
        // The resource is read on every call, so a changed setting applies to the next payment.
        // With the default of 0, the command is built with the wait message turned off.
        GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-pos-messages");
        // SendFirstWaitAuth decides whether the waiting message is shown before the authorization
        if (resourceReader.readIntValue("SendFirstWaitAuth", 0) == 1)
            return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AuthorizationBuilder(dummyCardData));
        else
            return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AuthorizationBuilder(dummyCardData), false);

    }

    /**
	 * Create a WEC GPE command for a payment. The concrete class is
	 * GpeCommand_ForWEC. To create a different class, you can subclass this
	 * class and redefine this method.
	 *
	 * @param card
	 *            The card data of the user
	 * @return The GPE command corresponding to a payment
	 */
	public GpeCommandInterface createWECPayment(CardDataInterface card) {
		GpeLogger.logDebug(getClass(), "createWECPayment - With Card");
		return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AuthorizationBuilder(card));
	}

    /**
     * Create a WEC GPE command for a VOID WITHOUT reading the Card. The concrete class
     * is GpeCommand_ForWEC. To create a different class, you can subclass this
     * class and redefine this method.
     * @return The GPE command corresponding to a VOID
     */
    public GpeCommandInterface createVoidWithoutCard() {
        GpeLogger.logDebug(getClass(), "createVoidWithoutCard - Storno senza lettura carta da pinpad");

        // Every void built here carries this same fixed key as card data, with type 1.
        String strVoidKey = "017777777755555F";
		CardDataInterface supervisorCardData = new CardData_Dummy(strVoidKey, 1);

        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AuthorizationBuilder(supervisorCardData));
	}

    /**
     * Create a WEC GPE command for a BUONO WITHOUT reading the Card. The concrete class
     * is GpeCommand_ForWEC. To create a different class, you can subclass this
     * class and redefine this method.
     * @return The GPE command corresponding to a Buono
     */
    public GpeCommandInterface createDummyCard(String dummyMagneticCard) {
        GpeLogger.logDebug(getClass(), "createDummyCard - Buono elettronico senza lettura carta da pinpad");
		// The caller's string is used as card data with type 2.
		CardDataInterface dummyCardData = new CardData_Dummy(dummyMagneticCard, 2);
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AuthorizationBuilder(dummyCardData));
	}

    public GpeCommandInterface createPay(CardDataInterface cardData) {
        GpeLogger.logDebug(getClass(), "createPay - With CardData");

        // Gift card payments go through the UPB client and the UPB authorization builder. All
        // other cards use the standard WEC builder.
        if (_flagGiftCard) {
            WECClientInterface eptsClient = getEptsClient(true);
            byte[] track2 = cardData.getTrack2();
            // The length comes from the card, not from the decimal string built below. For
            // example, two bytes 0x01 0x02 give "258", which is three characters long.
            int userDataLenght = cardData.getTrack2Length();
            String userData = "";
            try {
                // BigInteger reads the bytes as big-endian two's complement. Leading zero bytes
                // vanish from the result, and a first byte with its high bit set yields a negative
                // number with a "-" sign. An empty array or a null track2 throws, and the catch
                // below handles it.
                userData = new BigInteger(track2).toString();
            }
            catch(Exception e) {
                GpeLogger.logError(getClass(), "GettinguserDatafromBigInteger(track2)failed!");
                GpeLogger.logError(getClass(), "userdatavalue<<<" + userData + ">>>");
                // On failure the authorization is still built, with empty user data and a length
                // of 0.
                userDataLenght = 0; // the conversion failed, so the length is assumed to be 0
                userData = "";
                e.printStackTrace();
            }                                              
            GpeLogger.logDebug(getClass(), "Jeeg userdata in createPay = " + userData);
            return new GpeCommand_ForWEC(eptsClient, new UPB_Request_AuthorizationBuilder(_flagGiftCard, _giftCardValue, userDataLenght, userData, eptsClient.getDynamicKey()));
        }
        else {
           return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AuthorizationBuilder(cardData));
       }

    }


    /**
     * Create a WEC GPE command for a chosen option. The concrete class
     * is GpeCommand_ForWEC. To create a different class, you can
     * subclass this class and redefine this method.
     * @return The GPE command corresponding to a chosen option.
     */
    public GpeCommandInterface createChosenOption() {
        GpeLogger.logDebug(getClass(), "createChosenOption");
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_ChosenOptionBuilder());
    }

    /**
     * Create a WEC GPE command for a pan request result. The concrete class
     * is GpeCommand_ForWEC. To create a different class, you can
     * subclass this class and redefine this method.
     * @return The GPE command corresponding to a pan request result.
     */
    public GpeCommandInterface createPanResult() {
        GpeLogger.logDebug(getClass(), "createPanResult");
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_PanResultBuilder());
    }

    /**
     * Create a GpeCommandInterface that takes care of the startup and states initialization.
     * It is typically the first command to be created and executed.
     * @return The GpeCommandInterface that takes care of the startup and states initialization.
     */
    public GpeCommandInterface createStart() {
        GpeLogger.logDebug(getClass(), "createStart");
        GpeCommand_Start.setPosNumber(_posNumber);
        GpeCommand_Start gpeCommand_Start = new GpeCommand_Start();
        return gpeCommand_Start;
    }

    /**
     * Create a GpeCommandInterface that ask for the card Status.
     * @return The GpeCommandInterface for checking the card Status.
     */
    public GpeCommandInterface createGetCardStatus() {
        GpeLogger.logDebug(getClass(), "createGetCardStatus");
        // false means no waiting message is shown before the request.
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_GetCardStatus(),false);
    }

     /**
     * Create a GpeCommandInterface to Ping the Pinpad.
     * @return The GpeCommandInterface for Pinging the Pinpad.
     */
    public GpeCommandInterface createPingPinpad() {
        GpeLogger.logDebug(getClass(), "createPingPinpad");
        // false means no waiting message is shown before the request.
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_HealthCheckBuilder(),false);
    }


    /** 
     * Create a GpeCommandInterface to have a fake Ping to send a USER_CANCELLED message and MessageToPos
     * @return The GpeCommandInterface for Pinging the Pinpad and getting a CANCEL ERROR
     */
    public GpeCommandInterface createDummyPing4UserCanceled(MessageToPosInterface messageToPos) {
        GpeLogger.logDebug(getClass(), "createDummyPing4UserCanceled");
        // The ping is really sent, but the command returns the supplied message instead of the
        // message from the response.
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_PingBuilder(), messageToPos);
    }

    /**
     * Create a GpeCommandInterface to Ping the Pinpad.
     * @return The GpeCommandInterface for Pinging the Pinpad.
     */
    public GpeCommandInterface createPing() {
        GpeLogger.logDebug(getClass(), "createPing");
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_PingBuilder());
    }


    public GpeCommandInterface createInitializePinpadWithoutEptsCommand() {
        GpeLogger.logDebug(getClass(), "createInitializePinpadWithoutEptsCommand");
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_InitializePinpadWithEptsCommandBuilder(),false);
    }
   /**
     * Create GpeCommandInterface to order a Pinpad Initialization 
     * @return The GpeCommandInterface for Pinpad Initialization.
     */
    public GpeCommandInterface createInitializePinpadWithEptsCommand() {
        GpeLogger.logDebug(getClass(), "createInitializePinpadWithEptsCommand");
		// Shows MESSAGE_NUMBER_SENDKEYS instead of the default MESSAGE_NUMBER_WAITAUTH.
		// AlternativeWaitAuth only replaces the default, so this one is always shown as is.
		GpeCommand_ForWEC gpeCommand_ForWEC=new GpeCommand_ForWEC(getEptsClient(), new WECRequest_InitializePinpadWithEptsCommandBuilder(),true,GpeMessageHandler.MESSAGE_NUMBER_SENDKEYS);
		return gpeCommand_ForWEC;
    }


    public GpeCommandInterface createReadCardOnly() {
        GpeLogger.logDebug(getClass(), "createReadCardOnly");
        // false means no waiting message is shown before reading the card.
        return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_ReadCardOnlyBuilder(), false);
    }


    
    /**
     * Create an abort command.
     * @return The abort command
     */
    public GpeCommandInterface createAbort() {
        GpeLogger.logDebug(getClass(), "createAbort");
        // With no message given, the cancel-by-POS error goes back to the POS.
        return new GpeCommand_SendAbortToWEC(getEptsClient(), MessageToPos_Error.createCancelByPosError());
    }

    /**
     * Create an abort command specifying the abort message to use.
     * @param messageToPos The MessageToPosInterface object representing the abort message
     * @return The abort command
     */
    public GpeCommandInterface createAbort(MessageToPosInterface messageToPos) {
        GpeLogger.logDebug(getClass(), "createAbort with messageToPos using GpeCommand_SendAbortToWEC");
        return new GpeCommand_SendAbortToWEC(getEptsClient(), messageToPos);
    }

    /**
    * Create an abort command specifying the abort message to use and feedback from Pos
    * @param messageToPos The MessageToPosInterface object representing the abort message
    * @return The abort command
    */
    public GpeCommandInterface createAbortWithFeedBack(MessageToPosInterface messageToPos) {
		GpeLogger.logDebug(getClass(), "createAbort with WECRequest_AbortWithFeedbackBuilder using GpeCommand_ForWEC");
		return new GpeCommand_SendAbortToWECWithFeedBack(getEptsClient(), messageToPos);
    }


    /**
    * Create a GpeCommandInterface for a Nothing() from WEC expecting a Feedback from Pos
    * @param messageToPos The MessageToPosInterface object representing the abort message
    * @return The abort command
    */
    public GpeCommandInterface createNothingWithFeedBack(MessageToPosInterface messageToPos) {
			GpeLogger.logDebug(getClass(), "createNothing with messageToPos using GpeCommand_SendNothingToWECWithFeedBack");
           return new GpeCommand_SendNothingToWECWithFeedBack(getEptsClient(), messageToPos);
    }

    /**
     * Create a Nothing() command.
     * @param messageToPos The MessageToPosInterface object representing the nothing message
     * @return The nothing command
     */
    public GpeCommandInterface createNothingToWEC(MessageToPosInterface messageToPos) {
        GpeLogger.logDebug(getClass(), "createNothing with messageToPos using GpeCommand_SendNothingToWEC");
        return new GpeCommand_SendNothingToWEC(getEptsClient(), messageToPos);
    }

    /**
     * Create an Ack()/Nack() command.
     * Whether WEC is asked for a feedback depends on the gpe-lite resource.
     */
    public GpeCommandInterface createAckFromPos() {
        // True once any UPB-flagged method has run on this factory. In that case the ack is
        // handled without contacting WEC.
        if (_flagUPB) {
            GpeLogger.logDebug(getClass(), "createAckFromPos - non mando nulla a UPB");

            return new UPB_Command_SendNothingToUPB(new MessageToPos_PaymentAckFromPos(), _flagUPBOffline);
        }
        else {
            GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-lite");
            // Read on every call. Only a value of 1 asks WEC for feedback, and that path also
            // shows the waiting message and returns the response's message.
            if (resourceReader.readIntValue("WaitForE0OnAck") == 1) {
                GpeLogger.logDebug(getClass(), "createAckFromPos - mando ACK a WEC con richiesta feedback");
                return new GpeCommand_ForWEC(getEptsClient(), new WECRequest_AckWithFeedbackBuilder());
            }
            GpeLogger.logDebug(getClass(), "createAckFromPos - mando ACK a WEC senza feedback");
            // Whether Ack or Nack is sent is decided at execution from AckFromPos.
            return new GpeCommand_SendAckNackToEpts(getEptsClient());
        }
    }

    /**
     * Create an Nack() command.
     */
    public GpeCommandInterface createNackFromPos(MessageToPosInterface messageToPos) {
        GpeLogger.logDebug(getClass(), "createNackFromPos - mando NACK a WEC");
        // Always sends Nack, whatever AckFromPos holds.
        return new GpeCommand_SendNackToEpts(getEptsClient(), messageToPos);
    }


    public static void useNullPinpadDriver() {
    }
}
