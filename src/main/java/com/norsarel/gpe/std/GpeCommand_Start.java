package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of some kinds of POS commands
 * 
 */
public class GpeCommand_Start implements GpeCommandInterface {
    
    /**
     * Keys are the exact, case-sensitive PosCommand strings sent by the POS. Values are the
     * creators that build the matching GPE command.
     */
    private Map supportedPosCommands = new HashMap();
    private MessageToPosInterface _returnMessage;
    /**
     * This is static, so it is shared by every instance. It must be set through setPosNumber
     * before startPingThread, or the thread starts with 0.
     */
    private static int _PosNumber = 0;
    /**
     * This is one manager shared by all instances. execute stops its thread on every POS command.
     */
    public static EptsBackupServerManager bsm = new EptsBackupServerManager();

    /**
     * Constructor.
     */
    public GpeCommand_Start() {
        init();
    }

    /**
     * The flag is not used, so this behaves exactly like the no-argument constructor.
     */
    public GpeCommand_Start(boolean flagUPBOffline) {
        init();
    }

    public static void startPingThread() {
    	bsm.startThread(_PosNumber);
    }

    private void init() {
    	// This stays the null message until an unsupported command stores an error in its place.
    	// execute never resets it.
    	_returnMessage = new MessageToPos_NullMessage();
        supportedPosCommands.put("PAYMENT",
                PosCommandCreator_Payment.createPayment());
        supportedPosCommands.put("VOID",
                PosCommandCreator_Payment.createVoid());
        supportedPosCommands.put("WITHDRAW",
                PosCommandCreator_Payment.createWithdraw());
        supportedPosCommands.put("RETURN",
                PosCommandCreator_Payment.createReturn());
        supportedPosCommands.put("RESPONSE-TO-RECEIPT-ACK",
                new PosCommandCreator_AckFromPos());
        supportedPosCommands.put("RESPONSE-TO-RECEIPT-NACK",
                new PosCommandCreator_NackFromPos());

        supportedPosCommands.put("CARD-STATUS",
                new PosCommandCreator_SmartCardStatus());
        supportedPosCommands.put("READ-CARD-ONLY",
                new PosCommandCreator_ReadCardOnly());
        supportedPosCommands.put("PING",
                new PosCommandCreator_PingEpts());
        supportedPosCommands.put("PING-PINPAD",
                new PosCommandCreator_PingPinpad());
        supportedPosCommands.put("PINPAD-INIT-WITHOUT-EPTS",
                new PosCommandCreator_InitializePinpadWithoutEpts());
        supportedPosCommands.put("PINPAD-INIT-WITH-EPTS",
                new PosCommandCreator_InitializePinpadWithEpts());

        supportedPosCommands.put("UPB-AUTHORIZATION",
                new UPB_PosCommandCreator_Authorization());
        supportedPosCommands.put("UPB-CONFIRM",
                new UPB_PosCommandCreator_Confirm());
        supportedPosCommands.put("UPB-PING",
                new UPB_PosCommandCreator_Ping());
        supportedPosCommands.put("ABORT",
                new PosCommandCreator_Abort());
    }

    /**
     * Implementation of the method executed by the GpeCommandProcessor.
     * It creates the GPE command matching the POS command and adds it to
     * the command processor; an unsupported POS command is stored as an
     * error message for the POS.
     * 
     * @param dataFromPos Map containing the POS commands parameters
     * @param commandProcessor processor receiving the created command
     */
    public void execute(
            Map dataFromPos,
            CommandProcessorInterface commandProcessor) {
        
        // Stop the ping thread of the backup server manager before
        // starting a new session
        bsm.stopThread();
        
        // Getting the correct command object
        PosCommandCreatorInterface posCommandCreator = (PosCommandCreatorInterface)
                supportedPosCommands.get(dataFromPos.get("PosCommand"));
        // This is null both for an unknown PosCommand and for a missing one, because no null key
        // is registered. No command is added, and the error is only reported through postExecute.
        if (posCommandCreator == null) {
            _returnMessage = 
                MessageToPos_Error.createInternalError(
                    "Valore di PosCommand non supportato: " + 
                    dataFromPos.get("PosCommand"));
            return;
        }

        // The creator builds the command with the processor's own factory, so the command matches
        // that processor.
        GpeCommandInterface gpeCommand = 
            posCommandCreator.createGpeCommand(
                        dataFromPos, commandProcessor.getGpeCommandFactory());

        // Stores the created command
        commandProcessor.addCommand(gpeCommand);
    }
    
    /**
     * Returns the message for the POS.
     * 
     * @return the message for the POS
     */
    public MessageToPosInterface postExecute(
            CommandProcessorInterface processor) {

        return _returnMessage;
    }

	/**
	 * This only affects the next startPingThread call. A thread that is already running keeps its
	 * old number.
	 */
	public static void setPosNumber(int posNumber) {
		_PosNumber = posNumber;
	}
}
