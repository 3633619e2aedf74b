package com.norsarel.gpe.std;

import com.norsarel.gpe.CommandFromPos;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.Map;

public interface CommandProcessorInterface {

	/**
	 * Add a command to the command list
	 * 
	 * @param command
	 */
	public abstract void addCommand(GpeCommandInterface command);

	/**
	 * It runs the command list, insert the data from pos and return the answer to pos
	 * 
	 * @param commandFromPos
	 */
	public abstract MessageToPosInterface run(CommandFromPos commandFromPos);

	/**
	 * In CommandProcessor this is the map from the last run that passed validation, or null before
	 * one.
	 */
	public abstract Map getDataFromPos();

	public abstract GpeCommandFactory getGpeCommandFactory();

	public abstract boolean isReadyToStart();

	public void changeStatus(String status);

}
