/*
 * Runs the queue of commands that handles one request from the POS. run first checks the request
 * against the current GPE state and against the request's own validation. On failure it returns to
 * READY-STATE, empties the queue and queues only a start command. Otherwise it executes the queued
 * commands in order until none remain. Response objects and commands steer the next cycle by
 * calling addCommand and changeStatus on this processor.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.CommandFromPos;
import com.norsarel.gpe.MessageToPosInterface;
import com.norsarel.gpe.MessageToPos_Error;

import java.util.LinkedList;
import java.util.Map;

public class CommandProcessor implements CommandProcessorInterface {

	/**
	 * Commands run in insertion order; a command may append more while the queue is being drained,
	 * and those run in the same pass.
	 */
	LinkedList _commandList = new LinkedList();
	private GpeCommandFactory _context;
	private Map _dataFromPos;
	private GpeStatus _gpeState;

	public CommandProcessor(GpeCommandFactory context) {
		_context = context;
		_gpeState = new GpeStatus();
	}

	public void addCommand(GpeCommandInterface command) {
		GpeLogger.logInformation(getClass(), "command = " + command.getClass());
		_commandList.add(command);
	}

	public MessageToPosInterface run(CommandFromPos commandFromPos) {
		MessageToPosInterface errorMessage;
		
		errorMessage = validateCommandFromPos(commandFromPos);
		if (!(errorMessage instanceof MessageToPos_NullMessage)) {
			changeStatus("READY-STATE");
			_commandList.clear();
			addCommand(_context.createStart());
			return errorMessage;
			
		} else {
			// The POS data is stored before any command runs, so commands can reach it through
			// getDataFromPos as well as through their argument.
			_dataFromPos = commandFromPos.getMap();
			
			GpeCommandInterface nextCommand = null;
			while (!_commandList.isEmpty()) {

				nextCommand = (GpeCommandInterface) _commandList.removeFirst();
				nextCommand.execute(_dataFromPos, this);
			}
						
			// Only the last command executed produces the reply; at least one command must be
			// queued when run is called, or nextCommand is still null here.
			return nextCommand.postExecute(this);
		}		
	}

	public GpeCommandFactory getGpeCommandFactory() {
		return _context;
	}

	public Map getDataFromPos() {
		return _dataFromPos;
	}

	/**
	 * True only when the head of the queue is a GpeCommand_Start; an empty queue gives false.
	 */
	public boolean isReadyToStart() {
		if (_commandList.size() > 0) {
			if (_commandList.getFirst() instanceof GpeCommand_Start) {
				return true;
			}
		}
		return false;
	}
	
	public String toString() {
		return _commandList.toString();
	}
	

	/**
	 * Metodo che si occupa di effettuare tutti i tipi di controllo sul
	 * commandFromPos (ovvero quelli previsti dallo stato della macchina GPE e
	 * quelli "intrinsechi" fatti internamente dal commandFromPos) Torna un
	 * messaggio di errore in base agli errori rilevati, oppure un
	 * MessageToPos_NullMessage se non ce ne sono
	 **/
	private MessageToPosInterface validateCommandFromPos(CommandFromPos commandFromPos) {
		String errorMessages;

		if (commandFromPos == null) {
			return MessageToPos_Error.createCommandFromPosError("Errore POS: CommandFromPos == null");
		}
		
		// An empty string from either check means no problem; the state check comes first, so a
		// request the state rejects is never asked to validate itself.
		errorMessages = _gpeState.validateCommandFromPos(commandFromPos.getClass());
		if (errorMessages.length() != 0) {
			return MessageToPos_Error.createCommandFromPosError(errorMessages);
		}
		errorMessages = commandFromPos.validate();
		if (errorMessages.length() != 0) {
			return MessageToPos_Error.createCommandFromPosError(errorMessages);
		}
		return new MessageToPos_NullMessage();
	}


	public void changeStatus(String status) {
		_gpeState.changeStatus(status);
	}
}
