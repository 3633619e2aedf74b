package com.norsarel.gpe;

import java.util.List;

/**
 * Result of a command that asks for a choice among options. It is built by
 * DefaultGpe.createListOfOptions.
 */
public interface GpeResult_ListOfOptionsInterface {
    /**
     * Ritorna una List contenente oggetti di tipo 
     * GpeResult_ListOfOptionsElementInterface
     * @return
     */
    List getListOfOptions();
}
