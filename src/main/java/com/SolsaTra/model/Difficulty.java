package com.SolsaTra.model;

/**
 * EASY: the pieces are cut straight and never turned.
 */
public enum Difficulty {
    EASY;

    /**
     * Reads back what toString wrote.
     */
    public static Difficulty fromString(String name) {
        return valueOf(name);
    }
}
