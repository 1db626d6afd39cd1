/*
 * Saves the current puzzle's image as a JPEG in a folder under the public Pictures directory on a
 * background thread, then shows a toast on the UI thread. The background step reloads the image at
 * screen width into the activity's puzzleBitmap and writes it under the name from
 * getPuzzleFileName. It then asks the media scanner to index the file and records the outcome in
 * the task's one result object. The UI step shows the stored message on success and the
 * save_image_error text otherwise.
 */
package com.SolsaTra;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.SolsaTra.util.BitmapHelper;
import com.SolsaTra.util.ScaleType;

import games.jigsaw.puzzle.naru.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SaveImageTask extends AsyncTask {

    final PuzzleSolvedActivity activity;
    /**
     * Created as a failure and updated in place by saveImage.
     */
    public SaveImageResult result;

    public SaveImageTask(PuzzleSolvedActivity activity) {
        this.activity = activity;
        this.result = new SaveImageResult(activity, false, "");
    }

    protected SaveImageResult saveImage(String... params) {
        if (UIApplication.currentPuzzleModel != null) {
            // Cleared first, so after a failed load the activity holds no bitmap.
            this.activity.puzzleBitmap = null;

            try {
                File dir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                        ).toString()
                );

                // mkdirs returns false without throwing when the directory already exists, so
                // repeated saves go on normally.
                dir.mkdirs();
                // The subfolder name comes from the save_folder string resource.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + activity.getString(R.string.save_folder);
                File folder = new File(path);
                folder.mkdirs();
                String filename = this.activity.getPuzzleFileName();
                File file = new File(folder, filename);
                // The image is fit into a square of screenWidth on each side, and JPEG quality 100
                // is the maximum. It is loaded before the file is opened, so a failed load leaves
                // no file behind.
                this.activity.puzzleBitmap = BitmapHelper.loadBitmap(this.activity.getApplicationContext(), UIApplication.currentPuzzleModel.imageSource, UIApplication.screenWidth, UIApplication.screenWidth, ScaleType.FIT);
                OutputStream fOut = new FileOutputStream(file);
                this.activity.puzzleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();

                // With a file name of a.jpg, the message reads the prefix text, then " a.jpg ",
                // then the suffix text.
                this.result.message = new StringBuilder(this.activity.getString(R.string.successfully_saved_prefix)).append(" ").append(filename).append(" ").append(this.activity.getString(R.string.successfully_saved_sufix)).toString();
                this.result.success = true;

                // notify media scanner
                MediaScannerConnection.scanFile(this.activity.getApplicationContext(),
                        new String[] {file.toString()}, null,
                        new MediaScanCompletedListener(this));
            }
            catch (FileNotFoundException e) {
                this.result.success = false;
                // The exception message may be null, and on failure the toast shows
                // save_image_error rather than this text.
                this.result.message = e.getMessage();

                e.printStackTrace();
            } catch (IOException e) {
                this.result.success = false;
                this.result.message = e.getMessage();

                e.printStackTrace();
            }
            catch (Exception e) {
                this.result.success = false;
                this.result.message = e.getMessage();

                e.printStackTrace();
            }
        }
        else {
            // Without a current puzzle nothing is written and the message is left as it was.
            this.result.success = false;
        }

        return this.result;
    }

    /**
     * Runs on the UI thread through onPostExecute, so making Toasts here is allowed.
     */
    protected void showSaveResult(SaveImageResult result){

        if (result.success)
            Toast.makeText(this.activity, result.message, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this.activity, this.activity.getString(R.string.save_image_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.saveImage((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showSaveResult((SaveImageResult)result);
    }
}
