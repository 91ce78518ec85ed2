package com.ixririx.plots;

/**
 * Plot lock type
 */
public enum LockType {

    /**
     * Plot is unlocked
     */
    UNLOCK,
    /**
     * Plot is locked (standard lock)
     */
    STANDARD,
    /**
     * Plot is locked (admin lock)
     */
    ADMIN

}
