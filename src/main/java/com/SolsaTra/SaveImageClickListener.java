/*
 * Plays sound 112 and asks the solved-puzzle activity to save its picture through
 * savePuzzlePicture. InterruptedException and ExecutionException are printed and otherwise
 * ignored.
 */
package com.SolsaTra;

import android.view.View;

import java.util.concurrent.ExecutionException;

class SaveImageClickListener implements View.OnClickListener {

    final PuzzleSolvedActivity activity;

    SaveImageClickListener(PuzzleSolvedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication)this.activity.getApplicationContext()).playSound(112);

        try {
            this.activity.savePuzzlePicture("");
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
