/*
 * Sends POS requests to a payment server through the injected UDP driver and turns the replies
 * into WECResponseInterface objects. The constructor reads the node, port and group IDs and the
 * retry and feedback settings, initializes the driver, then picks a GoodState, or a BadState if
 * any step throws. sendRequest only delegates to that state. GoodState puts a text header ending
 * in a fresh transmission ID in front of each outgoing payload, then strips and checks that header
 * on replies. In UPB mode the server address comes from configuration; otherwise it comes from
 * GpeCommand_Start.bsm, which GoodState reads again before each send.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.AbstractWECResponse;
import com.norsarel.gpe.epts.UdpDriverFeedbackException;
import com.norsarel.gpe.epts.UdpDriverInterface;
import com.norsarel.gpe.epts.UdpDriverIoException;
import com.norsarel.gpe.epts.WECClientInterface;
import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequestSenderInterface;
import com.norsarel.gpe.epts.WECResponseInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class WECClient implements WECClientInterface {
    /**
     * Chosen once in the constructor and never replaced, so a client whose setup failed keeps
     * answering every request with that same failure.
     */
    private EptsClientState _state;
    private int _PosNodeID;
    private int _PosNodePortID;
    private int _PosVirtualGroupID;
    /**
     * Selects UPB or EPTS behaviour: which prefixed configuration keys are read, where the server
     * address comes from, and whether the retry count comes from each request or from
     * configuration.
     */
    private boolean _flagUPB;
	private String _dynamicKey;
	/**
	 * Shared with GoodState, which overwrites it with the request's own count in UPB mode before
	 * each exchange; in EPTS mode it keeps the configured value or whatever setNumberOfRetries
	 * last stored.
	 */
	private int _NumberOfRetries;
	private UdpDriverInterface _UdpDriver;
	/**
	 * Always set to 1 in the constructor and passed to every driver initialize call.
	 */
	private int _FlagOkOnMissingAck;
	/**
	 * When true, GoodState skips re-initializing the driver from GpeCommand_Start.bsm before
	 * sending.
	 */
	private boolean _only4test = false;
	/**
	 * _FeedbackAck and _FeedbackError hold the WaitForE0OnAck and WaitForE0OnError settings; only
	 * the value 1 changes how a UdpDriverFeedbackException is reported.
	 */
	private int _FeedbackAck;
	private int _FeedbackError;


    public WECClient(UdpDriverInterface udpDriver, GpeResourceReader_Generic resourceReader) {
        this(udpDriver, resourceReader, 0, false);
    }

    public WECClient(UdpDriverInterface udpDriver, int posNumber, boolean flagUPB) {
        this(udpDriver, new GpeResourceReader_Generic("gpe-lite"), posNumber, flagUPB);
	}
    public WECClient(UdpDriverInterface udpDriver, int posNumber) {
        this(udpDriver, new GpeResourceReader_Generic("gpe-lite"), posNumber, false);
    }
    /**
     * Sets _only4test to true whatever Boolean is passed, and always runs in EPTS mode.
     */
    public WECClient(UdpDriverInterface udpDriver, int posNumber, Boolean only4test) {
        this(udpDriver, new GpeResourceReader_Generic("gpe-lite"), posNumber, false);
		_only4test = true;
    }

	/**
	 * Everything sits inside one try, so any failure, from a configuration read to driver
	 * initialization, leaves the client in BadState instead of throwing from the constructor.
	 */
	public WECClient(UdpDriverInterface udpDriver, GpeResourceReader_Generic resourceReader, int posNumber, boolean flagUPB) {
		_flagUPB = flagUPB;
		try {
			if (_flagUPB) {
				// The generic key is always read first because its result is an argument of the
				// prefixed read; for PosNodeID the caller's posNumber is passed on to that generic
				// read.
				_PosNodeID = resourceReader.readIntValue("UPBPosNodeID", resourceReader.readIntValue("PosNodeID", posNumber));
				_PosNodePortID = resourceReader.readIntValue("UPBPosNodePortID", resourceReader.readIntValue("PosNodePortID"));
				_PosVirtualGroupID = resourceReader.readIntValue("UPBPosVirtualGroupID", resourceReader.readIntValue("PosVirtualGroupID"));
			}
			else {
				_PosNodeID = resourceReader.readIntValue("EPTSPosNodeID", resourceReader.readIntValue("PosNodeID", posNumber));
				_PosNodePortID = resourceReader.readIntValue("EPTSPosNodePortID", resourceReader.readIntValue("PosNodePortID"));
				_PosVirtualGroupID = resourceReader.readIntValue("EPTSPosVirtualGroupID", resourceReader.readIntValue("PosVirtualGroupID"));
			}
			_UdpDriver = udpDriver;
			_FlagOkOnMissingAck = 1;
			_FeedbackAck = resourceReader.readIntValue("WaitForE0OnAck");
			_FeedbackError = resourceReader.readIntValue("WaitForE0OnError");
			// The POS-side port is used only by this first initialize; later re-initializations in
			// GoodState pass 0.
			int posUdpPort = resourceReader.readIntValue("PosUdpPort");

			String serverAddress;
			int serverPort;
			if (_flagUPB) {
				serverAddress = resourceReader.readStringValue("WEC_IPAddress_1");
				serverPort = resourceReader.readIntValue("WEC_Port_1");
				_NumberOfRetries = 0; //riceve nessun retries
			} else {
				_NumberOfRetries = resourceReader.readIntValue("NumberOfRetriesForAck");
				//-- Update UDP parameters
				serverAddress = GpeCommand_Start.bsm.getWinEptsUdp();
				serverPort = GpeCommand_Start.bsm.getWinEptsUdpPort();
			}
			udpDriver.initialize(serverAddress, serverPort, posUdpPort, _FlagOkOnMissingAck);

			_state = new GoodState(udpDriver);
		} catch (Exception e) {
			_state = new BadState(e);
		}
	}

	/**
	 * Re-initializes the shared driver directly. In EPTS mode outside test mode, GoodState
	 * re-initializes the driver from GpeCommand_Start.bsm before each send, which replaces these
	 * values.
	 */
	public void setUdpConfig(String winEptsUdp, int winEptsUdpPort, int posUdpPort) {
		_UdpDriver.initialize(winEptsUdp, winEptsUdpPort, posUdpPort, _FlagOkOnMissingAck);
	}

	/**
	 * In UPB mode the value set here is replaced by the request's own retry count at the next
	 * sendAndReceive.
	 */
	public void setNumberOfRetries(int retry) {
		_NumberOfRetries = retry;
	}

    public WECResponseInterface sendRequest(WECRequestInterface request) {
        return _state.handleSendRequest(request);
    }

    /**
     * Answers every request with a response built from the construction exception, without
     * touching the driver.
     */
    private class BadState implements EptsClientState {
        private Exception cause;

        public BadState(Exception e) {
            cause = e;
        }

        public WECResponseInterface handleSendRequest(WECRequestInterface request) {
            return AbstractWECResponse.createResponse(cause);
        }
    }

	/**
	 * Keeps the transmission ID of the latest send, so that replies, including those fetched by a
	 * later receive, can be matched against it.
	 */
	private class GoodState implements EptsClientState, WECRequestSenderInterface {
		private UdpDriverInterface _udpDriver;
		private int _PosVirtualGroupTrasmID;
		private int _usedRetries;

		public GoodState(UdpDriverInterface udpDriver) {
			_udpDriver = udpDriver;
		}

		/**
		 * Passes itself to the request as the sender, so the request, not the client, decides
		 * which sender calls are made.
		 */
		public WECResponseInterface handleSendRequest(WECRequestInterface request) {
			return request.doSend(this);
		}

		public WECResponseInterface receive() {
			return null;
		}

		/**
		 * Takes a new persisted transmission ID on each call and builds the buffer once, then
		 * hands that one buffer to the driver together with the retry count.
		 */
		public WECResponseInterface sendAndReceive(WECRequestInterface request) {
			WECResponseInterface response = null;
			_PosVirtualGroupTrasmID = (new WECClientTrasmId()).calculateNewTrasmId();
			byte[] sendBuffer = appendN5P5(request.getN5P5code(), request.toByteArray());
			byte[] receiveBuffer = null;

			try {
				GpeLogger.logDebug(getClass(), "WEC sendBuffer=" + (new PrintHexBuffer(sendBuffer)));
				int timeOut = request.getReceiveTimeOut();
				GpeLogger.logDebug(getClass(), "timeout = " + timeOut + " millisec");

				// UPB takes the retry count from the request; EPTS points the driver at the
				// current bsm address before every exchange unless in test mode.
				if (_flagUPB) {
					_NumberOfRetries = request.getNumberOfRetries();
				} else {
					//-- Update UDP parameters
					if (!_only4test) {
						_udpDriver.initialize(GpeCommand_Start.bsm.getWinEptsUdp(), GpeCommand_Start.bsm.getWinEptsUdpPort(), 0, _FlagOkOnMissingAck);
					}
				}

				GpeLogger.logDebug(getClass(), "num.retry=" + _NumberOfRetries);
				receiveBuffer = _udpDriver.sendAndReceive(sendBuffer, _NumberOfRetries, timeOut);

				// Stored so that this response and any later receive report the same retry count.
				_usedRetries = _udpDriver.getUsedRetries();
				GpeLogger.logDebug(getClass(), "Retries utilizzati = " + _usedRetries);
				GpeLogger.logDebug(getClass(), "WEC receiveBuffer=" + (new PrintHexBuffer(receiveBuffer)));

				byte[] bufferPartTwo = removeN5P5(receiveBuffer);
				response = AbstractWECResponse.createResponse(request.getEptsResponseCreator(), bufferPartTwo, _dynamicKey, _usedRetries);

			} catch (UdpDriverIoException e) {
				response = AbstractWECResponse.createResponse(e);
			} catch (UdpDriverFeedbackException e) {
				// When either feedback setting is 1, exhausted retries are reported as
				// FeedbackNotReceived. For example, with 2 retries configured, a driver that used
				// 2 gives FeedbackNotReceived and one that used 1 gives the plain exception
				// response.
				if (_FeedbackAck == 1 || _FeedbackError == 1) {
					if ((_udpDriver.getUsedRetries()) >= _NumberOfRetries) {
						response = AbstractWECResponse.createResponse(e, "FeedbackNotReceived");
					} else {
						response = AbstractWECResponse.createResponse(e);
					}
				} else {
					response = AbstractWECResponse.createResponse(e);
				}
			}

			return response;
		}

		/**
		 * Takes no new transmission ID, so the reply must carry the ID of the last send or
		 * sendAndReceive on this state, or 00000 if neither has run. Here only the
		 * WaitForE0OnError setting decides FeedbackNotReceived.
		 */
		public WECResponseInterface receive(WECRequestInterface request) {
			WECResponseInterface response = null;
			byte[] receiveBuffer = null;
			try {
				int timeOut = request.getReceiveTimeOut();
				GpeLogger.logDebug(getClass(), "timeout = " + timeOut + " millisec");
				receiveBuffer = _udpDriver.receive(timeOut);
				GpeLogger.logDebug(getClass(), "WEC receiveBuffer=" + (new PrintHexBuffer(receiveBuffer)));
				byte[] bufferPartTwo = removeN5P5(receiveBuffer);
				response = AbstractWECResponse.createResponse(request.getEptsResponseCreator(), bufferPartTwo, _dynamicKey, _usedRetries);
			} catch (UdpDriverIoException e) {
				response = AbstractWECResponse.createResponse(e);
			} catch (UdpDriverFeedbackException e) {
				if (_FeedbackError == 1) {
					response = AbstractWECResponse.createResponse(e, "FeedbackNotReceived");
				} else {
					response = AbstractWECResponse.createResponse(e);
				}
			}

			return response;
		}

		/**
		 * On success it returns the empty response from AbstractWECResponse.createResponse() and
		 * never reads a reply.
		 */
		public WECResponseInterface send(WECRequestInterface request) {
			WECResponseInterface response = null;
			_PosVirtualGroupTrasmID = new WECClientTrasmId().calculateNewTrasmId();
			byte[] sendBuffer = appendN5P5(request.getN5P5code(), request.toByteArray());
			try {
				GpeLogger.logDebug(getClass(), "WEC sendBuffer (without receive)=" + (new PrintHexBuffer(sendBuffer)));
				if (!_flagUPB && !_only4test) {
					_udpDriver.initialize(GpeCommand_Start.bsm.getWinEptsUdp(), GpeCommand_Start.bsm.getWinEptsUdpPort(), 0, _FlagOkOnMissingAck);
				}
				_udpDriver.send(sendBuffer);
                response = AbstractWECResponse.createResponse();
			} catch (UdpDriverIoException e) {
				response = AbstractWECResponse.createResponse(e);
			}
			return response;
		}


		/**
		 * Drops the 21-byte reply header after checking the five ASCII characters at offset 16
		 * against the current transmission ID; with ID 42 those bytes must read 00042. A null
		 * buffer, or one of 21 bytes or fewer, yields null because no payload follows the header.
		 */
		private byte[] removeN5P5(byte[] receiveBuffer) {
			byte[] buffer = null;
			int headerLength = 21;

			if (receiveBuffer == null)
				return null;

			if (receiveBuffer.length > headerLength) {
				String trasmIdToCheck = new String(receiveBuffer, 16, 5);
				if (trasmIdToCheck.equals(new String(writePosVirtualGroupTrasmID()))) {
					buffer = new byte[receiveBuffer.length - headerLength];
					System.arraycopy(receiveBuffer, headerLength, buffer, 0, buffer.length);
				} else {
					// transmission id mismatch: one-byte marker instead of the payload
					buffer = new byte[] { (byte) 0xde };
				}
			}

			return buffer;
		}

		/**
		 * The header order is request code, node ID (5 digits), port ID (5), virtual group ID (3),
		 * transmission ID (5), then the request body. For example, node 7, port 12, group 3 and ID
		 * 42 give 000070001200300042 after the code.
		 */
		private byte[] appendN5P5(byte[] codeN5P5, byte[] request) {
			ByteArrayOutputStream requestStream = new ByteArrayOutputStream();
			try {
				requestStream.write(codeN5P5);
				requestStream.write(writePosNodeID());
				requestStream.write(writePosNodePortID());
				requestStream.write(writePosVirtualGroupID());
				requestStream.write(writePosVirtualGroupTrasmID());
				requestStream.write(request);
			} catch (IOException e) {
			}

			return requestStream.toByteArray();
		}

		/**
		 * DecimalFormat patterns set only a minimum digit count, so values of 100000 or more
		 * produce longer fields and shift every later offset. The transmission ID stays within
		 * five digits because WECClientTrasmId wraps after 99999.
		 */
		private byte[] writePosNodeID() {
			DecimalFormat format = new DecimalFormat("00000");
			String strPosNodeID = format.format(_PosNodeID);
			return strPosNodeID.getBytes();
		}

		private byte[] writePosNodePortID() {
			DecimalFormat format = new DecimalFormat("00000");
			String strPosNodePortID = format.format(_PosNodePortID);
			return strPosNodePortID.getBytes();
		}

		private byte[] writePosVirtualGroupID() {
			DecimalFormat format = new DecimalFormat("000");
			String strPosVirtualGroupID = format.format(_PosVirtualGroupID);
			return strPosVirtualGroupID.getBytes();
		}

		private byte[] writePosVirtualGroupTrasmID() {
			DecimalFormat format = new DecimalFormat("00000");
			String strPosVirtualGroupTrasmID = format.format(_PosVirtualGroupTrasmID);
			return strPosVirtualGroupTrasmID.getBytes();
		}
	}

	public String getDynamicKey() {
		return _dynamicKey;
	}

	private interface EptsClientState {
		public WECResponseInterface handleSendRequest(WECRequestInterface request);
	}
}
