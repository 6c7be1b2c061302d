/*
 * Singleton mode parser for read-only display that parses the mode string like the default parser.
 */
package com.evtetec.workflow.form.mode;

public class readerMode implements modeParseImpl{
	private static readerMode fm = null;
	
    private readerMode(){
    }
    
    public static readerMode getInstance(){
        if(fm == null){
            fm = new readerMode();
        }
        return fm;
    }
    
    public int getMode(String mode,String key,String edit,String read,String hide){
    	// Inputs shorter than three characters, or not numeric, throw.
    	int tmp = Integer.parseInt(mode.substring(0,3));
    	// Editable mode 1 becomes read-only 10; other values such as 100 or 0 pass unchanged.
    	return tmp==1?10:tmp;
    }
}
