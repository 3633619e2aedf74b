package com.norsarel.gpe.std;

import com.norsarel.gpe.GpeMessageHandler;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.epts.WECClientInterface;
import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECResponseInterface;

import java.util.Map;

/**
 * To create a concrete GpeCommandInterface that makes requests to
 * WEC, use this class.
 */
public class GpeCommand_ForWEC  implements GpeCommandInterface{
	private WECClientInterface _eptsClient;
	private WECResponseInterface _response;
	private WECRequestBuilderInterface _requestBuilder;
	private MessageToPosInterface _messageToPos;
	/**
	 * Set to 1 only by the constructor that takes a preset message. postExecute then returns that
	 * message.
	 */
	private int _flagUserCanceled = 0; 

	private boolean _flagUPB = false;
	
	private boolean flagAuxMsg = false;
	/**
	 * MESSAGE_NUMBER_WAITAUTH is the default waiting message. Only this value can be replaced through
	 * AlternativeWaitAuth.
	 */
	private int _auxMessage = GpeMessageHandler.MESSAGE_NUMBER_WAITAUTH;
	
	
	/**
	 * Constructor
	 * @param eptsClient The EPTS client to use 
	 * @param requestBuilder The request builder
	 */
    GpeCommand_ForWEC(WECClientInterface eptsClient, WECRequestBuilderInterface requestBuilder, boolean flagAuxMessage){
    	_eptsClient = eptsClient;
    	_requestBuilder = requestBuilder;
    	flagAuxMsg = flagAuxMessage;
    }

	/**
	 * Constructor
	 * @param eptsClient The EPTS client to use 
	 * @param requestBuilder The request builder
	 * @param auxMessage the message to be shown on display
	 */
	GpeCommand_ForWEC(WECClientInterface eptsClient, WECRequestBuilderInterface requestBuilder, boolean flagAuxMessage, int auxMessage){
			_eptsClient = eptsClient;
			_requestBuilder = requestBuilder;
			flagAuxMsg = flagAuxMessage;
			_auxMessage=auxMessage;
	}

    
    /**
     * Constructor
     * @param flagUPB True if the command is for UPB
     * @param eptsClient The EPTS client to use for WEC
     * @param requestBuilder The request builder
     */
     GpeCommand_ForWEC(boolean flagUPB, WECClientInterface eptsClient, WECRequestBuilderInterface requestBuilder){
         _flagUPB = flagUPB;
         _eptsClient = eptsClient;
         _requestBuilder = requestBuilder;
         flagAuxMsg = true;
     }


     /**
     * Constructor
     * @param eptsClient The EPTS client to use 
     * @param requestBuilder The request builder
     */
    GpeCommand_ForWEC(WECClientInterface eptsClient, WECRequestBuilderInterface requestBuilder){
		_eptsClient = eptsClient;
		_requestBuilder = requestBuilder;
		flagAuxMsg = true;
	}

    /**
     * Constructor
     * @param eptsClient The EPTS client to use
     * @param requestBuilder The request builder
     */
    public GpeCommand_ForWEC(WECClientInterface eptsClient, WECRequest_PingBuilder requestBuilder,
			MessageToPosInterface messageToPos) {
		_eptsClient = eptsClient;
		_requestBuilder = requestBuilder;
		_messageToPos = messageToPos;
		_flagUserCanceled = 1;
		flagAuxMsg = true;
	}

	/**
     * Execute the EPTS payment with/out the user card data
	 */
	public void execute(Map dataFromPos, CommandProcessorInterface processor) {
		if (flagAuxMsg) {
			// The UPB constructor never sets _auxMessage, so UPB commands always show
			// MESSAGE_NUMBER_WAITAUTH.
			if (_flagUPB)
				// UPB commands show the configured message directly
				GpeMessageHandler.showMessageOnPosDisplay(_auxMessage);
			else {
				GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-pos-messages");
				
				// Explicit values such as MESSAGE_NUMBER_SENDKEYS are shown unchanged. When the
				// key is missing, MESSAGE_NUMBER_WAITAUTH is kept.
				if (_auxMessage==GpeMessageHandler.MESSAGE_NUMBER_WAITAUTH) {
					int alternativeMsg = resourceReader.readIntValue("AlternativeWaitAuth", _auxMessage);
					GpeMessageHandler.showMessageOnPosDisplay(alternativeMsg);
				}  else
				GpeMessageHandler.showMessageOnPosDisplay(_auxMessage);

			}
		}

		// The display is updated before the request is built and sent.
		WECRequestInterface request = _requestBuilder.buildRequest(new DataMapFromPos(dataFromPos));
		_response = _eptsClient.sendRequest(request);
		// The response is kept for postExecute. Calling postExecute first would hit a null
		// _response.
		_response.addCommand(processor);
	}


	/**
     * Returns the stored message if the user canceled the operation, otherwise the response's message
	 */
	public MessageToPosInterface postExecute(CommandProcessorInterface processor) {
		// Runs even for a user-canceled command, so the processor follows the real response.
		_response.prepareCommandProcessor(processor);
		
		if (_flagUserCanceled == 1)
			return _messageToPos;
			
        return _response.getMessageToPos();
	}
	
	
	/**
	 * Equality depends only on the request builder. The client, the flags and the message are
	 * ignored.
	 */
	public boolean equals(Object obj){
		
		if(obj instanceof GpeCommand_ForWEC)
			return this._requestBuilder.equals(((GpeCommand_ForWEC)obj)._requestBuilder);
		return false;
		
    }

	public int hashCode() {
		return _requestBuilder.hashCode();
	}
}
