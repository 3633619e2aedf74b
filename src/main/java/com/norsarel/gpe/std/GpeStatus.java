/*
 * Keeps the GPE's current state among three named states and checks whether a command class
 * received from the POS may run in it. The constructor maps each command class name to the one
 * state in which it is accepted. It also builds, for each state, a text listing those commands for
 * use in error messages. validateCommandFromPos compares a command's state with the current one,
 * changeStatus moves the current state, and the state starts as READY-STATE.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.CommandFromPos_Abort;
import com.norsarel.gpe.CommandFromPos_CardStatus;
import com.norsarel.gpe.CommandFromPos_InitializePinpadWithEpts;
import com.norsarel.gpe.CommandFromPos_InitializePinpadWithoutEpts;
import com.norsarel.gpe.CommandFromPos_Payment;
import com.norsarel.gpe.CommandFromPos_PingEpts;
import com.norsarel.gpe.CommandFromPos_PingPinpad;
import com.norsarel.gpe.CommandFromPos_ReadCardOnly;
import com.norsarel.gpe.CommandFromPos_ResponseAck;
import com.norsarel.gpe.CommandFromPos_ResponseNack;
import com.norsarel.gpe.CommandFromPos_ResponseToChoice;
import com.norsarel.gpe.CommandFromPos_ResponseToPanChecking;
import com.norsarel.gpe.CommandFromPos_Return;
import com.norsarel.gpe.CommandFromPos_Void;
import com.norsarel.gpe.CommandFromPos_Withdraw;
import com.norsarel.gpe.UPB_CommandFromPos_Authorization;
import com.norsarel.gpe.UPB_CommandFromPos_Confirm;
import com.norsarel.gpe.UPB_CommandFromPos_ResponseToChoice;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class to describe in detail the automaton of the GPE status.
 * - GPE status and allowed POS commands in every status
 */
public class GpeStatus {
    
    /**
     * These names are the keys of _states and the values of _commandsFromPos; changeStatus accepts
     * only these three.
     */
    public final static String STATE_READY="READY-STATE";
    public final static String STATE_WAITCHOICE="WAITCHOICE-STATE";
    public final static String STATE_WAITPANRESULT="WAITPANRESULT-STATE";

    /**
     * Maps each state name to the descriptive list of its allowed commands, built in the
     * constructor.
     */
    private Map _states;
    /**
     * Maps each command class name to the single state in which that command is allowed; a class
     * can map to only one state.
     */
    private Map _commandsFromPos;
    private String _currentStatus = STATE_READY;

    public GpeStatus() {
        
        _states = new HashMap();
        _states.put(STATE_READY, "");
        _states.put(STATE_WAITCHOICE, "");
        _states.put(STATE_WAITPANRESULT, "");
        
        _commandsFromPos = new HashMap();
        _commandsFromPos.put(CommandFromPos_Payment.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_Void.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_Withdraw.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_Return.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_InitializePinpadWithEpts.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_CardStatus.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_ReadCardOnly.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_InitializePinpadWithoutEpts.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_PingEpts.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_PingPinpad.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_Abort.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_ResponseAck.class.getName(), STATE_READY);
        _commandsFromPos.put(CommandFromPos_ResponseNack.class.getName(), STATE_READY);

        _commandsFromPos.put(CommandFromPos_ResponseToChoice.class.getName(), STATE_WAITCHOICE);

        _commandsFromPos.put(CommandFromPos_ResponseToPanChecking.class.getName(), STATE_WAITPANRESULT);

        _commandsFromPos.put(UPB_CommandFromPos_Authorization.class.getName(), STATE_READY);
        _commandsFromPos.put(UPB_CommandFromPos_Confirm.class.getName(), STATE_READY);
        _commandsFromPos.put(UPB_CommandFromPos_ResponseToChoice.class.getName(), STATE_WAITCHOICE);

        // Replaces each empty value with a header. Putting an existing key only changes its value,
        // so doing it while iterating keySet is allowed.
        Collection statesCollection = _states.keySet();
        Iterator iter = statesCollection.iterator();
        while (iter.hasNext()) {
            String stateName = (String)iter.next();
            _states.put(stateName, "Allowed CommandFromPos in state \"" + stateName + "\" are: \n");
        }
        // Appends one line per command to the text of its state; for example,
        // CommandFromPos_ResponseToPanChecking is the only line under WAITPANRESULT-STATE. Line
        // order follows HashMap iteration, not the order of the puts.
        Collection commandsFromPosCollection = _commandsFromPos.keySet();
        Iterator iter1 = commandsFromPosCollection.iterator();
        while (iter1.hasNext()) {
            String commandFromPos = (String)iter1.next();
            String stateName = (String)_commandsFromPos.get(commandFromPos);
            String posCommands = (String)_states.get(stateName);
            posCommands = posCommands + "   - " + commandFromPos + "\n";
            _states.put(stateName, posCommands);
        }

        GpeLogger.logDebug(getClass(),STATE_READY + " -> " + _states.get(STATE_READY));
        GpeLogger.logDebug(getClass(),STATE_WAITCHOICE + " -> " + _states.get(STATE_WAITCHOICE));
        GpeLogger.logDebug(getClass(),STATE_WAITPANRESULT + " -> " + _states.get(STATE_WAITPANRESULT));
    }
    
    /**
     * Returns "" when the command may run in the current state, otherwise a non-empty error text.
     * Example: in WAITCHOICE-STATE, CommandFromPos_Payment maps to READY-STATE, so the sequence
     * error is returned along with the list of commands allowed in WAITCHOICE-STATE.
     */
    public String validateCommandFromPos(Class commandFromPos) {

        // To know the automaton which GPE state represents a POS command
        String stateCommandAllowed = (String)_commandsFromPos.get(commandFromPos.getName());
        // A class absent from _commandsFromPos is reported as an internal error rather than a
        // sequence error.
        if (stateCommandAllowed == null) {
            return new String("GPE Internal error. The CommandFromPos " +
            "\"" + commandFromPos.getName() + "\" is not linked to any GPE state!!!");
        }
        // If the command is allowed in the current GPE state, we return an
        // empty string: otherwise we return a complete error string
        if (stateCommandAllowed.equals(_currentStatus))
            return "";
        else {
            String result = 
                "POS sequence error. The CommandFromPos " + 
                "\"" + commandFromPos.getName() + "\" " +
                "is not allowed in this GPE status.\n" + _states.get(_currentStatus);
            return result;
        }
    }
    
    /**
     * Only the three known state names are accepted; any other name is logged, leaves the current
     * state unchanged and returns false. The command table is not consulted, so any known state
     * can follow any other.
     */
    public boolean changeStatus(String newStatus) {

        String stateCommands = (String)_states.get(newStatus);
        if (stateCommands != null) {
            _currentStatus = newStatus;
            return true;
        }
        else {
            GpeLogger.logError(getClass(), "GPE internal error: invalid call to changeStatus(\"" + newStatus + "\")");
            return false;
        }
    }
    
    public String getStatus() {
        return _currentStatus;
    }
}
