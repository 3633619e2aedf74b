/*
 * Message that passes card data to the POS. The constructor copies the acquirer id, the PAN and
 * extra bytes and the three track strings into one map, and process hands that same map to the
 * handler as a success.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.GpeResult_PanCheckingDataInterface;
import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CardDataInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Messaggio al POS con i dati per la carta
 */
public class MessageToPos_PanChecking implements MessageToPosInterface {
	/**
	 * Filled once in the constructor; every process call passes this same instance, so changes
	 * made by a handler are visible to later calls.
	 */
	private Map map = new HashMap();

	/**
	 * cardData must be non-null, and its track strings are read here rather than when process
	 * runs; the byte arrays are stored as references.
	 */
	public MessageToPos_PanChecking(CardDataInterface cardData,
			int _acquirerID, byte[] _panData, byte[] _extraData)
	{
		map.put("TypeOfResponse", GpeResult_PanCheckingDataInterface.class);
		map.put("AcquirerId", new Integer(_acquirerID));
		map.put("PanData", _panData);
		map.put("ExtraData", _extraData);
		map.put("Track1AsString", cardData.getTrack1AsString());
		map.put("Track2AsString", cardData.getTrack2AsString());
		map.put("Track3AsString", cardData.getTrack3AsString());
	}

	public void process(MessageToPosHandlerInterface messageHandler) {
		messageHandler.toPosHandleSuccess(map);
	}

	public boolean isPingThreadToBeStarted() {
		return false;
	}
}
