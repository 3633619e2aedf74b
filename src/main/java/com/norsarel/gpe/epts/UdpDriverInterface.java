/*
 * Declares the UDP transport the requests use. A driver is initialized with a host, a port, a
 * receive port and a receive buffer length. It can then send, receive with a timeout, or send and
 * receive in one call with retries. It also reports a count of used retries.
 */
package com.norsarel.gpe.epts;

public interface UdpDriverInterface
{
  /**
   * Send request and receive response
   */
  byte[] sendAndReceive( byte[] request, int timeout, int retries )
      throws UdpDriverIoException, UdpDriverFeedbackException;

  /**
   * Send data
   */
  void send( byte[] response )
      throws UdpDriverIoException;

  /**
   * Receive data
   */
  byte[] receive( int timeout )
      throws UdpDriverIoException, UdpDriverFeedbackException;

  /**
   * Initialize the driver
   */
  void initialize( String hostIpAddress,
                   int port,
                   int receivePort,
                   int receiveBufferLen );


  int getUsedRetries();
}
