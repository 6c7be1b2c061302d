/*
 * Singleton mode parser that takes a field's mode directly from the mode string.
 */
package com.evtetec.workflow.form.mode;

public class defaultMode implements modeParseImpl{
	private static defaultMode fm = null;
	
    private defaultMode(){
    }
    
    public static defaultMode getInstance(){
        if(fm == null){
            fm = new defaultMode();
        }
        return fm;
    }
    
    public int getMode(String mode,String key,String edit,String read,String hide){
    	// Parses the first three characters, so "010x" gives 10; other arguments are ignored, and
    	// shorter or non-numeric input throws.
    	return Integer.parseInt(mode.substring(0,3));
    }
}
