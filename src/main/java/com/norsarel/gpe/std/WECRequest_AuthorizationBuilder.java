/*
 * Builds an authorization request from a POS data map and the card data given at construction. A
 * fixed table translates the POS command string into a numeric operation type, and the remaining
 * fields are read from the map under fixed keys. buildRequest stores the map in a field before
 * calling the private getters, which all read that field, so each call replaces the data used by
 * the previous one.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_Authorization;

import java.util.HashMap;
import java.util.Map;

public class WECRequest_AuthorizationBuilder implements WECRequestBuilderInterface {
    private CardDataInterface _cardData;
    private DataMapFromPos _dataFromPos;
    /**
     * Codes are kept as strings and parsed to int when looked up.
     */
    private Map _operationTypeMap;

    WECRequest_AuthorizationBuilder(CardDataInterface cardData) {
        _cardData = cardData;
        _operationTypeMap = new HashMap();
        _operationTypeMap.put("PAYMENT", "176");
        _operationTypeMap.put("VOID", "178");
        _operationTypeMap.put("RETURN", "180");
        _operationTypeMap.put("WITHDRAW", "182");
        _operationTypeMap.put("PINPAD-INIT-WITH-EPTS", "184");
    }

    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        _dataFromPos = dataFromPos;
        // The argument order must match the WECRequest_Authorization constructor: operation type,
        // amount, card data, extra data, cashier, receipt number, POS ID, total amount, currency
        // ID.
        return new WECRequest_Authorization(getOperationType(),
                                            getAmount(),
                                            _cardData,
                                            getExtraData(),
                                            getCashier(),
                                            getReceiptNo(),
                                            getPosId(),
                                            getTotAmount(),
                                            getCurrencyId());
    }

    /**
     * A missing or unlisted PosCommand gives 0; for example, VOID maps to 178.
     */
    private int getOperationType() {
        String posCommand = _dataFromPos.getStringValue("PosCommand");
        if (posCommand == null) {
            return 0;
        } else {
            String operationType = (String) _operationTypeMap.get(posCommand);
            if (operationType == null) {
                return 0;
            } else {
                return Integer.valueOf(operationType).intValue();
            }
        }        
    }

    private int getAmount() {
        return _dataFromPos.getIntValue("amount");
    }

    private byte[] getExtraData() {
        return _dataFromPos.getByteArrayValue("extraData");
    }

    private int getCashier() {
        return _dataFromPos.getIntValue("cashier");
    }

    private int getReceiptNo() {
        return _dataFromPos.getIntValue("receiptno");
    }

    private int getPosId() {
        return _dataFromPos.getIntValue("posid");
    }

    private int getTotAmount() {
        return _dataFromPos.getIntValue("totamount");
    }

    private int getCurrencyId() {
        return _dataFromPos.getIntValue("currencyId");
    }
}
