/*
 * Typed reads from the map of POS data, each with a default when the key is missing: 0 for int and
 * long, an empty string, or a new empty array. A stored value of a different type from the one
 * requested makes the cast throw ClassCastException.
 */
package com.norsarel.gpe.std;

import java.util.Map;

public class DataMapFromPos {
   
    private Map _dataFromPos;
    
    DataMapFromPos(Map dataFromPos) {
        _dataFromPos = dataFromPos;
    }
    
    int getIntValue(String name) {
        Integer myInt = (Integer) _dataFromPos.get(name);
        if(myInt == null) {
            return 0;
        } else {
            return myInt.intValue();
        }
    }
    
    long getLongValue(String name) {
        Long myLong = (Long) _dataFromPos.get(name);
        if(myLong == null) {
            return 0;
        } else {
            return myLong.longValue();
        }
    }
    
    String getStringValue(String name) {
        String myString = (String) _dataFromPos.get(name);
        if(myString == null) {
            return "";
        } else {
            return myString;
        }
    }

    byte[] getByteArrayValue(String name) {
        byte[] myByteArray = (byte[]) _dataFromPos.get(name);
        // A stored non-empty array is returned as is, without a copy; a stored empty array is
        // replaced by a new empty one.
        if(myByteArray == null || (myByteArray.length == 0)) {
            return new byte[0];
        } else {
            return myByteArray;
        }
    }



}
