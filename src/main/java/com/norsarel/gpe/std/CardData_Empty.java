/*
 * Card data that holds nothing: every number is 0, every string is empty and both flags are false.
 * Each byte accessor returns a new zero-length array, so no result is ever null, and the debug
 * dump logs nothing.
 */
package com.norsarel.gpe.std;

public class CardData_Empty implements CardDataInterface {
	
	public CardData_Empty() {
	}

	public int getCardType() {
		return 0;
	}
	
	public int getCardPosId() {
		return 0;
	}
	
	public String getCardPosIdAsString() {
		return "";
	}
	
	public byte[] getTrack1() {
		return new byte[0];
	}

	public String getTrack1AsString() {
		return "";
	}
	
	public int getTrack1Length() {
		return 0;
	}
	
	public byte[] getTrack2() {
		return new byte[0];
	}

	public String getTrack2AsString() {
		return "";
	}
	
	public int getTrack2Length() {
		return 0;
	}
	
	public byte[] getTrack3() {
		return new byte[0];
	}

	public String getTrack3AsString() {
		return "";
	}
	
	public int getTrack3Length() {
		return 0;
	}
	
	public byte[] getCardNumber() {
		return new byte[0];
	}

	public String getCardNumberAsString() {
		return "";
	}
	
	public int getCardNumberLength() {
		return 0;
	}	
	
	public void printForDebugging() {
	}

	public boolean isInternalPanCheckingNeeded() {
		return false;
	}

	public byte[] getInternalPanCheckingTrack() {
		return new byte[0];
	}

	public boolean isPagamRateale() {
		return false;
	}
}
