/*
 * Resolves integer tender and type ids for a ticket type string using the upb-ticket-mapping
 * bundle, whose keys may contain wildcards. loadKeys reads the raw key names once into a list
 * shared by all instances. Each lookup then builds a key such as TicketTender_<type>, picks the
 * first listed key that matches it, and reads that key's value through the inherited readIntValue.
 * With no match, DefaultTender or DefaultType is used, or 1.
 */
package com.norsarel.gpe.std;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Gestione del mapping dei buoni
 * 
 */
public class GpeResourceReader_TicketMapping extends GpeResourceReader_Generic {

    /**
     * Static and filled once per process; null means not yet loaded, so loadKeys must run before
     * getKeyName uses the list.
     */
    private static ArrayList vKeys = null;
    
    public GpeResourceReader_TicketMapping() {
        super("upb-ticket-mapping");
    }
    
    private void loadKeys() {
    	GpeLogger.logDebug(this.getClass(), "loadKeys()");
		try {
			if (vKeys == null) {
				vKeys = new ArrayList();
				// Read line by line so keys keep their file order and raw text, including '*', '?'
				// and backslash escapes, which the first-match search needs.
				FileReader file = new FileReader("conf/upb-ticket-mapping.properties");
				BufferedReader br = new BufferedReader(file);
				String scan;
				while (((scan=br.readLine())!=null)) {
					GpeLogger.logDebug(this.getClass(), "readLine='" + scan + "'");
					if ((scan.length()==0) || (scan.charAt(0)=='#'))
						continue;
					// The key is the trimmed text before the first '='; "TicketType_A* = 5" gives
					// "TicketType_A*", and a line without '=' is taken whole.
					String toAdd = amzSplit(scan,"=")[0].trim();
					vKeys.add(toAdd);
					GpeLogger.logDebug(this.getClass(), "vKeys='" + toAdd + "'");
				}
				br.close();
			}
		} catch( Exception e ) {
			GpeLogger.logInformation(
				this.getClass(),
				"Eccezione lettura del ResourceBundle \"" +
				"upb-ticket-mapping" + "\"");
		}
	}
    
    /**
     * Matches pattern against the key regx char by char: '*' accepts the rest, '?' consumes one
     * char, a backslash consumes none so the next char is compared literally, and any other char
     * must equal the pattern's. "TicketType_?" matches "TicketType_5" but not "TicketType_55",
     * where one char is left over.
     */
    private boolean keyMatchRegxp( String regx, String pattern ) {

        int ptr = 0;
        int i = 0;
		
        while( i < regx.length() ) {
        	
            char c = regx.charAt( i );
            // Returns at once, so chars after '*' in the key are never checked and the pattern may
            // have nothing left at this point.
            if( c=='*' ) {               
                return( true );
                
            } else {
            	
				if( ptr >= pattern.length() )
					return( false );

				if( c == '?' ) {
					ptr++;
					
				} else if( c!='\\' ) {
					if( c!=pattern.charAt(ptr) )
						return( false );
					else
						ptr++;
				}
			}
            
            i++;
		}
		
		// Pattern chars left over after the whole key was consumed mean the key is shorter than
		// the pattern, so there is no match.
		if (pattern.length() > ptr) {
			GpeLogger.logInformation(
				this.getClass(), 
				" (!!!) patternPtr=" + ptr + ", pattern.length()=" + pattern.length());
			GpeLogger.logInformation(
				this.getClass(), 
				" (!!!) regx=" + regx + ", pattern=" + pattern);
			return( false );
		} else {
			GpeLogger.logInformation(
				this.getClass(), 
				"patternPtr=" + ptr + ", pattern.length()=" + pattern.length());
			GpeLogger.logInformation(
				this.getClass(), 
				"regx=" + regx + ", pattern=" + pattern);
			return( true );
		}
	}

    private String getKeyName( String pattern ) {

    	GpeLogger.logDebug(this.getClass(), "getKeyName '" + pattern +"'");
		for( int i = 0; i < vKeys.size(); i++) {
            String key = (String)vKeys.get(i);
            if (keyMatchRegxp(key, pattern)) {
            	GpeLogger.logDebug(this.getClass(), "found '" + key + "'" + " '" + pattern + "'");
                return( key );				
			}
		}

		return( null );
	}
    
    /**
     * Counts the delimiters first to size the array, then fills it; "a=b=c" gives three parts, and
     * a null or empty delimiter returns s whole. length is reused to hold the delimiter length.
     */
    private static String[] amzSplit( String s, String delimiter ) {          
        int length = s.length();
        if( delimiter == null || 
            (length=delimiter.length()) == 0)
            return new String[] { s };     
        int count=0, start=0, end;       
        while( (end=s.indexOf(delimiter, start)) != -1 )   {      
            ++count;          
            start = end+length;      
        }       
        
        count++;       

        String[] result = new String[count];       
        count = start = 0;       
        
        while( (end=s.indexOf(delimiter, start)) != -1 ) {
            result[count++] = s.substring(start, end);          
            start=end+length;      
        }  

        result[count] = s.substring(start, end=s.length());   
        return result;   
    }
    
    private String amzReplaceAll( String str, String replace, String replacement) {    
        StringBuffer sb = new StringBuffer(str);

        for( int i = sb.toString().indexOf(replace);
             i != -1;
             i = sb.toString().indexOf( replace ) )
            sb = sb.replace( i, i+replace.length(), replacement );       
            
        return( sb.toString() );
    }
    
    /**
     * Pattern matching only picks which bundle key to read; the value itself comes from
     * readIntValue, which also yields defval if that key cannot be read.
     */
    private int readIntValueChecked( String keyname, int defval) {
    	
    	GpeLogger.logDebug(this.getClass(), "readIntValueChecked '" + keyname + "'" + " '" + defval + "'");
        keyname = getKeyName(keyname);
        if (keyname == null) {
        	GpeLogger.logDebug(this.getClass(), "ret.defval");
            return( defval );
        }
        
        // Turns an escaped space such as "A\ B" from the raw file line into "A B", the form under
        // which PropertyResourceBundle stores the key.
        keyname = amzReplaceAll(keyname, "\\ ", " ");        
        GpeLogger.logDebug(this.getClass(), "keyname '" + keyname + "'");
        int retVal = readIntValue( keyname, defval);
        GpeLogger.logDebug(this.getClass(), "returning " + retVal);
        
        return( retVal );
	}

    /**
     * Example: type "ABC" looks up TicketTender_ABC. DefaultTender is read on every call, even
     * when a key matches.
     */
    public int getBuonoTenderId(String sTypeTicket) {
    	
    	GpeLogger.logDebug(this.getClass(), "getBuonoTenderId '" + sTypeTicket + "'");
    	
		loadKeys();
		
		String sResourceKey = "TicketTender_" + sTypeTicket;
		return readIntValueChecked(sResourceKey, getDefaultBuonoTenderId());
	}

    private int getDefaultBuonoTenderId() {
    	String sResourceKey = "DefaultTender";
        return readIntValue(sResourceKey, 1);
	}
    
    public int getBuonoTypeId(String sTypeTicket) {
    	
    	GpeLogger.logDebug(this.getClass(), "getBuonoTypeId '" + sTypeTicket + "'");
    	
		loadKeys();
		
		String sResourceKey = "TicketType_" + sTypeTicket;
		return readIntValueChecked(sResourceKey, getDefaultBuonoTypeId());
	}	

    private int getDefaultBuonoTypeId() {
    	String sResourceKey = "DefaultType";
        return readIntValue(sResourceKey, 1);
	}
}
