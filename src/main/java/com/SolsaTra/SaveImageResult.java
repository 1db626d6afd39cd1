/*
 * Carries a save's outcome from SaveImageTask's background step to its UI-thread toast, as a
 * success flag and a message.
 */
package com.SolsaTra;

public class SaveImageResult {

    final PuzzleSolvedActivity activity;
    public boolean success;
    public String message;

    public SaveImageResult(PuzzleSolvedActivity activity, boolean success, String message) {
        this.activity = activity;
        this.success = success;
        this.message = message;
    }
}
