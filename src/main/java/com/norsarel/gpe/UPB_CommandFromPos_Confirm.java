package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;

import java.util.Arrays;
import java.util.HashMap;

/**
 * POS command UPB-CONFIRM, sent to UPB with the transaction number, the result and the operation id,
 * optionally followed by extra data tags.
 *
 */
public class UPB_CommandFromPos_Confirm extends CommandFromPos {

	/**
	 * Constructor.<br>
	 */
	public UPB_CommandFromPos_Confirm() {

		super();

		// Initialize the data map
		_map = new HashMap();

		// Set the POS command
		_map.put("PosCommand", "UPB-CONFIRM");
	}

	/**
	 * Validate the data by ensuring that the "transno", "result" and "operationid" fields occur in map.
	 *
	 * <br>
	 *
	 * @return
	 *           String of either an empty string or the failed map field.
	 */
	public String validate() {

		// Set the error stream to an empty string
		String error = "";

		// Validate the fields in the map
		error += validateMapField("transno");
		// Failures are concatenated rather than returned early, so every missing field is
		// reported. An empty result means all three are present.
		error += validateMapField("result");
		error += validateMapField("operationid");

		// Return the error stream
		return error;
	}

	/**
	 * Uses "encryptionflag" as a key to set the encryption flag.
	 *
	 * <br>
	 *
	 * @param      encryptionFlag the encryption flag.
	 */
	public void setEncryptionFlag(int encryptionFlag) {
		_map.put("encryptionflag", new Integer(encryptionFlag));
	}
	
	/**
	 * Uses "transno" as a key to set a reference to a transaction number.
	 *
	 * <br>
	 *
	 * @param      transNo The transno as an int.
	 */
	public void setTransNo(int transNo) {
		_map.put("transno", new Integer(transNo));
	}

	/**
	 * Uses "result" as a key to set the result.
	 *
	 * <br>
	 *
	 * @param      result The result as an int.
	 */
	public void setResult(int result) {
		_map.put("result", new Integer(result));
	}
	
	public void setOperationId(long operationId) {
		// The operation id is stored as a Long, while the other fields here are stored as Integer.
		_map.put("operationid", new Long(operationId));
	}
	
	public void setExtradata(byte[] extraData) {
		// This replaces the whole buffer, including any tags appended before.
		_map.put("extraData", extraData);
	}
	
	public byte[] getExtradata() {
		// This is null until a tag is appended or the buffer is set.
		return (byte[]) _map.get("extraData");
	}
	
	/**
	 * Aggiunge un tag agli extraData presenti.
	 * 
	 * @param theTag
	 *          identificativo del tag
	 * @param theTagValue
	 *          byte array del valore del tag da aggiungere
	 */
	public void appendExtradataTag(byte[] theTag, byte[] theTagValue) {
		
		GpeLogger.logDebug(this.getClass(), "appendExtradataTag - begin");

		// Every tag other than the container gets a single length byte, which holds the value
		// length cast to byte.
		byte[] theTagValueLenght = {(byte)theTagValue.length};
		
		// per il tag contenitore la lunghezza e` codificata su 1, 2 o 3 byte
		final byte[] EXTRADATA_CONTAINER = {(byte)31, (byte)132, (byte)00};
		// The container tag uses a 1, 2 or 3 byte length. Under 128 it is the length itself. For
		// 128 to 255 it is 0x81 followed by the length. Otherwise it is 0x82 followed by the
		// length in two big-endian bytes.
		if(Arrays.equals(theTag, EXTRADATA_CONTAINER)) {
			int len = theTagValue.length;
			if(len < 128) {
				GpeLogger.logDebug(this.getClass(), "len < 128");
				theTagValueLenght = new byte[1];
				theTagValueLenght[0] = (byte)theTagValue.length;
			} else if (len < 256) {
				GpeLogger.logDebug(this.getClass(), "len < 256");
				theTagValueLenght = new byte[2];
				theTagValueLenght[0] = (byte)129;
				theTagValueLenght[1] = (byte)theTagValue.length;
			} else {
				GpeLogger.logDebug(this.getClass(), "len >= 256");
				theTagValueLenght = new byte[3];
				theTagValueLenght[0] = (byte)130;
				// The high byte comes first: a length of 300 gives 0x82 0x01 0x2C.
				theTagValueLenght[1] = (byte)(theTagValue.length/256);
				theTagValueLenght[2] = (byte)(theTagValue.length%256);
			}
			GpeLogger.logDebug(this.getClass(), "theTagValueLenght = ");
			GpeLogger.logDebug(this.getClass(), new PrintHexBuffer(theTagValueLenght));
		}

		// recupero il bytearray che rappresenta i tag aggiunti in precedenza
		byte[] currentExtraData = (byte[]) _map.get("extraData");
		
		// The order of calls sets the order of tags in the buffer. Each new tag/length/value
		// triple is copied after the bytes already present.
		byte[] _extraData = null;
		if(currentExtraData == null) {
			GpeLogger.logDebug(this.getClass(), "currentExtraData == null");
			// il primo tag da aggiungere
			_extraData = new byte[theTag.length + theTagValueLenght.length + theTagValue.length];
			System.arraycopy(theTag, 0, _extraData, 0, theTag.length);
			System.arraycopy(theTagValueLenght, 0, _extraData, theTag.length, theTagValueLenght.length);
			System.arraycopy(theTagValue, 0, _extraData, theTag.length + theTagValueLenght.length, theTagValue.length);
		} else {
			GpeLogger.logDebug(this.getClass(), "currentExtraData = ");
			GpeLogger.logDebug(this.getClass(), new PrintHexBuffer(currentExtraData));			

			// i tag gia` presenti hanno almeno un tag
			_extraData = new byte[currentExtraData.length + theTag.length + theTagValueLenght.length + theTagValue.length];
			System.arraycopy(currentExtraData, 0, _extraData, 0, currentExtraData.length);
			System.arraycopy(theTag, 0, _extraData, currentExtraData.length, theTag.length);
			System.arraycopy(theTagValueLenght, 0, _extraData, currentExtraData.length + theTag.length, theTagValueLenght.length);
			System.arraycopy(theTagValue, 0, _extraData, currentExtraData.length + theTag.length + theTagValueLenght.length, theTagValue.length);
		}
		
		GpeLogger.logDebug(this.getClass(), "_extraData = ");
		GpeLogger.logDebug(this.getClass(), new PrintHexBuffer(_extraData));

		GpeLogger.logDebug(this.getClass(), "appendExtradataTag - end");

		// sostituisco i nuovi tag alla struttura dati
		setExtradata(_extraData);

	}
	
	// ID per commissione operatore
	private final static byte[] EXTRADATA_TAG_BOLLETTA_COMMISSIONE = {(byte)31, (byte)129, (byte)04};

	// ID per il tender della bolletta
	private final static byte[] EXTRADATA_TAG_BOLLETTA_TENDER = {(byte)31, (byte)129, (byte)5};

	/**
	 * Aggiunge ai dati di comunicazione verso UPB la commissione passata dal POS. Inoltre salva
	 * la commissione nella mappa.
	 * 
	 * @param commissione
	 *            commissione
	 */
	public void setCommissioneBolletta(int commissione) {
		
		GpeLogger.logDebug(this.getClass(), "commissione bolletta passato dal POS = " + commissione);
		// creo il dataspec per i tag di commissione
		byte[] theTagValue = intToByteArray(commissione,Integer.toString(commissione).length());
		appendExtradataTag(EXTRADATA_TAG_BOLLETTA_COMMISSIONE, theTagValue);

		// Setto in map
		_map.put("commissione_bolletta", new Integer(commissione));

	}
	
	/**
	 * Aggiunge ai dati di comunicazione verso UPB il tender della commissione passata dal POS.
	 * 
	 * @param tender
	 *            tender
	 */
	public void setTenderBolletta(int tender) {
		GpeLogger.logDebug(this.getClass(), "tender bolletta passato dal POS = " + tender);
		// creo il dataspec per i tag del tender
		byte[] theTagValue = {(byte)tender};
		appendExtradataTag(EXTRADATA_TAG_BOLLETTA_TENDER, theTagValue);

		// Setto in map
		_map.put("tender_bolletta", new Integer(tender));

	}
	
	/**
	 * This writes the decimal digits of numero as ASCII, right-aligned in dimensione bytes and
	 * left-padded with '0'. For example, (42, 4) gives "0042". dimensione must be at least the
	 * digit count, or the index runs below zero.
	 */
	public byte[] intToByteArray(int numero,int dimensione) {
		byte[] b = new byte[dimensione];
		for (int i = 0; i < dimensione; i++) {
			b[i]= 48; // 0
		}
		int resto;
		for (int i = dimensione -1; numero > 0; i--) {
			resto = numero % 10;
			numero = numero / 10;
			b[i] = (byte)(resto + 48);
		}		
		return b;
	}

}
