/*
 * Builds a health-check request; the POS data passed in is not used.
 */
package com.norsarel.gpe.std;

import com.norsarel.gpe.epts.WECRequestInterface;
import com.norsarel.gpe.epts.WECRequest_HealthCheck;

public class WECRequest_HealthCheckBuilder implements WECRequestBuilderInterface {
    public WECRequestInterface buildRequest(DataMapFromPos dataFromPos) {
        return new WECRequest_HealthCheck();
    }
}
