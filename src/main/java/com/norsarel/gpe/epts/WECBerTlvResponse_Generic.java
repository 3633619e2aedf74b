package com.norsarel.gpe.epts;

import ComponentVersion.ComponentVersion_2;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;
import com.norsarel.gpe.std.CardData_Dummy;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.Gpe;
import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.GpeResourceReader_Generic;
import com.norsarel.gpe.std.MessageToPos_CardStatus;
import com.norsarel.gpe.std.MessageToPos_ReadCardOnly;
import com.norsarel.gpe.std.MessageToPos_Success;
import com.norsarel.gpe.std.PrintHexBuffer;

/**
 * Parses one BER-TLV reply from the WEC and turns it into a message for the POS. The reply type
 * comes from tag 0x1F8234.
 */
public class WECBerTlvResponse_Generic extends AbstractWECResponse {
	public WECBerTlvResponse_Generic(byte[] dataFromEpts) {
		super(dataFromEpts);
		// The constructor never throws. Any exception in parsing becomes an EPTS I/O error message
		// (see the catch below).
		try {
			//costruisco un byte array in cui copiare i dati passati
			byte[] buffer = new byte[this.bytesRemaining(0)];
			// Copies every remaining byte of the reply into buffer, so the tag lookups below scan
			// the whole payload.
			this.readInt(buffer);

			// Default result. Each branch below overwrites it, except when an 0xA200 reply has no
			// data tags.
			_messageToPos = new MessageToPos_Success();

			byte[] tag = parseBerTlvTag(0x1F8234, buffer);

			if (tag == null) {
				_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response, can't find 0x1F8234 tag !!! ");
			} else if (tag.length != 2) {
				_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response : tag(0x1F8234)=" + new PrintHexBuffer(tag).toString());
			} else {
				// Example: the bytes A2 00 give 0xA200.
				switch (buildBerTlv2BytesInteger(tag)) {
				case 0xA200:			
					// parse response per comando ReadCardOnly
					tag = parseBerTlvTag(0x1F8233, buffer);
					if (tag != null) {
						GpeLogger.logError(this.getClass(), "Tag 0x1F8233 (WEC error response)="
								+ new PrintHexBuffer(tag).toString());
						_messageToPos = MessageToPos_Error.createPinpadErrorResponse(null);
					} else {		
						tag = parseBerTlvTag(0x1F8236, buffer);
						if (tag == null) {
							GpeLogger.logError(this.getClass(), "Bad BER-TLV response, can't find 0x1F8233 and 0x1F8236 tags !!! ");
							_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response, can't find 0x1F8233 and 0x1F8236 tags !!! ");
						} else {		
							byte[] cardType = tag;

							//cerco la tag per il numero di carta (può non essere presente)
							byte[] cardNumber = parseBerTlvTag(0x1F823A, buffer);

							//cerco la tag per il PosId (può non essere presente)
							byte[] cardPosId = parseBerTlvTag(0x1F833D, buffer);
							// If no PosId tag is present, a single zero byte is used, so cardPosId
							// is never null from here on.
							if (cardPosId == null) {
								cardPosId = new byte[1];
								cardPosId[0] = 0;	//default 0
							}
							byte[] track1 = parseBerTlvTag(0x1F823D, buffer);
							byte[] track2 = parseBerTlvTag(0x1F823E, buffer);
							byte[] track3 =parseBerTlvTag(0x1F823F, buffer);

							//log di dati a scopo debugging
							GpeLogger.logInformation(this.getClass(), "0xA200 (GetID) reply to ReadCardOnly request: ");
							if (cardType != null) GpeLogger.logInformation(this.getClass(), "\tCardType=" + new PrintHexBuffer(cardType).toString());
							if (cardPosId != null) GpeLogger.logInformation(this.getClass(), "\tCardPosId=" + new PrintHexBuffer(cardPosId).toString());
							if (track1 != null) GpeLogger.logInformation(this.getClass(), "\tTrack1 length=" + track1.length);
							if (track2 != null) GpeLogger.logInformation(this.getClass(), "\tTrack2 length=" + track2.length);
							if (track3 != null) GpeLogger.logInformation(this.getClass(), "\tTrack3 length=" + track3.length);
							if (cardNumber != null) GpeLogger.logInformation(this.getClass(), "\tCardNumber length=" + cardNumber.length);

							CardData_Dummy cardData;

							// Track 2 takes priority. The card number tag is used only when track
							// 2 is absent.
							if (track2 != null) {
								// comando ReadCardOnly usando Read-Track-2
								cardData = new CardData_Dummy(bytesPackedDecimalToString(track2), 2);
							} else {
								if (cardNumber != null) {
									// solo se manca la traccia 2
									 //il numero di carta è convertito da array di byte in stringa
									String strCardPSC = new String(cardNumber);
	
									cardData = new CardData_Dummy(strCardPSC, cardType, cardPosId, 3);
								} else {
									// errore wec per comando ReadCardOnly
									//  (unsupported card type ? chip card ? card stripe ?)
									cardData = new CardData_Dummy("", 9999);
								}
							}

							_messageToPos = new MessageToPos_ReadCardOnly(cardData);
							
							// comando void
							sampledIsReadCardOnVoidCommand = isReadCardOnVoidCommand;
							if (sampledIsReadCardOnVoidCommand) {
								_cardData = cardData;
								isReadCardOnVoidCommand = false;
							}
						}
					}
					break;

				case 0xA201:			//risposta allo status comando GetStatus
					tag = parseBerTlvTag(0x1F8233, buffer);
					if (tag != null) {
						GpeLogger.logError(this.getClass(), "Tag 0x1F8233 (WEC error response)="
								+ new PrintHexBuffer(tag).toString());
						_messageToPos = MessageToPos_Error.createPinpadErrorResponse(null);
					} else {		///altrimenti cerco la tag 0x1F8248 che indica il CardStatus richiesto
						tag = parseBerTlvTag(0x1F8248, buffer);

						if (tag == null) {
							GpeLogger.logError(this.getClass(), "Tag 0x1F8248 not found");
							_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response, can't find 0x1F8233 and 0x1F8248 tags !!! ");
						} else if (tag.length != 1) {	///la tag 0x1F8248 ha SEMPRE lunghezza 1
							_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response bad tag size (must be = 1) : tag(0x1F8248)=" + new PrintHexBuffer(tag).toString());
						} else {
							//l'ho trovata, e converto il valore
							byte cardStatus = convertCardStatus(tag[0]);
							_messageToPos = new MessageToPos_CardStatus(cardStatus);
						}
					}
					break;

				case 0xA203:
					// 0xA203 == TLV buffer type for GetPinPadStatus
					///Cerco la tag 0x1F8233 che indica se c'e' stato un'errore da parte del pinpad, il che porterebbe ad un DeviceError
					tag = parseBerTlvTag(0x1F8233, buffer);

					if (tag != null) {
						GpeLogger.logError(this.getClass(), "Tag 0x1F8233 (WEC error response)="
								+ new PrintHexBuffer(tag).toString());
						_messageToPos = MessageToPos_Error.createPinpadErrorResponse(null);
					} else {		///altrimenti cerco la tag 0x1F824A che indica lo stato del pin pad
						tag = parseBerTlvTag(0x1F824A, buffer);

						if (tag == null) {
							GpeLogger.logError(this.getClass(), "Tag 0x1F824A not found");
							_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response, can't find 0x1F8233 and 0x1F824A tags !!! ");
						} else if (tag.length != 2) {	///la tag 0x1F824A ha SEMPRE lunghezza 2
							GpeLogger.logError(this.getClass(), "Tag 0x1F824A has bad length (must be 2) = " + new PrintHexBuffer(tag).toString());
							_messageToPos = MessageToPos_Error.createPinpadErrorResponse(null);
						} else if (tag[0] == 0x03) {	///inizio verifica tag sullo stato del pin-pad

							// value > 0x02 means pin pad problems
							if ((tag[1] & 0xFF) > 0x02) {
								GpeLogger.logError(this.getClass(), "Tag 0x1F824A reports pin pad problems = " + new PrintHexBuffer(tag).toString());
								_messageToPos = MessageToPos_Error.createPinpadErrorResponse(null);
							} else {
								byte[][] tagPinPadValue = new byte[5][];

								// Missing optional tags become empty arrays, so tagPinPadValue
								// never holds null when it is turned into strings below.
								if (parseBerTlvTag(0x1F8310, buffer) != null){
									tagPinPadValue[0] = parseBerTlvTag(0x1F8310, buffer);}
								else tagPinPadValue[0] = new String("").getBytes();

								//e il modulo
								if (parseBerTlvTag(0x1F8311, buffer) != null){
									tagPinPadValue[1] = parseBerTlvTag(0x1F8311, buffer);}
								else tagPinPadValue[1] = new String("").getBytes();


								//e l'exponent
								if (parseBerTlvTag(0x1F8312, buffer) != null){
									tagPinPadValue[2] = parseBerTlvTag(0x1F8312, buffer);}
								else tagPinPadValue[2] = new String("").getBytes();

								// tangPinPadValue[3] : version firmware directory
								if (parseBerTlvTag(0x1F8313, buffer) != null){
									tagPinPadValue[3] = parseBerTlvTag(0x1F8313, buffer);}
								else tagPinPadValue[3] = new String("").getBytes();

								// tangPinPadValue[4] : device id
								if (parseBerTlvTag(0x1F8314, buffer) != null){
									tagPinPadValue[4] = parseBerTlvTag(0x1F8314, buffer);}
								else tagPinPadValue[4] = new String("").getBytes();

								if (new GpeResourceReader_Generic("gpe-lite").readIntValue("PinpadInfoFlag") == 1){
									new WECResponse_PingPinpad(tagPinPadValue);	// the created object is discarded
								}

								// The component version is written only during Gpe init. A failure
								// is logged and does not change the Success result.
								if (Gpe.duringInit == true) {
									// Device Id
									GpeLogger.logDebug(this.getClass(), "write Pinpad");
									try {
										ComponentVersion_2.writeComponentVersion("Pinpad", "",
												new String(tagPinPadValue[4])	+ " "
												 + new String(tagPinPadValue[3]));
									}
									catch (Exception ex) {
										GpeLogger.logError(this.getClass(), "Error during writeComponentVersion of PinPad", ex);
									}
								}
								_messageToPos = new MessageToPos_Success();
							}
						} else {
							GpeLogger.logError(this.getClass(), "Tag 0x1F824A has bad value = " + new PrintHexBuffer(tag).toString());
							_messageToPos = MessageToPos_Error.createPinpadErrorResponse(null);
						}
					}
					break;



				default:
					_messageToPos = MessageToPos_Error.createInternalError("Bad BER-TLV response command : tag(0x1F8234) = " + Integer.toHexString(buildBerTlv2BytesInteger(tag)));
				}
			}
		} catch (Exception e) {
			_messageToPos = MessageToPos_Error.createEptsIoError(e);
		}
	}
	CardData_Dummy _cardData;


	/**
	 * Unpacks two decimal digits per byte, high nibble first. A low nibble of 15 is filler and is
	 * dropped. Example: {0x12, 0x3F} gives "123".
	 */
	private String bytesPackedDecimalToString(byte[] ba) {
		String s = "";
		for (int i = 0; i < ba.length; i++) {
			s += ((ba[i] & 0xF0) >> 4);
			if ((ba[i] & 0x0F) < 15) s += (ba[i] & 0x0F);
		}
		return s;
	}

	/**
	 * Maps the WEC card status to the POS code: 0 becomes 3, 3/4/5 become 0, and any other value
	 * passes through unchanged.
	 */
	private byte convertCardStatus(byte status) {
		GpeLogger.logInformation(this.getClass(), "WEC Card Status = " + status);
		byte ret;
		switch (status & 0xFF) {
		case 0:	///b3
			ret = 3;
			break;
		case 3:
		case 4:
		case 5:
			ret = 0;	///b0
			break;
		default:
			ret = status;
			break;
		}
		GpeLogger.logInformation(this.getClass(), "CONVERTED Card Status = " + ret);
		return ret;
	}

	
	
	/**
	 * Scans for the 3-byte tag and returns the value of the first match. Example: 0x1F8248 is
	 * matched as 1F 82 48, followed by a one-byte length (0-255); the value starts 4 bytes after
	 * the match. Reading past the end of the buffer is caught and returns null, the same as "not
	 * found".
	 */
	public static byte[] parseBerTlvTag( int tag, byte[] buffer) {
		int tagA = (tag & 0xFF0000 ) >> 16;
		int tagB = (tag & 0x00FF00 ) >> 8;
		int tagC = tag & 0x0000FF;
		
		GpeLogger.logInformation(WECBerTlvResponse_Generic.class, "Sto cercando la tag "+Integer.toHexString(tagA)
			+Integer.toHexString(tagB)+Integer.toHexString(tagC)+" nel pacchetto BER-TLV");
			
		try {
			for (int i = 0; i < buffer.length; i++) {
				if	( (buffer[i] & 0xFF) == tagA		//cerco un match sulle varie parti di cui è composta la tag
					&&(buffer[i+1] & 0xFF) == tagB	
					&&(buffer[i+2] & 0xFF) == tagC	) {
					int len = (buffer[i+3] & 0xFF); //salvo il valore della lunghezza
					byte[] ret = new byte[len];		//alloco la quantità di memoria corretta alla nuova array
					for (int j = 0; j < len; j++) {
						//copio i dati scartando header e tag
						ret[j] = buffer[i+4+j];
					}
					return ret;						//ritorno la tag trovata
				}
			}
			return null;
		}catch(Exception e){
			GpeLogger.logError(WECBerTlvResponse_Generic.class,
					"Pacchetto in formato errato BER-TLV su tag"+Integer.toHexString(tagA)+Integer.toHexString(tagB)+Integer.toHexString(tagC));
			return null;
		}
		
	}


	
	/**
	 * Precondition: tag has at least 2 bytes. The result is big-endian, e.g. {0xA2, 0x01} gives
	 * 0xA201.
	 */
	private int buildBerTlv2BytesInteger(byte[] tag) {
		return ((tag[0] & 0xFF) << 8) + (tag[1] & 0xFF);
	}

	private MessageToPosInterface _messageToPos;

	
	public MessageToPosInterface getMessageToPos() {
		return _messageToPos;
	}

	/**
	 * Static and shared by all instances. The next 0xA200 reply reads it and resets it to false.
	 */
	public static boolean isReadCardOnVoidCommand = false;
	
	private boolean sampledIsReadCardOnVoidCommand = false;
	

	/**
	 * Queues a WEC payment with the card just read, but only when this reply consumed the void
	 * flag.
	 */
	public void addCommand(final CommandProcessorInterface commandProcessor) {
		if (sampledIsReadCardOnVoidCommand == true) {
			commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createWECPayment(_cardData));
		}
	}



	
	/**
	 * In the normal case (no void flag), returns to READY-STATE and queues a start command.
	 */
	public void prepareCommandProcessor(final CommandProcessorInterface commandProcessor) {
		if (sampledIsReadCardOnVoidCommand == false) {
			commandProcessor.changeStatus("READY-STATE");
			commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
		}
	}
}
