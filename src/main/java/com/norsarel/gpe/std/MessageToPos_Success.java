/*
 * Reports a plain success to the POS as a map holding Result "SUCCESS" and a retry count, passed
 * to the handler's success callback. The ping thread is requested to start.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.MessageToPosHandlerInterface;
import com.norsarel.gpe.MessageToPosInterface;

import java.util.HashMap;
import java.util.Map;

public class MessageToPos_Success implements MessageToPosInterface
{
    private Map map = new HashMap();
    

    public MessageToPos_Success()
    {
    	// Without a count, UsedRetries is stored as -1.
    	this(-1);
    }

	public MessageToPos_Success(int usedRetries)
	{
		this.map.put("Result", "SUCCESS");
		this.map.put("UsedRetries", new Integer(usedRetries));
	}

	
	public void process(MessageToPosHandlerInterface messageHandler) 
	{
		messageHandler.toPosHandleSuccess(this.map);
	}

	
	public boolean isPingThreadToBeStarted() 
	{
		return true;
	}
}
