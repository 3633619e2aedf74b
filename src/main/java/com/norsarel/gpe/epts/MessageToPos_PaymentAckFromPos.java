/*
 * Message telling the POS that the payment attempt was accepted. process reports a map with the
 * acknowledgement result type and the fixed result SUCCESS.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.GpeResult_PaymentAckFromPosInterface;
import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Messaggio al POS che esprime che il tentativo di pagamento è stato accettato.
 */
public class MessageToPos_PaymentAckFromPos implements MessageToPosInterface {

	public void process(MessageToPosHandlerInterface messageHandler) {
		// A fresh map is built on each call.
		Map result = new HashMap();
		result.put("TypeOfResponse", GpeResult_PaymentAckFromPosInterface.class);
		result.put("Result", "SUCCESS");
		messageHandler.toPosHandleSuccess(result);
	}

	public boolean isPingThreadToBeStarted() {
		return false;
	}
}
