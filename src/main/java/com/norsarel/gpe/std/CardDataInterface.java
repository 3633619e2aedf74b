/*
 * Read-only view of card data for a transaction: card type and POS id, three tracks and a card
 * number, each available as bytes, string and length. It also exposes the isPagamRateale and
 * internal-PAN-checking flags and a debug dump.
 */
package com.norsarel.gpe.std;

public interface CardDataInterface {
	
	public void printForDebugging();
	
	public boolean isInternalPanCheckingNeeded();
	public boolean isPagamRateale();
	public byte[] getInternalPanCheckingTrack();

	public int getCardType();
	
	public int getCardPosId();

	public String getCardPosIdAsString();	

	public byte[] getTrack1();

	public String getTrack1AsString();

	public int getTrack1Length();

	public byte[] getTrack2();

	public String getTrack2AsString();

	public int getTrack2Length();

	public byte[] getTrack3();

	public String getTrack3AsString();

	public int getTrack3Length();
	
	public byte[] getCardNumber();	

	public String getCardNumberAsString();

	public int getCardNumberLength();	
}
