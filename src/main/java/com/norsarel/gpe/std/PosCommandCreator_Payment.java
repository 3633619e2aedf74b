/*
 * Chooses which GPE command a payment-type POS request becomes. Static factory methods build each
 * creator, and only createVoid may set the pinpad-bypass flag, when the gpe-lite resource
 * VoidWithoutCard equals 1. createGpeCommand then picks, in order: void-without-card, a dummy
 * card, read-card-only for VOID, or a WEC payment. The VOID choice is recorded in a static field
 * of WECBerTlvResponse_Generic.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECBerTlvResponse_Generic;

import java.util.Map;

public class PosCommandCreator_Payment implements PosCommandCreatorInterface
{
    private boolean _flag_dont_use_pinpad = false;

    private PosCommandCreator_Payment() {}

    // Creates a creator that bypasses the pinpad; the argument only labels the purpose
    private PosCommandCreator_Payment(String reason)
	{
		this._flag_dont_use_pinpad = true;
	}

	
	static PosCommandCreator_Payment createPayment() 
	{
		return (new PosCommandCreator_Payment());
	}

	
	static PosCommandCreator_Payment createVoid()
	{
		GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-lite");
		// Any value other than 1 keeps the normal card flow.
		if (resourceReader.readIntValue("VoidWithoutCard") == 1)
			return (new PosCommandCreator_Payment("void without card"));
		return (new PosCommandCreator_Payment());
	}

	
	static PosCommandCreator_Payment createWithdraw() 
	{
		return (new PosCommandCreator_Payment());
	}

	
	static PosCommandCreator_Payment createReturn() 
	{
		return (new PosCommandCreator_Payment());
	}

	
	public GpeCommandInterface createGpeCommand(Map dataFromPos, GpeCommandFactory gpeCommandFactory ) 
	{
		// A flagged creator ignores the request data entirely.
		if (_flag_dont_use_pinpad == true)
			return (gpeCommandFactory.createVoidWithoutCard());
		// A non-empty dummyMagneticCard takes priority over the PosCommand check; an empty or
		// missing one falls through.
		String dummyMagneticCard = (String)dataFromPos.get("dummyMagneticCard");
		if ((dummyMagneticCard != null) && (dummyMagneticCard.length() != 0))
		{
		    GpeLogger.logDebug(this.getClass(),"Buono Elettronico - uso la carta fittizia " + dummyMagneticCard);
		    return (gpeCommandFactory.createDummyCard(dummyMagneticCard));
		}
		else if(((String)dataFromPos.get("PosCommand")).compareTo("VOID") == 0)
		{
			// This static flag is shared with the response code. It is set true here and false on
			// the payment path, so it reflects the last of these two built. The dummy-card and
			// void-without-card paths leave it unchanged.
			WECBerTlvResponse_Generic.isReadCardOnVoidCommand = true;
			return (gpeCommandFactory.createReadCardOnly());
		}
		WECBerTlvResponse_Generic.isReadCardOnVoidCommand = false;
		return (gpeCommandFactory.createWECPayment());
	}
}
