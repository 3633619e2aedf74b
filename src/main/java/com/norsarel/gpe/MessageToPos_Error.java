/*
 * Carries an error code and a text to the POS side. A factory method picks the pair from constants
 * grouped by origin: server link (1xx), pinpad (2xx and 202xx), user (3xx), internal (4xx), card
 * or command (5xx), POS cancel (600) and UPB (11xx, 1500). process logs the error, with the
 * Throwable when one was given, then passes the code and text to the handler's two-argument
 * toPosHandleFailure. Instances never change after construction.
 */
package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;

public class MessageToPos_Error implements MessageToPosInterface {
    
  	/**
  	 * Gives "code: description", e.g. "300: OPERAZIONE ANNULLATA DALL'UTENTE". process passes the
  	 * instance itself to the logger.
  	 */
  	public String toString() { 
  		return _errorCode + ": " + _errorDescription;
  	}
    public static final int ERRORCODE_EPTS_IOERROR = 100;
    public static final int ERRORCODE_EPTS_TIMEOUTERROR = 101;
    public static final int ERRORCODE_EPTS_GENERIC = 102;
    public static final int ERRORCODE_EPTS_FEEDBACK_ERROR = 103;
    public static final int ERRORCODE_TRASMID = 104;
    public static final int ERRORCODE_PINPAD_DISCONNECTED = 200;
    public static final int ERRORCODE_PINPAD_TIMEOUTEXPIRED = 201;
    public static final int ERRORCODE_PINPAD_WRONGPIN = 202;
    public static final int ERRORCODE_PINPAD_CORRUPTED_KEY = 20273;
    public static final int ERRORCODE_PINPAD_WRONG_KEY_TYPE = 20274;
    public static final int ERRORCODE_PINPAD_EMPTY_REGISTER = 20275;
    public static final int ERRORCODE_PINPAD_CORRUPT_PARENT_KEY = 20276;
    public static final int ERRORCODE_PINPAD_EMPTY_PARENT_KEY_R = 20278;
	public static final int ERRORCODE_PINPAD_TOO_MANY_DIGITS = 20279;
    public static final int ERRORCODE_PINPAD_BAD_RESPONSE = 20299;
    public static final int ERRORCODE_PINPAD_GENERIC = 203;
    public static final int ERRORCODE_PINPAD_READPIN_TIMEOUTEXPIRED = 204;
    public static final int ERRORCODE_PINPAD_READCARD_TIMEOUTEXPIRED = 205;
    public static final int ERRORCODE_PINPAD_DIRECTCMD_TIMEOUTEXPIRED = 206;
    public static final int ERRORCODE_USER_CANCELED = 300;
    public static final int ERRORCODE_USER_CANCELED_ON_PINPAD = 301;
    public static final int ERRORCODE_INTERNALERROR = 400;
    public static final int ERRORCODE_CARD_READING = 500;
    public static final int ERRORCODE_COMMANDFROMPOS_ERROR = 501;
    public static final int ERRORCODE_MAGNETIC_CARD_READING = 502;
    public static final int ERRORCODE_SMART_CARD_READING = 503;
    public static final int ERRORCODE_CANCELED_BY_POS = 600;
    
    public static final int ERRORCODE_UPB_IOERROR = 1100;
    public static final int ERRORCODE_UPB_GENERIC = 1102;
    public static final int ERRORCODE_UPB_PHONE_NUMBER = 1500;
    
    /**
     * Descriptions exist for only some codes. The other factory methods take their text from the
     * caller.
     */
    private static final String ERRORDESC_EPTS_IOERROR = "ERR. COMUNICAZIONE CON WINEPTS SERVER";
    private static final String ERRORDESC_PINPAD_DISCONNECTED = "ERR. COMUNICAZIONE PINPAD";
    private static final String ERRORDESC_USER_CANCELED = "OPERAZIONE ANNULLATA DALL'UTENTE";
    private static final String ERRORDESC_PINPAD_GENERIC = "ERR. PINPAD";
    private static final String ERRORDESC_CANCELED_BY_POS = "OPERAZIONE ANNULLATA DAL POS";
    
    private static final String ERRORDESC_UPB_IOERROR = "ERR. COMUNICAZIONE CON UPB SERVER";
    private static final String ERRORDESC_UPB_GENERIC = "ERR. UPB SERVER";
    
    
    private int _errorCode;
    private String _errorDescription;
    /**
     * Optional cause. When it is null, process logs without a stack trace.
     */
    private Throwable _exception;

    
    /**
     * The public no-argument form defaults to the generic UPB error, code 1102.
     */
    public MessageToPos_Error() {
        this(ERRORCODE_UPB_GENERIC, ERRORDESC_UPB_GENERIC);
    }
    
    private MessageToPos_Error(int errorCode, String errorDescription) {
        this(errorCode, errorDescription, null);
    }
    
    /**
     * Both private constructors end up here, so only the factory methods and the default
     * constructor can choose codes outside this class.
     */
    private MessageToPos_Error(int errorCode, String errorDescription, Throwable e) {
        _errorCode = errorCode;
        _errorDescription = errorDescription;
        _exception = e;
    }
    
    /**
     *  Autorizzazione
     */
    public void process(MessageToPosHandlerInterface messageHandler) {
        // Logging always comes before the handler call, so the error is recorded even if the
        // handler throws.
        if (_exception == null) {
            GpeLogger.logError(this.getClass(), this);
        } else {
            GpeLogger.logError(this.getClass(), this, _exception);
        }
        
        messageHandler.toPosHandleFailure(_errorCode, _errorDescription);
    }
    
    public static MessageToPos_Error createEptsIoError(Throwable e) {
        return new MessageToPos_Error(ERRORCODE_EPTS_IOERROR, ERRORDESC_EPTS_IOERROR, e);
    }
    
    public static MessageToPos_Error createPinpadDisconnettedError(Throwable e) {
        return new MessageToPos_Error(ERRORCODE_PINPAD_DISCONNECTED, ERRORDESC_PINPAD_DISCONNECTED, e);
    }

    public static MessageToPos_Error createUserCanceledError() {
        return new MessageToPos_Error(ERRORCODE_USER_CANCELED, ERRORDESC_USER_CANCELED);
    }
    
    public static MessageToPos_Error createUPBIoError(Throwable e) {
        return new MessageToPos_Error(ERRORCODE_UPB_IOERROR, ERRORDESC_UPB_IOERROR, e);
    }
    
    public static MessageToPosInterface createEptsError(String desc) 
    {
	    // Only this exact text maps to code 104; any other text, null included, gives 102. Calling
	    // equals on the literal keeps a null desc from throwing.
	    if ( "TRASMID SBAGLIATO".equals(desc) )
	    {
			return new MessageToPos_Error(ERRORCODE_TRASMID, desc);
		}
		else return new MessageToPos_Error(ERRORCODE_EPTS_GENERIC, desc);
  	}

  	public static MessageToPosInterface createPinpadErrorResponse(Exception e)
    {
         return new MessageToPos_Error(ERRORCODE_PINPAD_GENERIC, ERRORDESC_PINPAD_GENERIC, e);
    }
  
  	public static MessageToPosInterface createInternalError(String desc)
    {
        return new MessageToPos_Error(ERRORCODE_INTERNALERROR, desc);
    }

  	public static MessageToPosInterface createInternalError(String desc, Throwable e)
    {
        return new MessageToPos_Error(ERRORCODE_INTERNALERROR, desc, e);
    }

  	public static MessageToPosInterface createCommandFromPosError(String desc)
    {
        return new MessageToPos_Error(ERRORCODE_COMMANDFROMPOS_ERROR, desc);
    }
    
    public static MessageToPosInterface createCancelByPosError() {
        return new MessageToPos_Error(ERRORCODE_CANCELED_BY_POS, ERRORDESC_CANCELED_BY_POS);
    }

    /**
     * Always true for errors, whatever the code.
     */
    public boolean isPingThreadToBeStarted() {
        return true;
    }
}
