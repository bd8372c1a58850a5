/*
 * Looks up resources of the calling app's own package by name at runtime. Public methods take
 * Resources and the package name from the Context and delegate to private overloads.
 * getStringResource builds on getResourceId with type "string".
 */
package com.oblaren.gfc.resource;

import android.content.Context;
import android.content.res.Resources;

/**
* Resource utility class.
*/
public final class ResourceLookup {
	
	public static int getResourceId(Context context, String defType, String name) {
		Resources resources = context.getResources();
		String 	  pkgName   = context.getPackageName();
		
		return getResourceId(resources, pkgName, defType, name);
	}
	
	private static int getResourceId(Resources resources, String pkgName, String defType, String name) {
        // A null or empty name, or an exception, leaves -1; getIdentifier itself returns 0 for a
        // name it cannot find.
        int result = -1;
        
        if ((name != null) && (name.length() > 0)) {
	        try {
		        result = resources.getIdentifier(name, defType, pkgName);
	
		    } catch (Exception e) {}
        }
        
        return result;
	}
	
    public static String getStringResource(Context context, String name) {
    	Resources resources = context.getResources();
    	String 	  pkgName   = context.getPackageName();
    	
    	return getStringResource(resources, pkgName, name);
    }
    
    private static String getStringResource(Resources resources, String pkgName, String name) {
    	String value = null;
    	int    id = getResourceId(resources, pkgName, "string", name);
    	
    	// Both 0 and -1 fail this check, so a missing name yields null; a read failure, including
    	// OutOfMemoryError, also yields null.
    	if (id > 0) {
    		try {
    			value = resources.getString(id);
    			
    		} catch (Exception e) {
    		} catch (OutOfMemoryError e) {}
    	}
    	
    	return value;
    }
}
