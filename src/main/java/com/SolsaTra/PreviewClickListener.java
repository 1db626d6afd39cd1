package com.SolsaTra;

import android.view.View;

/**
 * A tap on the cover picture closes its dialog.
 */
class PreviewClickListener implements View.OnClickListener {

    final PlayPuzzleActivity activity;

    PreviewClickListener(PlayPuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.previewDialog.dismiss();
    }
}
