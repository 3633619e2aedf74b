/*
 * Reads per-card-type settings (tender id, number of copies, bypass number of copies) from the
 * gpe-card-mapping bundle. Each per-type getter builds a key EptsCardType_<n>.<setting> and falls
 * back to the matching Default.<setting> key, which in turn falls back to a fixed value.
 */
package com.norsarel.gpe.std;

/**
 * Mapping delle risorse per le carte
 */
public class GpeResourceReader_CardMapping extends GpeResourceReader_Generic {

    public GpeResourceReader_CardMapping() {
    	super("gpe-card-mapping");
    }

    /**
     * Example: card type 3 reads EptsCardType_3.posTenderId, else Default.posTenderId, else 1; the
     * default is read on every call, even when the per-type key exists.
     */
    public int getPosTenderId(int nCardType) {
        String sResourceKey = "EptsCardType_" + Integer.toString(nCardType) + ".posTenderId";
        return readIntValue(sResourceKey, getDefaultPosTenderId());
    }

    public int getNumberOfCopies(int nCardType) {
        String sResourceKey = "EptsCardType_" + Integer.toString(nCardType) + ".numberOfCopies";
        return readIntValue(sResourceKey, getDefaultNumberOfCopies());
    }

    public int getBypassNumberOfCopies(int nCardType) {
        String sResourceKey = "EptsCardType_" + Integer.toString(nCardType) + ".bypassNumberOfCopies";
        return readIntValue(sResourceKey, getDefaultBypassNumberOfCopies());
    }


    public int getDefaultBypassNumberOfCopies() {
        String sResourceKey = "Default.bypassNumberOfCopies";
        return readIntValue(sResourceKey, 0);
    }

    public int getDefaultPosTenderId() {
        String sResourceKey = "Default.posTenderId";
        return readIntValue(sResourceKey, 1);
    }

    public int getDefaultNumberOfCopies() {
        String sResourceKey = "Default.numberOfCopies";
        return readIntValue(sResourceKey, 1);
    }
}
