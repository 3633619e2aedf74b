/*
 * Reads int and string settings from a properties bundle, first from conf/<name>.properties
 * relative to the working directory and otherwise from a bundle of that base name on the
 * classpath. Reads never throw: a missing bundle, a missing key or an unparsable number is logged
 * at info level and the caller's default is returned. Subclasses build named settings on
 * readIntValue and readStringValue.
 */
package com.norsarel.gpe.std;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class GpeResourceReader_Generic {

	private String _resourceBundleName;                  
	protected ResourceBundle _resourceBundle;

	/**
	 * Leaves the bundle null, so every read on such an instance returns its default.
	 */
	protected GpeResourceReader_Generic(){
		_resourceBundle = null;
	}
	
    /**
     * Constructor.
     *
     * @param resourceBundleName The name of the resource bundle
     */
    public GpeResourceReader_Generic(String resourceBundleName) {
        
    	// creating the resource object; it is used to read
		// some parameters. First we try to open a file
		// "conf/xxx.properties": in that case we set the
		// flag not to create again the resourceBundle
		boolean resourceCreated = false;
        _resourceBundleName = "conf/" + resourceBundleName + ".properties";
		// Example: name "gpe-card-mapping" opens conf/gpe-card-mapping.properties; on success
		// resourceCreated skips the classpath lookup.
		try (FileInputStream fileInputStream = new FileInputStream(_resourceBundleName)) {
			_resourceBundle = new PropertyResourceBundle(fileInputStream);             
			resourceCreated = true;
		} catch (Exception e) {
			_resourceBundle = null;
			GpeLogger.logInformation(
				this.getClass(),
				"Eccezione creazione del ResourceBundle \"" + 
				_resourceBundleName + "\"");
		}
		// If we did NOT manage to open a /conf file, we try to fetch
		// a file in the classpath jars
		if (!resourceCreated) {
			// Switches the stored name to the bare base name so that ResourceBundle.getBundle
			// searches the classpath and later log messages name what was actually tried.
			_resourceBundleName = resourceBundleName;
			try {
				_resourceBundle = ResourceBundle.getBundle(_resourceBundleName);                                                
			} catch (Exception e) {	
				_resourceBundle = null;
				GpeLogger.logInformation(
					this.getClass(),
					"Eccezione creazione del ResourceBundle \"" +
					_resourceBundleName + "\"");
			}
			
		}
    }

    public int readIntValue(String sRessourceName) {
        return readIntValue(sRessourceName, 0);
    }
    
	public int readIntValue(String sRessourceName, int nDefaultValue) {
        String sKeyValue = "";
        int nReturn = nDefaultValue;
		try{
            // A null bundle raises NullPointerException and a missing key raises
            // MissingResourceException; both land in the second catch and leave nReturn at the
            // default.
            sKeyValue = _resourceBundle.getString(sRessourceName);	
            // Integer.valueOf does not trim, so a value such as "5 " fails to parse and the
            // default is returned.
            nReturn =  Integer.valueOf(sKeyValue).intValue();
		} catch (NumberFormatException e) {
			GpeLogger.logInformation(
                this.getClass(), 
                "Eccezione conversione numerica di risorsa \"" +
                sRessourceName + "\" del file \"" +
                _resourceBundleName + " - Contenuto risorsa = \"" +
                sKeyValue + "\"");
		} catch (Exception e) {
			GpeLogger.logInformation(
				this.getClass(),
				"Eccezione nella lettura di \"" + 
				sRessourceName + "\" dal file \"" + 
				_resourceBundleName);
		}
		return nReturn;
	}
	
    public String readStringValue(String sRessourceName) {
        return readStringValue(sRessourceName, "");
    }
    
	public String readStringValue(String sRessourceName, String strDefaultString) {
        String sKeyValue = "";
        String sReturn = strDefaultString;
		try{
            sKeyValue = _resourceBundle.getString(sRessourceName);	
            sReturn = sKeyValue;
		} catch (Exception e) {
			GpeLogger.logInformation(
				this.getClass(),
				"Eccezione nella lettura di \"" + 
				sRessourceName + "\" dal file \"" + 
				_resourceBundleName);
		}
		return sReturn;
	}
	
	/**
	 * Writes to conf/<fileName>.properties, replacing the whole file with the single line
	 * key=value. The bundle this instance already loaded is not reloaded. An IOException is logged
	 * and rethrown unchecked.
	 */
	public void writeIntValue(String fileName, String sRessourceName, int value) {
		FileWriter f;
		try {
			f = new FileWriter("conf/" + fileName + ".properties");
			f.write(sRessourceName + "=" + value);
			f.close();
		} catch (IOException e) {
			GpeLogger.logError(this.getClass(), "Eccezione: ", e);
			throw new RuntimeException(e.getMessage());
		}
	}
	
}
