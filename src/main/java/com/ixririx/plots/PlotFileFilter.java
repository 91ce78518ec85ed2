/*
 * Accepts only names ending in ".dat", and rejects those ending in "_price.dat" or "_lock.dat".
 */
package com.ixririx.plots;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Plot file filter
 */
public class PlotFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        if (name.endsWith(".dat") && !name.endsWith("_price.dat") && !name.endsWith("_lock.dat")) {
            return true;
        }
        return false;
    }

}
