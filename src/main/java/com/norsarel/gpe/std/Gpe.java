/*
 * Acts as the GpeInterface entry point. init logs and records component versions, builds the
 * command factory and processor, queues a start command chosen by the UPB flags, starts the ping
 * thread through GpeCommand_Start, and sends a pinpad ping to record that device's version.
 * executeCommand passes each POS command to the processor and turns any Throwable into an
 * internal-error message followed by a re-init. It also starts the ping thread when the reply asks
 * for it. The UPB flags must be set before init to affect the component name and the start
 * command; the server-status getters delegate to the manager held in GpeCommand_Start.bsm.
 */
package com.norsarel.gpe.std;

import ComponentVersion.ComponentVersion_2;

import com.norsarel.gpe.CommandFromPos;
import com.norsarel.gpe.CommandFromPosFactory;
import com.norsarel.gpe.GpeInterface;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class Gpe implements GpeInterface{
	private static final String COMPONENTVERSION_NAME_GPE="GPE-LITE (GPE)";
	private static final String COMPONENTVERSION_NAME_UPB="GPE-LITE (UPB)";
	private static final String COMPONENTVERSION_DATE="17-09-2020";
	private static final String COMPONENTVERSION_VERSION="1.29.033";
	
	/**
	 * Set around the pinpad ping that init sends, so a failure there does not make executeCommand
	 * call init again.
	 */
	public static boolean duringInit=false;
	private CommandProcessorInterface _commandProcessor;
	private GpeCommandFactory _context;
	private int _posNumber;
	
	private boolean _flagUPBOffline;
	private boolean _flagUPB;
	
	public void init() {
		init(0);
	}


	/**
	 * The UPB flags add ONLINE or OFFLINE to the UPB name, so offline UPB gives "GPE-LITE (UPB)
	 * OFFLINE", and a ComponentVersionName resource overrides either name. A failure writing the
	 * version is logged and init carries on.
	 */
	public void init(int posNumber) {
		_posNumber = posNumber;
		//read phase
				String componentVersionName=COMPONENTVERSION_NAME_GPE;
				if(this._flagUPB==true) {
					componentVersionName=COMPONENTVERSION_NAME_UPB;
					if(this._flagUPBOffline==true) {
						//offline	
						componentVersionName+=" OFFLINE";
					} else {
						//online
						componentVersionName+=" ONLINE";
					}
				}
				GpeLogger.logInformation(getClass(), "Reading component version name");
				GpeResourceReader_Generic resourceReader=new GpeResourceReader_Generic("gpe-lite");
				componentVersionName=resourceReader.readStringValue("ComponentVersionName",componentVersionName);
				GpeLogger.logDebug(getClass(), "****************************************************************************************");
				GpeLogger.logDebug(getClass(), "****************************************************************************************");
				GpeLogger.logDebug(getClass(), componentVersionName+" "+COMPONENTVERSION_VERSION + "("+COMPONENTVERSION_DATE+")");
				GpeLogger.logDebug(getClass(), "****************************************************************************************");
				GpeLogger.logDebug(getClass(), "****************************************************************************************");
				GpeLogger.logDebug(getClass(), "****************************************************************************************");
				UdpDriver.readStaticConfig();
				try{
					ComponentVersion_2.writeComponentVersion(componentVersionName,COMPONENTVERSION_DATE,COMPONENTVERSION_VERSION);
				}catch(Throwable e){
					GpeLogger.logError(getClass(),"Errore chiamata a ComponentVersion.writeComponentVersion");
				}
				writeWEClientVersion();

				// Recreated on every init, including the re-init after an error, so commands
				// queued in the previous processor are dropped with it.
				_context=new GpeCommandFactory(posNumber);
				_commandProcessor=new CommandProcessor(_context);
				if(this._flagUPB==true) {
					_commandProcessor.addCommand(_context.createUPBStart(new Boolean(this._flagUPBOffline)));
					
				} else {
					_commandProcessor.addCommand(_context.createStart());
				}

				
				GpeCommand_Start.startPingThread();

				
				//write ComponentVersion with PinPad info
				writePinPadVersion();

	}
	
	
	/**
	 * The default path is chosen by an OS name starting with W or L; otherwise it is empty, and
	 * only the WeClientVersionIniFilename resource can supply it. The Zip value is converted from
	 * yyyy-MM-dd to dd-MM-yyyy. Any failure, such as a missing file or an unparsable date, is
	 * logged and nothing is written.
	 */
	private void writeWEClientVersion(){
		GpeLogger.logDebug(getClass(), "enter writeWEClientVersion");
		
		try{
			String defaultFileName="";
			if (System.getProperty("os.name").toUpperCase().startsWith("W")){
				defaultFileName="C:\\GD90\\WEClient\\WEversion.ini";
				}
			else if (System.getProperty("os.name").toUpperCase().startsWith("L")){
				defaultFileName="/home/reg/gd90/WEClient/WEversion.ini";
				}

			GpeResourceReader_Generic resourceReader=new GpeResourceReader_Generic("gpe-lite");
			String fileName=resourceReader.readStringValue("WeClientVersionIniFilename",defaultFileName);
			
			Properties properties=new Properties();
			try (InputStream file=new FileInputStream(fileName)) {
				properties.load(file);
			}
			
			String main=properties.getProperty("Main");
			String zip=properties.getProperty("Zip");
			SimpleDateFormat formatIn=new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat formatOut=new SimpleDateFormat("dd-MM-yyyy");
			String dateStr="";
			if (zip!=null){
				Date date=formatIn.parse(zip);
				dateStr=formatOut.format(date);
				}
			ComponentVersion_2.writeComponentVersion("WeClient",dateStr,main);
		}catch(Throwable e){
			GpeLogger.logError(getClass(),"Errore lettura a weclientversion.ini");
		}
		
		GpeLogger.logDebug(getClass(), "exit writeWEClientVersion");
	}
	
	private void writePinPadVersion(){
		GpeLogger.logDebug(getClass(), "enter writePinPadVersion");

		try{
			duringInit=true;
			// Runs through executeCommand so the reply follows the normal processor path, with
			// duringInit blocking the re-init on error.
			CommandFromPos commandFromPos=CommandFromPosFactory.createCommandFromPos_PingPinpad();
			executeCommand(commandFromPos);
			duringInit=false;
		}catch(Exception e){
			GpeLogger.logError(getClass(),"Error during writeComponentVersion of PinPad",e);
		}
		
		GpeLogger.logDebug(getClass(), "exit writePinPadVersion");
	}
	
	
	/**
	 * Any Throwable from the processor becomes an internal-error message followed by a full
	 * re-init with the same POS number, except during the pinpad ping that init itself sends.
	 */
	@Override
	public MessageToPosInterface executeCommand(CommandFromPos commandFromPos) {
		MessageToPosInterface messageToPos=null;
		if(commandFromPos!=null)
			GpeLogger.logDebug(getClass(), "CommandFromPos = " +commandFromPos.getClass().getName()+" "+commandFromPos.getMap());
		try{
			messageToPos= _commandProcessor.run(commandFromPos);
		
		}catch(Throwable e){
			GpeLogger.logFatal(getClass(), "Errore interno. Contattare un sistemista (eccezione non gestita dalle classi interne al Gpe!)", e);
			GpeLogger.logFatal(getClass(), "Commands into commandProcessor AFTER  calling \"run\": " +_commandProcessor);
			messageToPos=MessageToPos_Error.createInternalError("Errore interno. Contattare un sistemista", e);
			// Re-init reuses the stored POS number and is skipped during init's own pinpad ping,
			// which prevents an init, error, init loop.
			if (!duringInit) init(_posNumber);
			}
		GpeLogger.logDebug(getClass(), "messageToPos = " +messageToPos);
		// The reply can request the ping thread, so a processor command can start it without going
		// through init.
		if(messageToPos.isPingThreadToBeStarted()){
			GpeCommand_Start.startPingThread();
		}

		return messageToPos;
	}


	@Override
	public boolean isReadyToStart() {
		return _commandProcessor.isReadyToStart();
	}
	
	
	//UPB Slice
	public boolean getFlagUPB(){return _flagUPB;}
	public boolean getFlagUPBOffline(){return _flagUPBOffline;}
	public void setFlagUPB(boolean flagUPB){_flagUPB = flagUPB;}
	public void setFlagUPBOffline(boolean flagUPBOffline){_flagUPBOffline = flagUPBOffline;}

	/**
	 * Both status getters and the state-change getter read the shared manager in
	 * GpeCommand_Start.bsm, which the ping thread updates.
	 */
	public boolean getServerIsActive(){ return GpeCommand_Start.bsm.getEptsServerActive();}
	public boolean getUPBServerIsActive(){return GpeCommand_Start.bsm.getUPBServerActive();}
	
	public VariazioneStatoPing getVariazioneStatoPing(){return GpeCommand_Start.bsm.getVariazioneStatoPing();}
	
	/**
	 * Read from the resources on every call rather than cached; a missing key gives 0.
	 */
	public int getMaxNumberOfRetries() {
		GpeResourceReader_Generic resourceReader=new GpeResourceReader_Generic("gpe-lite");
		
		int retries = resourceReader.readIntValue("NumberOfRetriesForAck", 0);
		
		return retries;
		}
		

}
