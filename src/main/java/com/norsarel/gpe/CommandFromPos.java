package com.norsarel.gpe;

import java.util.Map;

/**
 * This class models a command from POS. Each CommandFromPos object is a wrapper around _map.
 */
public abstract class CommandFromPos
{
  /**
   * HashMap containing data.
   */
  protected Map _map;
  
  /**
   * Returns the data contained within a HashMap.
   * 
   * @return HashMap holding the command data
   */
  public final Map getMap()
  {
    // Returns the live map, not a copy, so setter calls made later still show through.
    return(_map);
  }
  
  /**
   * Checks that all values are ok: each concrete class implements this method
   * for validating the relative command received from POS.
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */ 
  public abstract String validate();
  
  /**
   * Validates a field
   * 
   * @param fieldName field name
   * 
   * @return String empty if ok, otherwise String giving the reason why validation failed
   */ 
  protected String validateMapField(String fieldName)
  {
    // A key stored with a null value also counts as missing.
    if (_map.get(fieldName) == null)
    {
      // The trailing newline keeps one message per line when several results are concatenated.
      return(new String(this.getClass() + ".validateMapField - Missing field \"" + fieldName + "\"\n"));
    }
    else
    {
      return("");
    }
  }
}
