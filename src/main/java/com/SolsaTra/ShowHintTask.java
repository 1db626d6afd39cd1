package com.SolsaTra;

import java.util.TimerTask;

/**
 * Runs on a Timer thread and hands the loading overlay's fade to the UI thread.
 */
class ShowHintTask extends TimerTask {

    final PlayPuzzleActivity activity;

    ShowHintTask(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HintAnimatorTask(activity));
    }
}
