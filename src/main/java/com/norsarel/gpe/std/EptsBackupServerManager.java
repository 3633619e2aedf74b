/*
 * Reads a numbered list of UDP server endpoints and optional UPB settings from the "gpe-lite"
 * resources at construction, then runs a background thread that periodically pings the current
 * endpoint and the UPB endpoint. When a ping of the current endpoint fails, the thread rotates to
 * the next configured endpoint in round-robin order. Whenever reachability flips, it stores a
 * state-change record that callers consume once through getVariazioneStatoPing. The thread and its
 * callers share the active flags, the current server and that record. startThread must follow
 * construction, and stopThread signals the thread and waits at most twice the ping timeout for it
 * to exit.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.UPB_Response_Ping;
import com.norsarel.gpe.epts.WECResponseInterface;
import com.norsarel.gpe.epts.WECResponse_Ping;

import java.util.ArrayList;

public class EptsBackupServerManager{

	
	/**
	 * Configured endpoints as EptsServerData, in the order of their index keys starting from 1.
	 */
	ArrayList _ServerList=new ArrayList();
		/**
		 * Result of the latest ping of the current endpoint, written only by the ping thread.
		 */
		boolean _EptsServerActive = false;
		boolean _UPBServerActive = false;
	/**
	 * Only the value 1 makes startThread create the ping thread.
	 */
	int _winEptsServerPingEnabled=0;
	/**
	 * Current endpoint: the first configured one initially, then advanced by switchServer; stays
	 * null when no endpoint is configured.
	 */
	EptsServerData _LastServer=null;
	int _WinEptsPosUdpPort; 
	/**
	 * Held in milliseconds because initData multiplies the configured seconds by 1000.
	 */
	int _WinEptsServerPingTimeout;
	int _WinEptsServerPingFrequency;
	
	
	
	/**
	 * A change record is produced only when a ping result differs from this value, so a first
	 * failed ping yields a record and a first success does not.
	 */
	boolean _lastPing = true;// parto con true poi metto il primo ping, nel caso metto true, si genera poi un evento di variazione stato
	VariazioneStatoPing _variazioneStatoPing;
	// Guards _variazioneStatoPing between the ping thread and the POS; not the manager's own lock,
	// which stopThread holds while it joins the ping thread.
	private final Object _variazioneStatoPingLock = new Object();
	/**
	 * Returns a copy of the pending record and clears it, so each change is delivered at most
	 * once, and null when nothing changed since the last call; doing both under the lock keeps a
	 * record written by the ping thread in between from being lost.
	 */
	public VariazioneStatoPing getVariazioneStatoPing() {
		VariazioneStatoPing tmpObj = null;
		synchronized (_variazioneStatoPingLock) {
		if (_variazioneStatoPing!=null){
			tmpObj = new VariazioneStatoPing(_variazioneStatoPing);
		}
		_variazioneStatoPing = null;
		}
		return tmpObj;
	}

	
	
	String _UPBAddress = null;
	int _UPBEnabled=0;
	int _UPBPort; //socket port number of UPB. es. 20501. (it can be any port not yet taken)
	int _UPBServerPingTimeout;
	int _UPBPosUdpPort; //socket port number of this pos. es. 20400
	
		PingThread _PingThread=null;
	private int _posNumber;
	

	public  EptsBackupServerManager () {
		// leggo i dati
		initData();
	}

	/**
	 * Creates at most one thread while a reference exists, and only when pinging is enabled;
	 * posNumber is stored on every call and used by each client the thread builds.
	 */
	public void startThread(int posNumber) {
		_posNumber = posNumber;
		if(_PingThread==null && _winEptsServerPingEnabled==1){
			GpeLogger.logDebug(getClass(), "Start ping thread");
			_PingThread=new PingThread();
			_PingThread.start();
		}
	}

	
	/**
	 * With the default 2-second timeout the join waits up to 4000 ms, and the thread checks its
	 * flag every 250 ms. An interrupt while waiting is rethrown as RuntimeException and leaves
	 * _PingThread set. Otherwise the reference is cleared whether or not the thread has finished.
	 */
	public synchronized void stopThread(){
		if(_PingThread!=null){
			GpeLogger.logDebug(getClass(), "Stop ping thread");
			_PingThread.setStopThread(true);
			try {
				_PingThread.join(_WinEptsServerPingTimeout * 2);
			} catch (InterruptedException e) {
				GpeLogger.logError(getClass(), "Eccezione: " , e);
				throw new RuntimeException (e.getMessage());
			}
			GpeLogger.logDebug(getClass(), "Ping thread stopped. join successful");
			_PingThread=null;
		}
	}
	
	
	/**
	 * This getter and the port getter each read the current endpoint, which the ping thread may
	 * change between the two calls.
	 */
	public String getWinEptsUdp() {
		GpeLogger.logDebug(getClass(), "Server address = "+_LastServer.address);
		return _LastServer.address;
	}

	public int getWinEptsUdpPort() {
		GpeLogger.logDebug(getClass(), "Server port = "+_LastServer.port);
		return _LastServer.port;
	}

	public boolean getEptsServerActive(){
		return _EptsServerActive;
		}
	public boolean getUPBServerActive(){
		return _UPBServerActive;
		}

	
	/**
	 * Defaults when keys are absent: pinging off, timeout 2 s, frequency 10 s.
	 */
	private void initData(){
		int serverIndex=0;
		GpeResourceReader_Generic resourceReader=null;
		boolean endList=false;
		
		resourceReader=new GpeResourceReader_Generic("gpe-lite");
		
		_winEptsServerPingEnabled=resourceReader.readIntValue("WEC_WinEPTSPingEnabled", 0);
		_WinEptsServerPingTimeout=resourceReader.readIntValue("WEC_WinEPTSPingTimeout", 2) * 1000; //e' in secondi
		_WinEptsServerPingFrequency=resourceReader.readIntValue("WEC_WinEPTSPingFrequency", 10) * 1000; //e' in secondi
		_WinEptsPosUdpPort=resourceReader.readIntValue("PosUdpPort");

		// Reads WEC_IPAddress_n and WEC_Port_n for n = 1, 2, ... and stops at the first index
		// whose address is null or whose port is not positive, so entries 1, 2 and 4 yield two
		// servers.
		do{
			serverIndex++;
			String winEptsUdp;
			int winEptsUdpPort;
			winEptsUdp=resourceReader.readStringValue("WEC_IPAddress_" + serverIndex);
			winEptsUdpPort=resourceReader.readIntValue("WEC_Port_" + serverIndex);
			if ((winEptsUdp==null)||(winEptsUdpPort<=0))
				endList=true;
			else{
				EptsServerData server =new EptsServerData(winEptsUdp, winEptsUdpPort);
				_ServerList.add(server);
				if (_LastServer==null)
					_LastServer=server;
			}
		}while(!endList);

		
		
		resourceReader=new GpeResourceReader_Generic("gpe-lite");
		
		// The UPB target uses the same address and port as the first list entry, and the same
		// local PosUdpPort.
		_UPBEnabled=resourceReader.readIntValue("WEC_UPBPingEnabled");
		if(_UPBEnabled>0) {
			 _UPBAddress=resourceReader.readStringValue("WEC_IPAddress_1",null);// KEY has index 1
			 _UPBPort=resourceReader.readIntValue("WEC_Port_1"); // KEY has index 1
			 _UPBPosUdpPort=resourceReader.readIntValue("PosUdpPort");
			 _UPBServerPingTimeout=resourceReader.readIntValue("WEC_UPBPingTimeout",2) * 1000; //e' in secondi
			 
		}
	}
	
	/**
	 * Moves to the entry after the current one and wraps around, so with three servers index 2
	 * goes to 0; if the current one is absent, indexOf gives -1 and index 0 is chosen.
	 */
	private void switchServer(){
		int index=0;
		if (_LastServer!=null)
			index=_ServerList.indexOf(_LastServer);
		index=(index+1) % _ServerList.size();
		_LastServer=(EptsServerData)_ServerList.get(index);
		GpeLogger.logDebug(getClass(), "Switch to new Server: "+_LastServer.address);
	}

	private class EptsServerData{
		String address;
		int port;
		EptsServerData(String address, int port) {
			this.address = address;
			this.port = port;
		}
	}
	
	private class PingThread extends Thread{

		/**
		 * Accessed only through the synchronized accessors, so the stop request made by stopThread
		 * is visible to the loop.
		 */
		boolean stopThread=false;
		
		private synchronized void setStopThread(boolean value){
			stopThread=value;
		}
		
		private synchronized boolean getStopThread(){
			return stopThread;
		}
		
		public void run(){
			
			// Each cycle runs a short pause, the configured start delay, the endpoint ping with
			// failover, the UPB ping and then the frequency wait, checking the stop flag between
			// steps and after every 250 ms slice.
			while (!getStopThread()) { //continue until the thread is stopped
				try {
					sleep(250);
					} catch (Exception e) { } // NON FARE NULLA SE ERRORE
				
				if (getStopThread()) {
					GpeLogger.logDebug(getClass(), "Ping thread stopped. checkpoint A");
					break;}
				
				GpeLogger.logDebug(getClass(), "Sleep before start");	
				GpeResourceReader_Generic resourceReader=new GpeResourceReader_Generic("gpe-lite");
				
				// the start delay is read again on every check of the loop
				for(int cnt  = 0; cnt <= resourceReader.readIntValue("WEC_PingStartDelay", 0)*1000/250 ;cnt++){
					try {
						sleep(250);
				        } catch(InterruptedException e) {
				        	GpeLogger.logDebug(getClass(),"Sleep before start has beeen interrupted");
				        }

					if (getStopThread()) {
						GpeLogger.logDebug(getClass(), "Ping thread stopped. checkpoint E");
						GpeLogger.logDebug(getClass(), "Ping thread stopped. delay interrupted @" + cnt*250    + " msec."); 
						break;}
					}	
				
				if (getStopThread()){
					GpeLogger.logDebug(getClass(), "Ping thread stopped. checkpoint F");
					break;
				}
				

				GpeLogger.logDebug(getClass(), "Ping thread sleeping before start done.");

				// On failure the thread switches endpoint before building the record, so the
				// record carries the address to be tried next rather than the one that failed.
				_EptsServerActive=pingEPTSServer();
				GpeLogger.logDebug(getClass(), "Ping server "+_LastServer.address+" = "+_EptsServerActive);
				if (!_EptsServerActive) {
					switchServer();	
					if(_lastPing) {
						synchronized (_variazioneStatoPingLock) { _variazioneStatoPing = new VariazioneStatoPing(_LastServer.address, _EptsServerActive); }
						_lastPing = false;
						}
					}
				else {
					if(!_lastPing) {
						synchronized (_variazioneStatoPingLock) { _variazioneStatoPing = new VariazioneStatoPing(_LastServer.address, _EptsServerActive); }
						_lastPing = true;
						}
					}
				
				try {
					sleep(250);
					} catch (Exception e) { } // NON FARE NULLA SE ERRORE
				
				if (getStopThread()) {
					GpeLogger.logDebug(getClass(), "Ping thread stopped. checkpoint B");
					break;}	
				
				_UPBServerActive=pingUPBServer();

				try {
					sleep(250);
					} catch (Exception e) { } // NON FARE NULLA SE ERRORE
				
				if (getStopThread()) {
					GpeLogger.logDebug(getClass(), "Ping thread stopped. checkpoint C");
					break;}		
				


				final int SLEEP_FRAGMENT_MILLIS    = 250;
				
				// With the default 10000 ms this gives 40, and the inclusive loop sleeps 41
				// slices, about 10.25 s.
				int sleepFramgmentCount=_WinEptsServerPingFrequency / SLEEP_FRAGMENT_MILLIS;
				
				for(int cnt  = 0; cnt <= sleepFramgmentCount;cnt++){
					try {
						sleep(SLEEP_FRAGMENT_MILLIS);
				        } catch(InterruptedException e) {
				        	GpeLogger.logDebug(getClass(),"Sleep has beeen interrupted");
				        }

					if (getStopThread()) {
						GpeLogger.logDebug(getClass(), "Ping thread stopped. checkpoint D");
						GpeLogger.logDebug(getClass(), "Ping thread stopped. delay interrupted @" + cnt*SLEEP_FRAGMENT_MILLIS    + " msec."); 
						break;}
					} 
				GpeLogger.logDebug(getClass(), "Ping thread delay done.");
				}
			GpeLogger.logDebug(getClass(), "Ping thread : exit while");
			}
		
		/**
		 * Builds a new client for each ping with no retries, so one unanswered request counts as
		 * down; only a WECResponse_Ping reply counts as reachable, and a pending stop returns
		 * false without sending.
		 */
		private boolean pingEPTSServer() {
			if(_LastServer==null) {
				return false;
			}
			WECClient client = new WECClient(new UdpDriver(), _posNumber);
			client.setUdpConfig(_LastServer.address, _LastServer.port, _WinEptsPosUdpPort);
			client.setNumberOfRetries(0);

			boolean returnValue=false;
			if (!getStopThread()){
				GpeLogger.logInformation(getClass(), "-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*");
				GpeLogger.logInformation(getClass(), "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
				
				GpeLogger.logInformation(getClass(), "PING EPTS -- INIZIO");

				WECResponseInterface resp=client.sendRequest(new WECRequest_Ping());
				if(resp instanceof WECResponse_Ping)
					returnValue=true;
				else
					returnValue=false;
				if(returnValue) {
					GpeLogger.logInformation(getClass(), "PING EPTS -- FINE - OK");					
					} else {
						GpeLogger.logInformation(getClass(), "PING EPTS -- FINE - ERRORE");	
					}
				GpeLogger.logInformation(getClass(), "vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");	
				GpeLogger.logInformation(getClass(), "-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*");					
				}
			
			return returnValue;
			}

		/**
		 * Same pattern as pingEPTSServer, using the UPB settings and a UPB_Response_Ping reply;
		 * returns false when there is no address, when UPB is disabled or when a stop is pending.
		 */
		private boolean pingUPBServer() {
			
				if(_UPBAddress!=null && _UPBEnabled!=0) {

				    WECClient client = new WECClient(new UdpDriver(), _posNumber,true);
					client.setUdpConfig(_UPBAddress, _UPBPort, _UPBPosUdpPort);
					client.setNumberOfRetries(0);

					boolean returnValue=false;
					if (!getStopThread()){
						GpeLogger.logInformation(getClass(), "-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*");
						GpeLogger.logInformation(getClass(), "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
						GpeLogger.logInformation(getClass(), "PING UPB --- INIZIO");
						

				        
						WECResponseInterface resp=client.sendRequest(new UPB_Request_Ping());
						if(resp instanceof UPB_Response_Ping)
							returnValue=true;
						else
							returnValue=false;
						if(returnValue) {
							GpeLogger.logInformation(getClass(), "PING UPB --- FINE - OK");
							} else {
								GpeLogger.logInformation(getClass(), "PING UPB --- FINE - ERRORE");
							}
	
						GpeLogger.logInformation(getClass(), "vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
						GpeLogger.logInformation(getClass(), "-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*");
						return returnValue;
					} else {
						return false;}}
				return false;}}}
