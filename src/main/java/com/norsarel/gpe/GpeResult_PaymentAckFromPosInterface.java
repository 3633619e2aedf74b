package com.norsarel.gpe;

/**
 * Result of a payment acknowledgment from the POS, exposing only the result text.
 */
public interface GpeResult_PaymentAckFromPosInterface
{
	/**
	 * Restituisce il risultato dell'operazione
	 * @return String
	 */
	String getResult();
}
