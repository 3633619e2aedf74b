package com.norsarel.gpe;

import java.util.List;
import java.util.Map;

/**
 * A view over the message map. Nothing is copied, so the list reflects the map's current
 * "ListOfOptions" entry.
 */
public class GpeResult_ListOfOptions implements GpeResult_ListOfOptionsInterface {
    private Map _map;

    public List getListOfOptions() {
        // Null when the map has no such entry.
        return (List) _map.get("ListOfOptions");
    }

    /**
     * Costruttore con il significativo messageMap
     * @param map Map
     */
    public GpeResult_ListOfOptions(Map map) {
        _map = map;
    }
}
