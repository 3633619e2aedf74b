/*
 * Builds a card authorization request from the operation type, amounts, cashier and receipt
 * numbers, card tracks and extra data. The constructor only stores values. Each toByteArray call
 * creates a new builder, runs write to emit every field in a fixed order, and returns the
 * big-endian output. equals compares those bytes, so it serializes both objects.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.CardDataInterface;
import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;
import com.norsarel.gpe.std.WECClientTimeOut;

import java.text.DecimalFormat;
import java.util.Arrays;

public class WECRequest_Authorization extends AbstractWECRequestSendAndReceive 

{
	/**
	 * Five bytes appended after the caller's extra data when the card reports isPagamRateale;
	 * writeExtraData counts them in the length prefix.
	 */
	public static final byte[] PAGAM_RATEALE_EXTRADATA = { 0x1F, (byte) 0x80, 0x01, 0x01, 0x01};
	private static final int EURO_CURRENCY_CODE = 69;

	/**
	 * card and extradata must be non-null, because serialization reads the card's tracks and the
	 * extra data's length.
	 */
	public WECRequest_Authorization(int operationType, int amount, CardDataInterface card, byte[] extradata, int cashier, int receiptno, int posid, int totamount, int currencyId) 

	{
		_operationType= operationType;
		_amount= amount;
		_card = card;
		_extradata=extradata;
		_cashier = cashier;
		_receiptno= receiptno;
		_totamount = totamount;
		
		if (currencyId != 0) _currencyId = currencyId;		// if client passed zero use default (EURO)
	}
	
	private CardDataInterface _card;
	private final byte[] _extradata;
	private int _operationType;
	private int _amount;
	private int _cashier;
	private int _receiptno;
	private int _totamount;
	private int _currencyId = WECRequest_Authorization.EURO_CURRENCY_CODE;
	
	
	public byte[] toByteArray()
	{
		// engine get byte array in big endian format
		WEC_UPB_ByteArrayBuilder stream = new WEC_UPB_ByteArrayBuilder(161, true);
		write(stream);
		return stream.toByteArrayBigEndian();
	}
	


	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof WECRequest_Authorization) 
		{
			WECRequest_Authorization otherobj = (WECRequest_Authorization) obj;
			result = Arrays.equals(this.toByteArray(), otherobj.toByteArray());
		}
		return result;
	}
	

	
	/**
	 * The order of these calls is the byte layout: operation type, currency, amount, manual flag,
	 * cashier, receipt, two zero values, total, card tracks, extra data. Reordering them changes
	 * the bytes sent.
	 */
	private void write(WEC_UPB_ByteArrayBuilder stream) 
	{
		
		
		writeOperationType(stream);
		writeCurrencyType(stream);
		writeAmount(stream);
		writeManualTrans(stream);
		writeCashier(stream);
		writeReceiptno(stream);
		writePlugIn(stream);
		writeRFU(stream);
		writeTotAmount(stream);
		writeCard(stream);
		writeExtraData(stream);
	}
	
	private void writePlugIn(WEC_UPB_ByteArrayBuilder stream) {
		stream.write(0);
		
	}

	private void writeRFU(WEC_UPB_ByteArrayBuilder stream) {
		stream.write(0);
	}

	private void writeOperationType(WEC_UPB_ByteArrayBuilder stream) 

	{
		stream.write(this._operationType);
	}

	private void writeCurrencyType(WEC_UPB_ByteArrayBuilder stream) 
	{
		stream.write(this._currencyId);
	}
	
	/**
	 * Zero-pads to nine digit characters: an amount of 1250 becomes "000001250", written as nine
	 * bytes. A negative or ten-digit value yields a longer string.
	 */
	private void writeAmount(WEC_UPB_ByteArrayBuilder stream)
	{
		DecimalFormat format = new DecimalFormat("000000000");
		String strAmount = format.format(this._amount);
		byte[] bytes = strAmount.getBytes();
		stream.write(bytes);
	}
	
	/**
	 * Writes 0 when any track has data and 255 when the three track lengths sum to zero.
	 */
	private void writeManualTrans(WEC_UPB_ByteArrayBuilder stream) 
	{
		
		if (this._card.getTrack1Length()+this._card.getTrack2Length() + this._card.getTrack3Length()>0)
		stream.write(0);
		else
		stream.write(255);
	}
	
	private void writeExtraData(WEC_UPB_ByteArrayBuilder stream)

	{
		byte[] extradataOriginale = this._extradata;
		int lunghezzaExtradataOriginale = extradataOriginale.length;
		
		// debug
		GpeLogger.logDebug(this.getClass(), "extradata originale = " + new PrintHexBuffer(extradataOriginale));
		
		if (this._card.isPagamRateale() == true) 

		{
			GpeLogger.logDebug(this.getClass(), "Attivata opzione pagamento rateale");
			
			int lunghezzaExtradataPagamRateale = PAGAM_RATEALE_EXTRADATA.length;
			
			// Two-byte length prefix, high part then low part: 3 original bytes plus the 5 fixed
			// ones give 8, written as 0 then 8.
			stream.write((lunghezzaExtradataOriginale + lunghezzaExtradataPagamRateale) / 256);
			stream.write((lunghezzaExtradataOriginale + lunghezzaExtradataPagamRateale) % 256);

			stream.write(extradataOriginale);
			
			stream.write(PAGAM_RATEALE_EXTRADATA);
			
			GpeLogger.logDebug(this.getClass(), "extradata finale = " 
					+ new PrintHexBuffer(extradataOriginale) 
					+ new PrintHexBuffer(PAGAM_RATEALE_EXTRADATA));
		}
		else 
		{
			// Same prefix without the fixed bytes: 300 bytes of extra data are written as 1 then
			// 44.
			stream.write(lunghezzaExtradataOriginale / 256);
			stream.write(lunghezzaExtradataOriginale % 256);
			stream.write(extradataOriginale);
		}
	}
	
	/**
	 * Eight-digit zero padding: cashier 42 becomes "00000042". writeReceiptno uses the same
	 * format.
	 */
	private void writeCashier(WEC_UPB_ByteArrayBuilder stream) 
	{
		DecimalFormat format = new DecimalFormat("00000000");
		String strCashier = format.format(this._cashier);
		byte[] bytes = strCashier.getBytes();
		stream.write(bytes);
	}
	
	private void writeReceiptno(WEC_UPB_ByteArrayBuilder stream) 
	{
		DecimalFormat format = new DecimalFormat("00000000");
		String strReceiptno = format.format(this._receiptno);
		byte[] bytes = strReceiptno.getBytes();
		stream.write(bytes);
	}

	/**
	 * Total amount uses the same nine-digit format as writeAmount.
	 */
	private void writeTotAmount(WEC_UPB_ByteArrayBuilder stream) 
	{
		DecimalFormat format = new DecimalFormat("000000000");
		String strAmount = format.format(this._totamount);
		byte[] bytes = strAmount.getBytes();
		stream.write(bytes);
	}
	
	/**
	 * Each track is written as its length followed by its bytes. printForDebugging runs on every
	 * serialization, including the two that equals makes.
	 */
	private void writeCard(WEC_UPB_ByteArrayBuilder stream) 
	{
		this._card.printForDebugging();
		stream.write(this._card.getTrack1Length());
		stream.write(this._card.getTrack1());
		stream.write(this._card.getTrack2Length());
		stream.write(this._card.getTrack2());
		stream.write(this._card.getTrack3Length());
		stream.write(this._card.getTrack3());
	}

	public int getReceiveTimeOut() {
		return new WECClientTimeOut().getStandardTimeOut();
	}

	public int getNumberOfRetries() {
		return 0;
	}

}
