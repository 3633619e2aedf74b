/*
 * Card data built from a hex string instead of a real card read. The constructor decodes the
 * string to bytes, and the operation code in _operazione decides which accessor exposes them. Code
 * 0 exposes them as track 1, code 1 as both track 2 and track 3, code 2 as track 2, and code 3 as
 * the card number together with the card type and POS id arrays. Every accessor not chosen returns
 * an empty array, an empty string or zero.
 */
package com.norsarel.gpe.std;

public class CardData_Dummy implements CardDataInterface {
	private byte[] _traccia;

	private byte[] _cardType;

	private byte[] _cardPosId;
	
	/**
	 * This field is public and not final, so changing it after construction switches which track
	 * the accessors report.
	 */
	public int _operazione;

	/**
	 * Keeps the string as given, before any odd-length padding, so it can be one character shorter
	 * than the decoded bytes suggest.
	 */
	private String _tracciaAsString = "";

	public CardData_Dummy(String dummyMagneticCard, int operazione) {
		// An empty string is handled separately because the hex decoder's do-while always reads
		// the first two characters and would fail on it.
		if (dummyMagneticCard.length() == 0)
			_traccia = new byte[0];
		else
			_traccia = converti_Da_Stringa_A_ByteArray_Esa(dummyMagneticCard);
		_operazione = operazione;
		_tracciaAsString = dummyMagneticCard;
	}

	/**
	 * Card type and POS id are read only when the operation is 3, so that case needs this
	 * constructor; with the other constructor both arrays stay null.
	 */
	public CardData_Dummy(String dummyMagneticCard, byte[] cardType,
			byte[] cardPosId, int operazione) {
		if (dummyMagneticCard.length() == 0)
			_traccia = new byte[0];
		else
			_traccia = converti_Da_Stringa_A_ByteArray_Esa(dummyMagneticCard);
		_cardType = cardType;
		_cardPosId = cardPosId;
		_operazione = operazione;
		_tracciaAsString = dummyMagneticCard;
	}

	/**
	 * Turns each pair of hex digits into one byte: "123" is padded to "123F" and gives 0x12, 0x3F.
	 * A non-hex character makes Integer.valueOf throw NumberFormatException, and pairs above 7F
	 * wrap to negative bytes, so FF gives -1.
	 */
	public byte[] converti_Da_Stringa_A_ByteArray_Esa(String chiaveStringa) {
		// pad odd-length hex strings with a trailing F
		if ((chiaveStringa.length() / 2 * 2) != chiaveStringa.length())
			chiaveStringa += "F";
		int lung = chiaveStringa.length();
		byte[] _chiaveByteArray = new byte[lung / 2];
		int x = 0;
		int i = 0;
		do {
			String str = chiaveStringa.substring(x, x + 2);
			_chiaveByteArray[i] = Integer.valueOf(str, 16).byteValue();
			x += 2;
			i++;
		} while ((x + 2) <= lung);
		return _chiaveByteArray;
	}

	/**
	 * For operation 3 the first two card-type bytes form a big-endian number, so 0x01 and 0x02
	 * give 258; the mask on the second byte stops its sign from spreading. For any other operation
	 * the type is fixed at 4.
	 */
	public int getCardType() {
		if (_operazione == 3)
			return (0xff00 & (_cardType[0] << 8)) | (0xff & _cardType[1]);

		else
			return 4;

	}

	public int getCardPosId() {
		if (_operazione == 3) {
			// The POS id bytes are read as decimal text, so non-digit content throws
			// NumberFormatException.
			return Integer.parseInt(new String(_cardPosId));

		} else
			return 0;
	}

	public String getCardPosIdAsString() {
		if (_operazione == 3)
			return new String(_cardPosId);
		else
			return "";
	}

	public byte[] getTrack1() {
		if (_operazione == 0)
			return _traccia;
		else
			return new byte[0];
	}

	public String getTrack1AsString() {
		if (_operazione == 0)
			return _tracciaAsString;
		else
			return "";
	}

	/**
	 * Lengths count the hex digits of the padded data, two per byte, so "123" gives 4.
	 */
	public int getTrack1Length() {
		if (_operazione == 0)
			return _traccia.length * 2;
		else
			return 0;
	}

	/**
	 * Operations 1 and 2 both return the same decoded array here; operation 1 also returns it as
	 * track 3.
	 */
	public byte[] getTrack2() {
		if (_operazione == 2)
			return _traccia;
		else if (_operazione == 1) {
			return _traccia;
		} else
			return new byte[0];
	}

	public String getTrack2AsString() {
		if (_operazione == 2)
			return _tracciaAsString;
		else if (_operazione == 1) {
			return _tracciaAsString;
		} else
			return "";
	}

	public int getTrack2Length() {
		if (_operazione == 2)
			return _traccia.length * 2;
		else if (_operazione == 1) {
			return _traccia.length * 2;
		}
		else
			return 0;
	}

	public byte[] getTrack3() {
		if (_operazione == 1)
			return _traccia;
		else
			return new byte[0];
	}

	public String getTrack3AsString() {
		if (_operazione == 1)
			return _tracciaAsString;
		else
			return "";
	}

	public int getTrack3Length() {
		if (_operazione == 1)
			return _traccia.length * 2;
		else
			return 0;
	}

	public byte[] getCardNumber() {
		if (_operazione == 3)
			return _traccia;
		else
			return new byte[0];
	}

	public String getCardNumberAsString() {
		if (_operazione == 3)
			return _tracciaAsString;
		else
			return "";
	}

	public int getCardNumberLength() {
		if (_operazione == 3)
			return _traccia.length * 2;
		else
			return 0;
	}

	/**
	 * Logs every accessor, with a hex dump for each track and the card number; it always calls
	 * getCardType and getCardPosId, so with operation 3 it shares their preconditions.
	 */
	public void printForDebugging() {
		GpeLogger.logDebug(getClass(), "Card Type (Int=" + getCardType() + ")");
		GpeLogger.logDebug(getClass(), "Card Pos Id (Int=" + getCardPosId()
				+ ")");
		GpeLogger.logDebug(getClass(), "Card Pos Id (String="
				+ getCardPosIdAsString() + ")");
		GpeLogger.logDebug(getClass(), "Dummy Track1 (String="
				+ getTrack1AsString() + ")");
		GpeLogger.logDebug(getClass(), "Dummy Track1 (length="
				+ getTrack1Length() + ")" + new PrintHexBuffer(getTrack1()));
		GpeLogger.logDebug(getClass(), "Dummy Track2 (String="
				+ getTrack2AsString() + ")");
		GpeLogger.logDebug(getClass(), "Dummy Track2 (length="
				+ getTrack2Length() + ")" + new PrintHexBuffer(getTrack2()));
		GpeLogger.logDebug(getClass(), "Dummy Track3 (String="
				+ getTrack3AsString() + ")");
		GpeLogger.logDebug(getClass(), "Dummy Track3 (length="
				+ getTrack3Length() + ")" + new PrintHexBuffer(getTrack3()));
		GpeLogger.logDebug(getClass(), "Dummy CardNumber (String="
				+ getCardNumberAsString() + ")");
		GpeLogger.logDebug(getClass(), "Dummy CardNumber (length="
				+ getCardNumberLength() + ")"
				+ new PrintHexBuffer(getCardNumber()));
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
