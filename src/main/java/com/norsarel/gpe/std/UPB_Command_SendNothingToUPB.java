/*
 * Command that sends nothing: execute does nothing. postExecute moves the processor to
 * READY-STATE, queues a new UPB start command with the stored offline flag and returns the stored
 * POS message.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosInterface;

import java.util.Map;

public class UPB_Command_SendNothingToUPB implements GpeCommandInterface {
    private MessageToPosInterface _messageToPos;
    private Boolean _flagUPBOffline;

    //Constructor with MessageToPos
    public UPB_Command_SendNothingToUPB( MessageToPosInterface messageToPos, boolean flagUPBOffline ) {
        _messageToPos = messageToPos;
        _flagUPBOffline = new Boolean( flagUPBOffline );
    }

    //Constructor without MessageToPos
    public UPB_Command_SendNothingToUPB( boolean flagUPBOffline ) {
        // _messageToPos stays null here, so postExecute returns null.
        _flagUPBOffline = new Boolean( flagUPBOffline );
    }

    @Override
    public void execute( Map dataFromPos, CommandProcessorInterface commandProcessor ) {
        //We do nothing.
    }

    @Override
    public MessageToPosInterface postExecute( CommandProcessorInterface commandProcessor ) {
        commandProcessor.changeStatus( "READY-STATE" );
        commandProcessor.addCommand(
                commandProcessor.getGpeCommandFactory().createUPBStart( _flagUPBOffline ) );

        return _messageToPos;
    }
}
