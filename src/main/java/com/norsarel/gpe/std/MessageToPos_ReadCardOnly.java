/*
 * Packages a read-card-only result for the POS. The constructor copies five string fields from the
 * card data into a map, and process hands that same map to the handler's success callback. The
 * ping thread is requested to start.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.HashMap;
import java.util.Map;

public class MessageToPos_ReadCardOnly implements MessageToPosInterface
{
    private Map map = new HashMap();
    

	public MessageToPos_ReadCardOnly(CardDataInterface cardData)
	{
		// Keys are fixed strings. Values are whatever the card data returns, and a null value is
		// stored as is.
		this.map.put("CardPosIdAsString", cardData.getCardPosIdAsString());
		this.map.put("Track1AsString", cardData.getTrack1AsString());
		this.map.put("Track2AsString", cardData.getTrack2AsString());
		this.map.put("Track3AsString", cardData.getTrack3AsString());
		this.map.put("CardNumberAsString", cardData.getCardNumberAsString());
	}

	
	public void process(MessageToPosHandlerInterface messageHandler) 
	{
		messageHandler.toPosHandleSuccess(map);
	}

	
	public boolean isPingThreadToBeStarted() 
	{
		return true;
	}
}
