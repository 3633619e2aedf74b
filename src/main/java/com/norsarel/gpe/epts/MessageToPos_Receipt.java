/*
 * Message that delivers receipt data to the POS. The constructor gathers the amount, receipt
 * lines, copy counts, ids and currency, together with selected fields from printDataMap, into one
 * map under fixed keys, and process passes that map to the handler as a success.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.GpeResult_ReceiptDataInterface;
import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessageToPos_Receipt implements MessageToPosInterface {

	private Map map = new HashMap();

	/**
	 * printDataMap must be non-null. A key it lacks is stored here as null rather than left out,
	 * so handlers see every key.
	 */
	MessageToPos_Receipt( Integer amount, List receipt, Integer numberOfCopies,
			Integer posTenderId, Integer typeOfPrint, Map printDataMap,
			String cardNumberNotMasked, Integer copiesToPrint, byte[] extraData,
			Integer posId, Integer currency ) {
		map.put( "TypeOfResponse",
				GpeResult_ReceiptDataInterface.class );

		map.put( "AuthorizedAmount", amount );
		map.put( "Receipt", receipt );
		map.put( "NumberOfCopies", numberOfCopies );
		map.put( "PosTenderId", posTenderId );
		map.put( "PosId", posId );
		map.put( "CurrencyType", currency );
		map.put( "TypeOfPrint", typeOfPrint );
		// Only these named keys are copied; any other entries in printDataMap are ignored.
		map.put( "TerminalCode", printDataMap.get( "TerminalCode" ) );
		map.put( "AuthorizationCode", printDataMap.get( "AuthorizationCode" ) );
		map.put( "TransactionDate", printDataMap.get( "TransactionDate" ) );
		map.put( "TransactionTime", printDataMap.get( "TransactionTime" ) );
		map.put( "CardNumber", printDataMap.get( "CardNumber" ) );
		map.put( "CardNumberNotMasked", cardNumberNotMasked );
		map.put( "SignatureBitmap", printDataMap.get( "SignatureBitmap" ) );
		map.put( "HiddenField", printDataMap.get( "HiddenField" ) );

		map.put( "CopiesToPrint", copiesToPrint );
		// This key starts with a lowercase letter, unlike the others, and readers must use this
		// exact spelling.
		map.put( "extraData", extraData );
		map.put( "RetailerStoreCodeForTheAcquirer", printDataMap.get( "RetailerStoreCodeForTheAcquirer" ) );
	}

	public void process(MessageToPosHandlerInterface messageHandler) {
		messageHandler.toPosHandleSuccess(map);
	}

	public boolean isPingThreadToBeStarted() {
		return false;
	}
}
