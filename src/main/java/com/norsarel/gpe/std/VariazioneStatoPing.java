package com.norsarel.gpe.std;

import java.util.Date;

public class VariazioneStatoPing {
    private String _eptsAddress;
    private boolean _statusPing;
    private Date _dataora;

    /**
     * Costruttore; data ed ora della rilevazione sono quelle correnti.
     */
    public VariazioneStatoPing(String address, boolean statusPing) {

        this._eptsAddress = address;
        this._statusPing  = statusPing;
        this._dataora     = new Date();

    }

    /**
     * Costruttore di clonazione
     *  
     */
    public VariazioneStatoPing(VariazioneStatoPing variaz) {

        this._eptsAddress = variaz._eptsAddress;
        this._statusPing  = variaz._statusPing;
        this._dataora     = (Date)variaz._dataora.clone();

    }

    /**
     * Ritorna _eptsAddress
     * @return String _eptsAddress
     */
    public String getEptsAddress() {
        return _eptsAddress;
    }

    /**
     * Ritorna _statusPing
     * @return boolean _statusPing
     */
    public boolean getStatusPing() {
        return _statusPing;
    }

    /**
     * Ritorna _dataora
     * @return Date _dataora
     */
    public Date getDataOra() {
        return _dataora;
    }
    


}
