/*
 * A single factory method that turns POS data into a WEC request; each builder below implements
 * it.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;

public interface WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos);
}
