/*
 * Sends and receives raw byte packets over UDP to one remote address and port, which initialize
 * stores and every send uses, so initialize must run before any transfer. Each call opens a
 * DatagramSocket bound to the configured receive port and closes it in a finally block.
 * sendAndReceive sends a request, then keeps reading packets until the transmission id and the
 * expected reply message id match. Status notifications are passed to the POS display or dropped,
 * using the static list and flag that readStaticConfig loads. On a receive timeout it resends by
 * calling itself with one retry fewer, and each such retry adds to a counter that is never reset.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.GpeMessageHandler;
import com.norsarel.gpe.epts.UdpDriverFeedbackException;
import com.norsarel.gpe.epts.UdpDriverInterface;
import com.norsarel.gpe.epts.UdpDriverIoException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class UdpDriver implements UdpDriverInterface {

    private String _sendIpAddress;
    private int _sendPort;
    private int _receivePort;
    /**
     * When set to 1, a timeout on a packet with byte 23 equal to 172 and no retries left returns a
     * canned reply instead of throwing.
     */
    private int _flagOkOnMissingAck;
    /**
     * Grows by one on each timeout handled in sendAndReceive, including the final failing one, and
     * is kept for the life of the instance.
     */
    private int _usedRetries = 0;
    
    /**
     * Holds the Integer status codes that may be shown on the POS; readStaticConfig fills it from
     * hex pairs and sets it to an empty list on any parse error.
     */
    static ArrayList inclusiveMessageList;
    /**
     * Only 0 is tested, and 0 drops notifications whose type byte is 0.
     */
    static int enableNewOpNotif = 0; //default = OFF
    /**
     * @see com.norsarel.gpe.epts.UdpDriverInterface#send(byte[])
     */
    public void send(byte[] packetToSend) throws UdpDriverIoException {
        GpeLogger.logDebug(getClass(), "Inizio metodo send");

        DatagramSocket sendSocket = null;
        try {
            // The socket is bound to the receive port, so the datagram goes out from that local
            // port.
            sendSocket = new DatagramSocket(_receivePort);
            sendPacket(packetToSend, sendSocket);

        } catch (IOException e) {
            GpeLogger.logError(getClass(), "Problema di rete ");
            GpeLogger.logError(getClass(), "Eccezione: ", e);
            throw new UdpDriverIoException(e);
            
        } finally {
            if (sendSocket != null) {
                sendSocket.close();
            }
        }
        GpeLogger.logDebug(getClass(), "Fine  metodo send");
    }

    /**
     * @see com.norsarel.gpe.epts.UdpDriverInterface#receive(int)
     */
    public byte[] receive(int timeoutParam) throws UdpDriverIoException, UdpDriverFeedbackException {
        GpeLogger.logDebug(getClass(), "Inizio metodo receive");

        DatagramSocket receiveSocket = null;
        byte[] result = null;

        try {
            // A 20 KB buffer; a longer datagram is cut to this size by DatagramSocket.receive.
            byte[] receiveBuffer = new byte[20 * 1024];

            receiveSocket = new DatagramSocket(_receivePort);

            result = receivePacket(receiveBuffer, receiveSocket, timeoutParam);

        } catch (IOException e) {
            GpeLogger.logError(getClass(), "Problema di rete ");
            GpeLogger.logError(getClass(), "Eccezione: ", e);
            throw new UdpDriverIoException(e);
            
        } finally {
            if (receiveSocket != null) {
                receiveSocket.close();
            }
        }

        GpeLogger.logDebug(getClass(), "Fine  metodo receive");
        return result;
    }

    /**
     * @see com.norsarel.gpe.epts.UdpDriverInterface#sendAndReceive(byte[], int, int)
     */
    public byte[] sendAndReceive(byte[] packetToSend, int retry, int timeoutParam)
        throws UdpDriverIoException,
        UdpDriverFeedbackException {

        //  pulizia variabili
        byte[] receiveBuffer = new byte[20 * 1024];
        byte[] result = null;
        DatagramSocket sendAndReceiveSocket = null;

        GpeLogger.logDebug(getClass(), "Inizio metodo sendAndReceive");
        GpeLogger.logDebug(getClass(), "packetToSend.length = " + packetToSend.length);

        // flagACK enables retries and the feedback log lines, and flagAC enables the canned reply
        // on a final timeout.
        boolean flagACK = false;
        boolean flagAC = false;
        String tipoServer = "";
        // The byte at index 22 is read only after the length check, which avoids an index error on
        // short packets.
        if((packetToSend[0] == 50) &&
           (packetToSend.length > 22) &&
           (packetToSend[22] == 70)) {

            flagACK = true;
            tipoServer = "WINEPTS";

        }
        if(packetToSend[0] == 52) {
            flagACK = true;
            tipoServer = "UPB SERVER";
        }
        // When both match, this test runs last, so its server label replaces any label set above.
        if ((packetToSend.length > 23) && ((packetToSend[23] & 0xFF) == 172)) {
            flagAC = true;
            tipoServer = "WEC SERVER";
        }

        if(flagACK && (retry > 0)) {
            GpeLogger.logInformation(
                getClass(),
                "invio ACK da POS a " + tipoServer + " (" + retry + " tentativi rimasti)...");
        }
        else {
            // Packets that don't qualify for retries are sent once, and a timeout then goes
            // straight to the failure branch.
            retry = 0;
        }

        try {

            String msg = new String(packetToSend);

            // The first three characters and the characters at positions 16 to 20 must be decimal
            // digits. Otherwise NumberFormatException leaves the method unchanged, after the
            // finally block has closed the socket.
            int sendMessageId = Integer.parseInt(msg.substring(0, 3));
            int sendTransmissionId = Integer.parseInt(msg.substring(16, 21));

            boolean receiveRetryOnError = false;
            boolean receiveStatusNotification = false;

            GpeLogger.logDebug(getClass(), "Ramo try() - Chiamata a \"new DatagramSocket(" + _receivePort + ");\"");
            // The socket that sends is also the one that receives, so the reply comes back to the
            // same local port.
            sendAndReceiveSocket = new DatagramSocket(_receivePort);

            sendPacket(packetToSend, sendAndReceiveSocket);

            result = receivePacket(receiveBuffer, sendAndReceiveSocket, timeoutParam);
            
            // The loop reads receiveBuffer, not result. It relies on receivePacket writing each
            // new datagram into the same buffer in place.
            do {
                receiveRetryOnError = false;
                msg = new String(receiveBuffer);
    
                int recMessageId = Integer.parseInt(msg.substring(0, 3));
                int recTransmissionId = Integer.parseInt(msg.substring(16, 21));
                // A reply for another transmission is discarded and the loop waits for the next
                // packet, all on the same socket timeout.
                if (sendTransmissionId != recTransmissionId) {
                    GpeLogger.logInformation(
                        getClass(),
                        "ERRORE: Trasmission ID non congruente +++"
                            + "; trasmesso="
                            + sendTransmissionId
                            + ", ricevuto="
                            + recTransmissionId);
                    receiveRetryOnError = true;
                }
    
                // Vedere quali altri servizi/messaggi prevedono Risposta
                switch (sendMessageId) {
                    // Each case names the single reply id it accepts for a request id. Request ids
                    // without a case accept any reply id.
                    case 205 : // Certified Credit Authorization Request
                        {
                            if (recMessageId != 210) {
                                // Certified Credit Authorization Reply
                                GpeLogger.logInformation(
                                    getClass(),
                                    "ERRORE: Message ID non congruente +++"
                                        + "; trasmesso="
                                        + sendMessageId
                                        + ", ricevuto="
                                        + recMessageId);
                                receiveRetryOnError = true;
                            }
                            break;
                        }
                    case 201 : // Autorizzazione - 200 -Authorisation Request
                        {
                            if (recMessageId != 200) {
                                // Autorisation Reply
                                GpeLogger.logInformation(
                                    getClass(),
                                    "ERRORE: Message ID non congruente +++"
                                        + "; trasmesso="
                                        + sendMessageId
                                        + ", ricevuto="
                                        + recMessageId);
                                receiveRetryOnError = true;
                            }
                            break;
                        }
                    case 401 : // Autorizzazione Barcode - 400 - Authorisation Request
                        {
                            if (recMessageId != 400) {
                                // Autorisation Reply
                                GpeLogger.logInformation(
                                    getClass(),
                                    "ERRORE: Message ID non congruente +++"
                                        + "; trasmesso="
                                        + sendMessageId
                                        + ", ricevuto="
                                        + recMessageId);
                                receiveRetryOnError = true;
                            }
                            break;
                        }
                    case 405 : // risposta attesa: 410
                        {
                            if (recMessageId != 410) {
                                GpeLogger.logInformation(
                                    getClass(),
                                    "ERRORE: Message ID non congruente +++"
                                        + "; trasmesso="
                                        + sendMessageId
                                        + ", ricevuto="
                                        + recMessageId);
                                receiveRetryOnError = true;
                            }
                            break;
                        }
    
                    default :
                        break;
                }
    
                // The byte at index 23 separates status notifications (0xA8) from real replies,
                // and it is checked even when the ids matched.
                int recMessageType = receiveBuffer[23] & 0xFF;
    
                // notifica di stato (0xA8): non e' la risposta attesa
                if (recMessageType == 0xA8) {
                    int msgCode = 0;
                    receiveStatusNotification = true;
                    GpeLogger.logInformation(getClass(), "Ricevuto messaggio 0xA8");
                    // Layout: byte 24 is the notification type, byte 25 the text length, and the
                    // text starts at 26. For example, length 5 puts the text at 26..30.
                    int msgLen = receiveBuffer[25] & 0xFF;
                    byte[] txtMsg = new byte[msgLen];
                    for(int i = 0; i < msgLen; i++) {
                        txtMsg[i] = receiveBuffer[26 + i];
                    }
                    // estraggo la stringa
                    String messageToDisplay = new String(txtMsg);
                    GpeLogger.logInformation(getClass(), "Status notification : " + messageToDisplay);
                    int msgType = receiveBuffer[24] & 0xFF;
                    if(msgType == 1) {
                        // estrae il codice di stato che segue il testo
                        int clen = receiveBuffer[26 + msgLen] & 0xFF;
                        // The code byte comes after a length-prefixed field that follows the text.
                        // With msgLen 5 and clen 2, clen is at 31 and the code at 34. For other
                        // types msgCode stays 0.
                        msgCode = receiveBuffer[26 + msgLen + 1 + clen] & 0xFF;
                        GpeLogger.logInformation(getClass(), "Status notification code : " + Integer.toHexString(msgCode));
                    }
                    // valutare se il codice stampare o meno
                    // controllare che si tratti di un messaggio informativo
                    boolean filtraA8 = false;
                    // Type-0 notifications are dropped while the new-operation flag is 0, even if
                    // 0 is in the list.
                    if(enableNewOpNotif == 0 && msgType == 0) {
                        filtraA8 = true;
                    }
                    // Only codes in the configured list are shown, so an empty list drops all
                    // notifications. A type-0 notification that passes the filter needs 0 in the
                    // list.
                    if(inclusiveMessageList.contains(new Integer(msgCode)) && !filtraA8) {
                        GpeLogger.logInformation(getClass(), "Sending status notification to POS");
                        GpeMessageHandler.showMessageOnPosDisplay(messageToDisplay, msgCode);
                    }
                    else {
                        GpeLogger.logInformation(getClass(), "Ignoring status notification");
                    }
                }
                else {
                    receiveStatusNotification = false;
                }
                
                // Both a mismatched reply and a notification lead to another receive. Each wait
                // uses the full timeout again, so a steady stream of such packets keeps the loop
                // going.
                if(receiveRetryOnError || receiveStatusNotification) {
                    if(receiveRetryOnError) {
                        GpeLogger.logInformation(getClass(), "Pacchetto scartato = " + new PrintHexBuffer(msg.trim().getBytes()));
                    }
                    else {
                        GpeLogger.logInformation(getClass(), "Pacchetto = " + new PrintHexBuffer(msg.trim().getBytes()));
                    }
                    GpeLogger.logInformation(getClass(), "Riprovo a ricevere un'altro pacchetto +++");
                    
                    result = receivePacket(receiveBuffer, sendAndReceiveSocket, timeoutParam);
                }
            } while (receiveRetryOnError || receiveStatusNotification);
            
            // This is reached only after a packet that passed both id checks and was not 0xA8.
            if(flagACK && (retry > 0)) {
                GpeLogger.logInformation(getClass(), "FEEDBACK da " + tipoServer + " ricevuto.");
            }

        } catch (InterruptedIOException e) {
            if(flagACK && (retry > 0)) {
                GpeLogger.logInformation(getClass(), "ERRORE: FEEDBACK da SERVER non ricevuto!!!");
            }
            /**
             *   Timeout
             */
            if ((retry > 0) && (e.getMessage().indexOf("timed out") > -1 ) ) {
                // The whole request is sent again, not just the receive, because the recursive
                // call repeats the send.
                GpeLogger.logDebug(getClass(), "Comunicazione fallita ritento");

                // The socket is closed before recursing because the nested call binds the same
                // receive port, which would fail while this socket is still open. Setting it to
                // null stops the finally block from closing it twice.
                if (sendAndReceiveSocket != null) {
                    sendAndReceiveSocket.close();
                    sendAndReceiveSocket = null;
                }

                // For example, with retry 2 and no answer: the calls run with 2, 1 and then 0. The
                // last call reaches the else branch, so _usedRetries rises by 3.
                retry -= 1;
                _usedRetries++;
                result = sendAndReceive(packetToSend, retry, timeoutParam);
                
            } else {
                // A timeout with retries left never reaches this branch; that case recurses above.
                // This branch covers other interruptions and timeouts with retry at 0.
                _usedRetries++; // dato che sarà stato ritentato comunque

                // Because retry is forced to 0 when flagACK is false, the canned reply can come on
                // the first timeout for packets matching only the flagAC test.
                if(flagAC && (retry == 0) && (_flagOkOnMissingAck == 1)) {
                    // mi invento la risposta Abilita PIN variabile EPTS
                    byte[] simulatedAckFromEPTS = {0x32,0x30,0x30,0x30,0x30,0x30,0x30,0x31,0x30,0x30,0x30,0x30,0x31,0x30,0x30,0x30,0x30,0x30,0x30,0x30,0x33,0x00,0x03,(byte)0xE0,0x00,0x00};
                    return simulatedAckFromEPTS;
                }

                // For a packet that doesn't qualify for retries, one timeout is enough to get
                // here.
                throw new UdpDriverFeedbackException(e);
           }
        } catch (IOException e) {
            GpeLogger.logError(getClass(), "Problema di rete ");
            throw new UdpDriverIoException(e);

        } finally {
            // When a retry closed and nulled the socket, the recursive call owns its own socket,
            // so nothing is closed here.
            if (sendAndReceiveSocket != null) {
                sendAndReceiveSocket.close();

            } else {
                GpeLogger.logDebug(getClass(), "NON chiamo sendAndReceiveSocket.close()!!! dato che sendAndReceiveSocket è NULL!!!");
            }
        }
        GpeLogger.logDebug(getClass(), "Fine   metodo sendAndReceive");

        return result;
    }

    private byte[] receivePacket(byte[] receiveBuffer, DatagramSocket sendAndReceiveSocket, int timeout) throws 
            SocketException, 
            IOException {
        
            // A timeout of 0 makes receive block without limit, as DatagramSocket defines.
            // Otherwise a missed deadline throws SocketTimeoutException, an
            // InterruptedIOException.
            sendAndReceiveSocket.setSoTimeout(timeout); // mettere valore da property?

            DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
            
            receivePacket.setPort(_receivePort);

            sendAndReceiveSocket.receive(receivePacket);

            // Only the bytes actually received are copied, while the shared buffer keeps any
            // trailing bytes from earlier, longer packets.
            byte[] result = new byte[receivePacket.getLength()];
            System.arraycopy(receiveBuffer, 0, result, 0, result.length);

            return result;
    }

    private void sendPacket(byte[] packetToSend, DatagramSocket sendAndReceiveSocket)
        throws UnknownHostException, IOException {

        GpeLogger.logDebug(getClass(), "_sendIpAddress = " + _sendIpAddress);

        // The host name is looked up again on every send, so a change in DNS takes effect without
        // calling initialize again.
        InetAddress serverAddress = InetAddress.getByName(_sendIpAddress);

        // Il messaggio da inviare
        DatagramPacket sendPacket =
            new DatagramPacket(packetToSend, packetToSend.length, serverAddress, _sendPort);

        sendAndReceiveSocket.send(sendPacket);
    }

    /**
     * @see com.norsarel.gpe.epts.UdpDriverInterface#initialize(String, int, int, int)
     */
    public void initialize(
        String sendIpAddress, int sendPort, int receivePort, int flagOkOnMissingAck) {

        _sendIpAddress = sendIpAddress;
        _sendPort      = sendPort;

        // A receive port of 0 keeps the previous value. On a new instance that value is 0, which
        // makes DatagramSocket bind to any free port.
        if (receivePort != 0) {
            _receivePort = receivePort;
        }
        
        _flagOkOnMissingAck = flagOkOnMissingAck;

        GpeLogger.logDebug(getClass(), "inside UdpDriver.initialize: _sendIpAddress = " + _sendIpAddress);
    }
    
    /**
     * The count adds up over all calls on this instance.
     */
    public int getUsedRetries() {
        return _usedRetries;
    }
    
    /**
     * This must run before sendAndReceive gets a status notification, because that path reads
     * inclusiveMessageList.
     */
    static void readStaticConfig() {
        try {
            GpeLogger.logInformation(UdpDriver.class, "Reading inclusive status message list");
            GpeResourceReader_Generic resourceReader = new GpeResourceReader_Generic("gpe-lite");
            GpeLogger.logInformation(UdpDriver.class, "GpeResourceReader_Generic created");
            String inclist = resourceReader.readStringValue("StatusNotificationList", "");
            enableNewOpNotif = resourceReader.readIntValue("EnableNewOperationNotification", 0);
            GpeLogger.logInformation(UdpDriver.class, "inclusive status message list =" + inclist); 
            inclusiveMessageList = new ArrayList();
            int i;
            // Entries are two hex digits every three characters, and the third character is
            // skipped as a separator. For example "0A,1F" gives 10 and 31. An input like "0A,1"
            // fails on the second substring.
            for(i = 0; i < inclist.length(); i += 3) {
                String logmsg;
                inclusiveMessageList.add(
                    new Integer(Integer.parseInt(
                        logmsg = inclist.substring(i, i + 2), 
                        16)
                    )
                );
                GpeLogger.logInformation(UdpDriver.class, "Reading inclusive status message : " + logmsg);
            }
        } catch(Exception e) {
            // Any failure empties the list, so every status notification is ignored. An
            // enableNewOpNotif value that was already read stays set.
            inclusiveMessageList = new ArrayList();
            GpeLogger.logError(UdpDriver.class, "Error Reading inclusive status message list : " + e + " " + e.getMessage());
            GpeLogger.logError(UdpDriver.class, "NOW IGNORING ALL STATUS MESSAGES");
        }
    }
}
