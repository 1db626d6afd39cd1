package com.SolsaTra;

import android.os.CountDownTimer;

/**
 * Starts the game once the loading screen has been up for its time.
 */
class LoadingTimer extends CountDownTimer {

    final PlayPuzzleActivity activity;

    LoadingTimer(PlayPuzzleActivity activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (!activity.puzzleReady)
            activity.startGame();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
