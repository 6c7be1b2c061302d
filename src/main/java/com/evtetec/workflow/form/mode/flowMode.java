/*
 * Singleton mode parser that picks a field's mode by which pipe-delimited list contains its key.
 */
package com.evtetec.workflow.form.mode;

public class flowMode implements modeParseImpl{
	private static flowMode fm = null;
	
    private flowMode(){
    }
    
    public static flowMode getInstance(){
        if(fm == null){
            fm = new flowMode();
        }
        return fm;
    }
    
    public int getMode(String mode,String key,String edit,String read,String hide){
    	// The key is lowercased and wrapped in pipes, so "Title" matches "|title|body|". Edit (1)
    	// beats read (10), read beats hide (100), and an unlisted key gives 0.
    	if(edit.indexOf("|" + key.toLowerCase() + "|") != -1){
    		return 1;
    	}else if(read.indexOf("|" + key.toLowerCase() + "|") != -1){
    		return 10;
    	}else if(hide.indexOf("|" + key.toLowerCase() + "|") != -1){
    		return 100;
    	}else{
    		return 0;
    	}
    }
}
