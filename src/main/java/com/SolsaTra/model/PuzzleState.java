package com.SolsaTra.model;

/**
 * Where the player stands with one picture of a pack. The pack's state file keeps one name a line.
 */
public enum PuzzleState {
    NONE, LOCKED, PAUSED, SOLVED, VIDEO_WATCHED
}
