/*
 * Runs UIApplication.loadTiledBackgrounds on a background thread and passes the resulting
 * BitmapDrawable array to deliverBitmaps on the UI thread. The CategoryItem parameters are cast on
 * the way in but play no part in the result.
 */
package com.SolsaTra;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.SolsaTra.modelview.CategoryItem;

public class BitmapLoadTask extends AsyncTask {

    /**
     * Source of the backgrounds, shared with the rest of the app.
     */
    final UIApplication application;

    public BitmapLoadTask(UIApplication application) {

        super();
        this.application = application;
    }

    protected void deliverBitmaps(BitmapDrawable[] result){

        super.onPostExecute(result);
    }

    protected BitmapDrawable[] loadBitmaps(CategoryItem... params) {

        // The params are ignored, so every run returns whatever the application loads.
        return this.application.loadTiledBackgrounds();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.loadBitmaps((CategoryItem[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.deliverBitmaps((BitmapDrawable[])result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
