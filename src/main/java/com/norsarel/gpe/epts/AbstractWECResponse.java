/*
 * Turns raw bytes received from the payment terminal into response objects. A request carries one
 * of the nested creators, and createResponse first records the retry count in static state and
 * then calls it. The default creators read the third byte of the reply as a message code, look up
 * the matching response class in responseMap and instantiate it by reflection with the reply
 * bytes; the other creators use a fixed class. Each response subclass then reads its fields from
 * the stream this base class opens, after the three header bytes are skipped. Exceptions raised
 * while a response is instantiated become error responses.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.std.GpeLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWECResponse implements WECResponseInterface {

	/**
	 * Each instance has its own stream over the bytes given to its constructor; subclasses read it
	 * in order through readInt and getBuffer, so each read consumes bytes that later reads no
	 * longer see.
	 */
	private ByteArrayInputStream _buffer;
	
	/**
	 * Static, so it is shared by all responses: each constructor overwrites it, and it holds the
	 * value from the most recently built response.
	 */
	static boolean _flagUPB;

	/**
	 * Maps message code to response class and is built once when the class loads. Several codes
	 * share a class, and a code missing from the map yields a null class.
	 */
	private static Map responseMap = createResponseMap();

	/**
	 * Set by createResponse just before the creator runs, so a response built in that call reads
	 * the matching count through readUsedRetries; the next call overwrites it.
	 */
	private static int _usedRetries;

	private static Map createResponseMap() {
		Map theMap;
			
		theMap = new HashMap();
		theMap.put( new Integer( 226 ), WECBerTlvResponse_Generic.class );
		theMap.put( new Integer( 164 ), WECResponse_Error.class );
		theMap.put( new Integer( 165 ), WECResponse_Error.class );
		theMap.put( new Integer( 255 ), WECResponse_ReceiptDataPaymentError.class );
		theMap.put( new Integer( 176 ), WECResponse_ReceiptDataPayment.class );
		theMap.put( new Integer( 178 ), WECResponse_ReceiptDataPayment.class );
		theMap.put( new Integer( 170 ), WECResponse_ChoiceBetweenMoreOptions.class );
		theMap.put( new Integer( 173 ), WECResponse_PanChecking.class );
		theMap.put( new Integer( 180 ), WECResponse_ReceiptDataPayment.class );
		theMap.put( new Integer( 182 ), WECResponse_ReceiptDataPayment.class );
		theMap.put( new Integer( 184 ), WECResponse_ReceiptDataPayment.class );
		theMap.put( new Integer( 195 ), UPB_Response_Authorization.class );
		theMap.put( new Integer( 197 ), UPB_Response_ReceiptData.class );
		theMap.put( new Integer( 198 ), UPB_Response_Error.class );
		return theMap;
	}
	
	/**
	 * The three header bytes are skipped at once, so subclass reads start at the body.
	 */
	AbstractWECResponse( byte[] dataFromEpts, boolean flag_upb ) {
		_flagUPB = flag_upb;
		_buffer = new ByteArrayInputStream( dataFromEpts );
		readAndSkipUPBMsgHeader( _buffer );
	}

	/**
	 * Same as the constructor above, but it clears the shared UPB flag.
	 */
	AbstractWECResponse( byte[] dataFromEpts ) {
		_flagUPB = false;
		_buffer = new ByteArrayInputStream( dataFromEpts );
		readAndSkipUPBMsgHeader( _buffer );
	}	

	/**
	 * With empty data the header skip reads nothing, and every later readInt returns -1.
	 */
	public AbstractWECResponse() {
		this( new byte[ 0 ] );
	}

	final ByteArrayInputStream getBuffer() {
		return _buffer;
	}

	final int readInt() {
		return _buffer.read();
	}
	
	final int readInt(byte[] array) throws IOException {
		return _buffer.read(array);
	}

	final int readUsedRetries() {
		return _usedRetries;
	}

	/**
	 * Gives the bytes left in the stream minus the given extra-data length and two more. For
	 * example, 20 available with 5 extra gives 13. The result is negative when fewer bytes remain.
	 */
	final int bytesRemaining( int extraDataLength ) {
		return _buffer.available() - extraDataLength - 2;
	}

	/**
	 * Reads three bytes and returns only the third, which callers use as the message code. Each
	 * read returns -1 past the end, so a reply shorter than three bytes gives -1, which is not a
	 * key in responseMap.
	 */
	private static int readAndSkipUPBMsgHeader( ByteArrayInputStream buffer ) {
		int counter = buffer.read();
		counter = buffer.read();
		counter = buffer.read();
		return counter;
	}
	
	/**
	 * dynamicKey is not read. The retry count is stored before the creator runs, so responses
	 * built in this call can read it through readUsedRetries.
	 */
	public static WECResponseInterface createResponse(
			WECResponseCreatorInterface creator, byte[] bufferPartTwoFromEpts,
			String dynamicKey, int usedRetries ) {

		_usedRetries = usedRetries;

		return creator.createEptsResponse( bufferPartTwoFromEpts );
	}
	
	private static class WECResponseCreatorDefault implements
			WECResponseCreatorInterface {

		public WECResponseInterface createEptsResponse(
				byte[] bufferPartTwoFromEpts ) {
			// A null reply and a single 0xDE byte both become error responses with fixed messages
			// before any parsing.
			if ( bufferPartTwoFromEpts == null ) {
				return createResponse( "RIPETERE PAGAMENTO" );
			} else if ( bufferPartTwoFromEpts.length == 1
					&& bufferPartTwoFromEpts[ 0 ] == (byte) 0xDE ) {
				return createResponse( "TRASMID SBAGLIATO" );
			}

			ByteArrayInputStream buffer = new ByteArrayInputStream(
					bufferPartTwoFromEpts );
			Integer messageCode = new Integer( readAndSkipUPBMsgHeader( buffer ) );
			// An unknown code gives null here; getConstructor on the null class then throws, and
			// the catch below returns an error response.
			Class clazz = (Class) responseMap
					.get( messageCode );
			GpeLogger.logDebug( getClass(), "messageCode=" + messageCode
					+ ", classe=" + clazz );

			try {
				// The whole reply, header included, is passed on; the response's own constructor
				// skips the header again on its own stream.
				return createResponseObject( clazz, bufferPartTwoFromEpts );
			} catch ( Exception e ) {
				return createResponse( e );
			}
		}

		public String getN5P5Code() {
			return "201";
		}
	}
	
	static WECResponseCreatorDefault createEptsResponseCreator() {
		return new WECResponseCreatorDefault();
	}	

	private static class WECResponseCreatorForAckWithFeedback implements
			WECResponseCreatorInterface {

		/**
		 * The message code is read only for logging. The result is an AckWithFeedback built from
		 * an empty array whatever the reply holds, or an error response if that construction
		 * throws.
		 */
		public WECResponseInterface createEptsResponse(
				byte[] bufferPartTwoFromEpts ) {
			try {
				ByteArrayInputStream buffer = new ByteArrayInputStream(
						bufferPartTwoFromEpts );
				Integer messageCode = new Integer(
						readAndSkipUPBMsgHeader( buffer ) );
				GpeLogger.logDebug( getClass(), "messageCode=" + messageCode );
				return createResponseObject(
						WECResponse_AckWithFeedback.class,
						new byte[ 0 ] );
			} catch ( Exception e ) {
				return createResponse( e );
			}
		}

		public String getN5P5Code() {
			return "201";
		}
	}

	public static WECResponseCreatorInterface createEptsResponseCreatorForAckWithFeedback() {
		return new WECResponseCreatorForAckWithFeedback();
	}
	
	private static class WECResponseCreatorForNothingWithFeedback implements
			WECResponseCreatorInterface {

		/**
		 * Same pattern as the ack creator, yielding a NothingWithFeedback response.
		 */
		public WECResponseInterface createEptsResponse(
				byte[] bufferPartTwoFromEpts ) {
			try {
				ByteArrayInputStream buffer = new ByteArrayInputStream(
						bufferPartTwoFromEpts );
				Integer messageCode = new Integer(
						readAndSkipUPBMsgHeader( buffer ) );
				GpeLogger.logDebug( getClass(), "messageCode=" + messageCode );
				return createResponseObject(
						WECResponse_NothingWithFeedback.class,
						new byte[ 0 ] );
			} catch ( Exception e ) {
				return createResponse( e );
			}
		}

		public String getN5P5Code() {
			return "201";
		}
	}

	public static WECResponseCreatorInterface createEptsResponseCreatorForNothingWithFeedback() {
		return new WECResponseCreatorForNothingWithFeedback();
	}	

	private static class WECResponseCreatorForAbortWithFeedback implements
			WECResponseCreatorInterface {

		/**
		 * Same pattern as the ack creator, yielding an AbortWithFeedback response.
		 */
		public WECResponseInterface createEptsResponse(
				byte[] bufferPartTwoFromEpts ) {
			try {
				ByteArrayInputStream buffer = new ByteArrayInputStream(
						bufferPartTwoFromEpts );
				Integer messageCode = new Integer(
						readAndSkipUPBMsgHeader( buffer ) );
				GpeLogger.logDebug( getClass(), "messageCode=" + messageCode );
				return createResponseObject(
						WECResponse_AbortWithFeedback.class,
						new byte[ 0 ] );
			} catch ( Exception e ) {
				return createResponse( e );
			}
		}

		public String getN5P5Code() {
			return "201";
		}
	}

	public static WECResponseCreatorInterface createEptsResponseCreatorForAbortWithFeedback() {
		return new WECResponseCreatorForAbortWithFeedback();
	}

	private static class WECResponseCreatorForPing implements
			WECResponseCreatorInterface {

		/**
		 * Reads two BER-TLV status tags from the reply. A status passes only when it is present,
		 * exactly two bytes long and equal to 0x02 0x00, and the secondary is consulted only when
		 * the primary fails. For example, primary 02 00 gives Ping; primary 02 01 with secondary
		 * 02 00 also gives Ping. If neither passes, the method returns null rather than an error
		 * response, so callers must handle null.
		 */
		public WECResponseInterface createEptsResponse(
				byte[] bufferPartOneFromEpts ) {
			try {
				boolean statusOK1OK = true;				
				boolean statusOK2OK = true;
				
				byte[] statusOK1 = WECBerTlvResponse_Generic.parseBerTlvTag(2064972, bufferPartOneFromEpts);
				byte[] statusOK2 = WECBerTlvResponse_Generic.parseBerTlvTag(2064973, bufferPartOneFromEpts);
				
				GpeLogger.logInformation(getClass(), "valuto il primario");
				
				if (statusOK1 == null) statusOK1OK = false;
				if (statusOK1OK) {
					if (statusOK1.length != 2) statusOK1OK = false;
				}
				
				if (statusOK1OK) {
					GpeLogger.logInformation(getClass(), "statusPrimary = "+statusOK1[0]+" "+statusOK1[1]);
					if (statusOK1[0] != (byte)0x02) statusOK1OK = false;
					if (statusOK1[1] != (byte)0x00) statusOK1OK = false;
				}
				
				// the secondary status is checked only when the primary one is not valid
				if (!statusOK1OK) {
					GpeLogger.logInformation(getClass(), "valuto il secondario");
					
					if (statusOK2 == null) statusOK2OK = false;
					if (statusOK2OK) {
						if (statusOK2.length != 2) statusOK2OK = false;
					}
					
					if (statusOK2OK) {
						GpeLogger.logInformation(getClass(), "statusSecondary = "+statusOK2[0]+" "+statusOK2[1]);
						if (statusOK2[0] != (byte)0x02) statusOK2OK = false;
						if (statusOK2[1] != (byte)0x00) statusOK2OK = false;
					}
				}
				
				
						
				if ((!statusOK1OK) && (!statusOK2OK)) {
					return null;
				}
											
				return createResponseObject(
						WECResponse_Ping.class, new byte[ 0 ] );			
			} catch ( Exception e ) {
				GpeLogger.logFatal(getClass(), "errore",e);
				return createResponse( e );
			}
		}

		public String getN5P5Code() {
			return "201";
		}
	}
	
	public static WECResponseCreatorInterface createEptsResponseCreatorForPing() {
		return new WECResponseCreatorForPing();
	}	

// --------------------------------
// UPB RESPONSES
// --------------------------------

	static UPBResponseCreatorDefault createUPBResponseCreator() {
		return new UPBResponseCreatorDefault();
	}
	
	private static class UPBResponseCreatorDefault implements WECResponseCreatorInterface
	{
		/**
		 * Same lookup as the default creator, but without the null and single-0xDE checks.
		 */
		public WECResponseInterface createEptsResponse(byte[] bufferPartTwoFromEpts) {
			ByteArrayInputStream buffer = new ByteArrayInputStream( bufferPartTwoFromEpts );
			Integer messageCode = new Integer( readAndSkipUPBMsgHeader( buffer ) );
			Class clazz = (Class) responseMap.get( messageCode );
			GpeLogger.logDebug( getClass(), "messageCode=" + messageCode + ", classe=" + clazz );

			try {
				return createResponseObject( clazz, bufferPartTwoFromEpts );
			} catch ( Exception e ) {
				return createResponse( e );
			}
		}

		public String getN5P5Code() {
			return "201";
		}
	}
	
	public static WECResponseCreatorInterface createUPBResponseCreatorForPing() {
		return new UPB_ResponseCreatorForPing();
	}	
	
	private static class UPB_ResponseCreatorForPing implements WECResponseCreatorInterface {
		/**
		 * Same status rule as the other ping creator, with different tag numbers and a UPB ping
		 * response on success.
		 */
		public WECResponseInterface createEptsResponse(byte[] bufferPartOneFromEpts) {
			
			try
			{

				boolean statusOK1OK = true;				
				boolean statusOK2OK = true;
				
				byte[] statusOK1 = WECBerTlvResponse_Generic.parseBerTlvTag(2064974, bufferPartOneFromEpts);
				byte[] statusOK2 = WECBerTlvResponse_Generic.parseBerTlvTag(2065184, bufferPartOneFromEpts);
				
				GpeLogger.logInformation(getClass(), "valuto il primario");
				
				if (statusOK1 == null) statusOK1OK = false;
				if (statusOK1OK) {
					if (statusOK1.length != 2) statusOK1OK = false;
				}
				
				if (statusOK1OK) {
					GpeLogger.logInformation(getClass(), "statusPrimary = "+statusOK1[0]+" "+statusOK1[1]);
					if (statusOK1[0] != (byte)0x02) statusOK1OK = false;
					if (statusOK1[1] != (byte)0x00) statusOK1OK = false;
				}
				
				if (!statusOK1OK) {
					GpeLogger.logInformation(getClass(), "valuto il secondario");
					
					if (statusOK2 == null) statusOK2OK = false;
					if (statusOK2OK) {
						if (statusOK2.length != 2) statusOK2OK = false;
					}
					
					if (statusOK2OK) {
						GpeLogger.logInformation(getClass(), "statusSecondary = "+statusOK2[0]+" "+statusOK2[1]);
						if (statusOK2[0] != (byte)0x02) statusOK2OK = false;
						if (statusOK2[1] != (byte)0x00) statusOK2OK = false;
					}
				}					
						
				if ((!statusOK1OK) && (!statusOK2OK)) {
					return null;
				}
											
				return createResponseObject(
						UPB_Response_Ping.class, new byte[ 0 ] );			
			} catch ( Exception e ) {
				return createResponse( e );
			}
		}
		
		public String getN5P5Code() {
			return "201";
		}
	}	

	
	public static WECResponseInterface createResponse( Throwable e ) {
		return new WECResponse_Error( e );
	}

	public static WECResponseInterface createResponse(
			UdpDriverFeedbackException e, String details ) {
		return new WECResponse_Error( e, details );
	}

	public static WECResponseInterface createResponse( String errorMsg ) {
		return new WECResponse_Error( errorMsg );
	}

	/**
	 * Needs a public constructor that takes one byte[]. A missing constructor, or an exception
	 * thrown inside it, reaches the caller as an exception, and each creator turns that into an
	 * error response.
	 */
	private static WECResponseInterface createResponseObject( Class clazz,
			byte[] dataFromEpts ) throws Exception {
		Constructor constructor = clazz
				.getConstructor( new Class[] { byte[].class } );
		return (WECResponseInterface) constructor
				.newInstance( new Object[] { dataFromEpts } );
	}

	/**
	 * With no arguments it builds the user-canceled response rather than an error.
	 */
	public static WECResponseInterface createResponse() {
		return new WECResponse_UserCanceled();
	}
}
