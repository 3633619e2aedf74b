/*
 * Writes pinpad details to a file at most once per calendar day and otherwise reports a plain ping
 * success. The constructor picks a default path from the operating-system name, which the gpe-lite
 * setting PinpadInfoFilename can override. It then compares today's dd-MM-yyyy date with the Date
 * entry already in that file. Only when they differ does it overwrite the file with a header,
 * today's date and five pinpad fields. prepareCommandProcessor then returns the processor to
 * READY-STATE with a start command queued.
 */
package com.norsarel.gpe.epts;

import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.std.CommandProcessorInterface;
import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.GpeResourceReader_Generic;
import com.norsarel.gpe.std.MessageToPos_Success;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.PropertyResourceBundle;

public class WECResponse_PingPinpad extends AbstractWECResponse
{
	/**
	 * The writer and leggiDataRegistrata share this key, so renaming it on one side would make the
	 * file be rewritten on every ping.
	 */
	private static final String DATE_FIELD = "Date";
	private static final String HEADER1 = "##################################################################################";
	private static final String HEADER2 = "#  PinPadInfo";

	/**
	 * @param infoPinPad
	 *            (pinpad info fields: data from wec)
	 */
	public WECResponse_PingPinpad(byte [][] infoPinPad)
	{
		// If the OS name starts with neither W nor L and no setting is given, the path stays empty
		// and both reading and writing fail, with the failures only logged.
		String defaultFileName = "";

		if (System.getProperty("os.name").toUpperCase().startsWith("W"))
		{
			defaultFileName = "C:\\GD90\\SwVer\\PinPadInfo.sw";
		}
		else if (System.getProperty("os.name").toUpperCase().startsWith("L"))
		{
			defaultFileName = "/home/reg/gd90/swver/PinPadInfo.sw";
		}

		GpeResourceReader_Generic gpeResourceReader = new GpeResourceReader_Generic("gpe-lite");
		String fileName = gpeResourceReader.readStringValue("PinpadInfoFilename", defaultFileName);

		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		Date currentDate = new Date();
		// The date holds only day, month and year, so a second ping on the same day finds a match
		// and writes nothing.
		String oggi = formatter.format(currentDate);

		String dataRegistrata = leggiDataRegistrata(fileName);

		if (oggi.equals(dataRegistrata))
		{
			GpeLogger.logDebug(this.getClass(), "Pinpad info già scritte sul file " + fileName + " per il giorno " + oggi);
		}
		else
		{
            GpeLogger.logDebug(this.getClass(), "Data registrata nel file=" + dataRegistrata);
            GpeLogger.logDebug(this.getClass(), "Data di oggi            =" + oggi);
            GpeLogger.logDebug(this.getClass(), "Pinpad info non ancora scritte oggi");
			GpeLogger.logDebug(this.getClass(), "Scrivo pinpad info su " + fileName);
			// FileWriter without append replaces the whole file, so only the latest day's data is
			// kept.
			try (FileWriter f = new FileWriter(fileName))
			{
				f.write(HEADER1 + "\r\n");
				f.write(HEADER2 + "\r\n");
				f.write(HEADER1 + "\r\n");
				f.write(DATE_FIELD + "=" + oggi + "\r\n");
				// infoPinPad must hold at least five entries; a shorter array throws
				// ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
				// Each entry is decoded with the platform default charset.
				f.write("Manufacturer=" + new String(infoPinPad[0]) + "\r\n");
				f.write("Model=" + new String(infoPinPad[1]) + "\r\n");
				f.write("SerialNumber=" + new String(infoPinPad[2]) + "\r\n");
				f.write("FirmwareVersion=" + new String(infoPinPad[3]) + "\r\n");
				f.write("ApplicationVersion=" + new String(infoPinPad[4]) + "\r\n");
			}
			catch (IOException e)
			{
                GpeLogger.logError(this.getClass(), "Impossibile scrivere " + fileName + " - " + e);
			}
		}
	}

	private String leggiDataRegistrata(String fileName)
	{
		PropertyResourceBundle _resourceBundle;
		// The file is read as a properties file, which is why the writer uses key=value lines and
		// # header lines that the parser ignores as comments.
		try (FileInputStream fileInputStream = new FileInputStream(fileName))
		{
			_resourceBundle = new PropertyResourceBundle(fileInputStream);
			return _resourceBundle.getString(DATE_FIELD);
		}
		catch (Exception e)
		{
			_resourceBundle = null;
            GpeLogger.logError(this.getClass(), e);
			return new String();
		}
	}
	
	@Override
	public void addCommand(CommandProcessorInterface processor)
    {
		
    }

	@Override
	public MessageToPosInterface getMessageToPos()
	{
		MessageToPosInterface pingResult = new MessageToPos_Success();
		return pingResult;
	}

    @Override
    public void prepareCommandProcessor(CommandProcessorInterface commandProcessor)
    {
        commandProcessor.changeStatus("READY-STATE");
        commandProcessor.addCommand(commandProcessor.getGpeCommandFactory().createStart());
    }
}
