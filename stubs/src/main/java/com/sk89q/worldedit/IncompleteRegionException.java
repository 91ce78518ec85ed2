// Stand-in for WorldEdit, which no reachable registry serves: thrown while a selection lacks a corner.
package com.sk89q.worldedit;

public class IncompleteRegionException extends Exception {

    private static final long serialVersionUID = 1L;
}
