/*
 * Selects regular files whose names start with "session_", the prefix that default Session names
 * use.
 */
package com.cyvotia.app146380.session;

import java.io.File;
import java.io.FileFilter;

public class SessionFileFilter implements FileFilter {
    @Override
    public boolean accept( File f ) {
        return f.isFile() && f.getName().startsWith( "session_" );
    }
}
