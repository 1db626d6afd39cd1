package com.SolsaTra.util;

/**
 * FIT: the picture fits inside the given width and height, keeping its proportions.
 */
public enum ScaleType {
    FIT
}
