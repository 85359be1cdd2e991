/*
 * Accepts a file only when it is a directory, for directory listings.
 */
package com.sdk.covercacher.impl;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }

}
