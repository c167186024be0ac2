/*
 * Renders a throwable's full stack trace as a string, optionally cut to a maximum length.
 */
package com.cyvotia.app146380.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {

    public static final String stackTraceToString(Throwable ex, int length)
    {
    	String s = ErrorUtils.stackTraceToString(ex);
    	// Truncates only when the trace is longer than length; for example, a 500-character trace
    	// with length 200 keeps its first 200 characters.
    	if ((null != s) && (s.length() > length))
    	{
    		s = s.substring(0,length);
    	}
    	
    	return s;
    	
    }
    public static final String stackTraceToString(Throwable ex) {

        // The message is the result only if flushing throws; otherwise the printed trace replaces
        // it.
        String s = ex.getMessage();
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result, true);

        ex.printStackTrace(printWriter);            

        try {
        	printWriter.flush();
        	result.flush();
			s = result.toString();
		} catch (IOException e) {}
		
        return s;

    }	
    
}
