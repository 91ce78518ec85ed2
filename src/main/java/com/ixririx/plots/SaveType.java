package com.ixririx.plots;

/**
 * Save type
 */
enum SaveType {

    /**
     * File system
     */
    OLD,
    /**
     * Database
     */
    DATABASE;

}
