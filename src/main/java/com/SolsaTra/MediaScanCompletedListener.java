/*
 * Receives the media scanner's completion callback for a file saved by SaveImageTask and does
 * nothing with it.
 */
package com.SolsaTra;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    final SaveImageTask task;

    MediaScanCompletedListener(SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
