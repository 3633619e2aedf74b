/*
 * Builds a UPB authorization request for the POS as a map tagged with PosCommand
 * "UPB-AUTHORIZATION". Setters store boxed ints or strings under lowercase keys. validate checks
 * the nine required keys; department and item description are optional. appendExtradataTag grows
 * the "extraData" byte array one tag-length-value record at a time. Each call copies the old
 * buffer into a new one and stores the result, so records stay in the order they were appended.
 */
package com.norsarel.gpe;

import com.norsarel.gpe.std.GpeLogger;
import com.norsarel.gpe.std.PrintHexBuffer;

import java.util.HashMap;

/**
  *  Autorizzazione UPB
  */
public class UPB_CommandFromPos_Authorization extends CommandFromPos {

    public UPB_CommandFromPos_Authorization() {
        _map = new HashMap();
        _map.put("PosCommand", "UPB-AUTHORIZATION");
    }
    
    public String validate() {
        
        String error = "";

        // Each result is joined in field order, so the returned text combines whatever
        // validateMapField reports for each key.
        error += validateMapField("transno");        
        error += validateMapField("operationtype");
        error += validateMapField("amount");
        error += validateMapField("providerid");
        error += validateMapField("productid"); 
        error += validateMapField("userdatatype");
        error += validateMapField("userdata");
        error += validateMapField("cashier");
        error += validateMapField("receiptno");          
        
        return error;
    }

    public void setTransNo(int transNo) {
        _map.put("transno", new Integer(transNo));
    }
    
    
    public void setOperationType(int operationType) {
    	_map.put("operationtype", new Integer(operationType));
    }


    public int getOperationType() {
      // Unboxing throws NullPointerException if setOperationType was never called, and
      // ClassCastException if the entry holds a non-Integer.
      return ((Integer) _map.get("operationtype")).intValue();
    }

    public void setAmount(int amount) {
        _map.put("amount", new Integer(amount));
    }
    
    public void setCashier(int cashier) {
        _map.put("cashier", new Integer(cashier));
    }
 
    public void setUserdataType(int userDataType) {
        _map.put("userdatatype", new Integer(userDataType));
    }
      
    public void setUserdata(String userData) {
            GpeLogger.logDebug(this.getClass(), "Jeeg userdata passato dal POS = " + userData);
         _map.put("userdata", userData);
    }
    
    public void setProductId(String productId) {
        _map.put("productid", productId);
    }

    public void setProviderId(int providerId) {
        _map.put("providerid", new Integer(providerId));
    }
    
    public void setReceiptNo(int receiptNo) {
        _map.put("receiptno", new Integer(receiptNo));
    }   
    
    
    public void setDept(String deptNo)
    {
        _map.put("deptno", deptNo);
    }

    public void setItemDesc(String itemDesc) {
        _map.put("itemdesc", itemDesc);
    }
        
    
    public void setExtradata(byte[] extraData) {
      _map.put("extraData", extraData);
    }

    // appends a tag, a one-byte length and the value to the extra data
    public void appendExtradataTag(byte[] theTag, byte[] theTagValue) {
      GpeLogger.logDebug(this.getClass(), "appendExtradataTag");

      byte theTagValueLenght[] = new byte[1];
      // The cast keeps only the low 8 bits of the length, so a 300-byte value is recorded as 44.
      theTagValueLenght[0] = (byte)theTagValue.length;
      byte currentExtraData[] = (byte[])_map.get("extraData");

      byte _extraData[] = null;
      // First append: the new buffer is just tag, length byte and value. For example, a 2-byte tag
      // with a 3-byte value gives 6 bytes.
      if (currentExtraData == null) {
        _extraData = new byte[theTag.length + theTagValueLenght.length + theTagValue.length];
        System.arraycopy(theTag, 0, _extraData, 0, theTag.length);
        System.arraycopy(theTagValueLenght, 0, _extraData, theTag.length, theTagValueLenght.length);
        System.arraycopy(theTagValue, 0, _extraData, (theTag.length + theTagValueLenght.length), theTagValue.length);
      } else {
        // Later appends copy the existing bytes first, then add the new record at their end. The
        // existing bytes are never changed.
        _extraData =  new byte[currentExtraData.length + theTag.length + theTagValueLenght.length + theTagValue.length];
        System.arraycopy(currentExtraData, 0, _extraData, 0, currentExtraData.length);
        System.arraycopy(theTag, 0, _extraData, currentExtraData.length, theTag.length);
        System.arraycopy(theTagValueLenght, 0, _extraData, (currentExtraData.length + theTag.length), theTagValueLenght.length);
        System.arraycopy(theTagValue, 0, _extraData, (currentExtraData.length + theTag.length + theTagValueLenght.length), theTagValue.length);
      }

      // This dumps the buffer as it was before the append, not the new one.
      GpeLogger.logDebug(this.getClass(), new PrintHexBuffer(currentExtraData));
      GpeLogger.logDebug(this.getClass(), "appendExtradataTag");

      // Replaces the map entry. This is the same "extraData" key that
      // GpeResult_ReceiptData.getExtraData reads.
      setExtradata(_extraData);
    }
}
