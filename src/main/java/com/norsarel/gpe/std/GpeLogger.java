package com.norsarel.gpe.std;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * This is a static wrapper around log4j. Every log call configures it lazily, once per JVM, and
 * never throws.
 */
public class GpeLogger {

    private static boolean _initialized = false;

    private static void initialize() {
        
    	if (_initialized) {
            return;
        }
        // The flag is set before configuring. A log call made during configuration, such as the
        // one in GpeResourceReader_Generic on a missing file, then returns early instead of
        // recursing.
        _initialized = true;

        Logger root = Logger.getRootLogger();
        boolean rootIsConfigured = 
            root.getAllAppenders().hasMoreElements();

        GpeResourceReader_Generic resourceReader = 
            new GpeResourceReader_Generic("gpe-lite");
        // With the default 0, an existing root configuration is kept. Only 1 forces this file to
        // be loaded over it.
        int rootLoggerConfigure = 
            resourceReader.readIntValue("RootLoggerConfigure", 0);

        // Configures log4j if the root logger has no appenders, or when
        // RootLoggerConfigure is 1
        if (!rootIsConfigured || rootLoggerConfigure == 1) {
        	// A failure is only printed to stdout, since logging may not work yet. It is not
        	// retried, because the flag is already set.
        	try {
            	PropertyConfigurator.configure("conf/gpe-log4j.properties");
            } catch (Throwable e) {
            	System.out.println(
            		GpeLogger.class.getName() + 
            		".init - Exception opening file " +
            		"conf/gpe-log4j.properties");
            	e.printStackTrace();
        	}
        }
    }
    
    /**
     * Every log method swallows any Throwable, so logging can never break the caller.
     */
    public static void logFatal(Class theClass, Object message) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).fatal(message);
        } catch (Throwable e) {
        }
    }

    public static void logFatal(Class theClass, Object message, Throwable exception) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).fatal(message, exception);
        } catch (Throwable e) {
        }
    }

    public static void logError(Class theClass, Object message) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).error(message);
        } catch (Throwable e) {
        }
    }

    public static void logError(Class theClass, Object message, Throwable exception) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).error(message, exception);
        } catch (Throwable e) {
        }
    }

    public static void logWarning(Class theClass, Object message) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).warn(message);
        } catch (Throwable e) {
        }
    }

    public static void logInformation(Class theClass, Object message) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).info(message);
        } catch (Throwable e) {
        }
    }

    public static void logDebug(Class theClass, Object message) {
        initialize();
        try {
            // This method must NOT throw an exception
            Logger.getLogger(theClass).debug(message);
        } catch (Throwable e) {
        }
    }
}
