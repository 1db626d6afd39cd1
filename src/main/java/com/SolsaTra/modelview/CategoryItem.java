/*
 * The constructor loads at once two scaled copies of every file in the pack's asset folder, then
 * tells the static callback if one is set. Both sizes come from UIApplication.screenWidth, so it
 * must already be set, as UIApplication.onCreate does before creating the packs.
 */
package com.SolsaTra.modelview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.SolsaTra.UIApplication;
import com.SolsaTra.model.PackType;
import com.SolsaTra.util.BitmapHelper;
import com.SolsaTra.util.ScaleType;

import java.io.IOException;

/**
 * A pack of pictures in assets/categories/<name>, with its pictures scaled for the home screen's
 * slideshow and for the grid, in the order that AssetManager.list gives.
 */
public class CategoryItem {

    /**
     * Static, so one home screen hears from every pack; it is called once per pack that finishes
     * loading while it is set.
     */
    public static ActivityCallback activityCallback;

    public String name;
    public String assetFolder;
    public String assetUri;
    public PackType packType;
    public BitmapDrawable[] previewDrawables;
    public BitmapDrawable[] thumbnails;

    public CategoryItem(Context context, String name, PackType packType) {
        this.name = name;
        this.packType = packType;
        assetFolder = "categories/" + name;
        assetUri = "assets://" + assetFolder;
        loadPictures(context);
    }

    void loadPictures(Context context) {
        String[] files;
        try {
            files = context.getAssets().list(assetFolder);
        } catch (IOException e) {
            // A folder that cannot be listed gives an empty pack: both arrays have length 0 and
            // the callback still fires.
            files = new String[0];
        }
        previewDrawables = new BitmapDrawable[files.length];
        thumbnails = new BitmapDrawable[files.length];
        // 312/720 of the width: a 1080-pixel screen gives 336960 / 720 = 468 pixels.
        int previewSize = UIApplication.screenWidth * 312 / 720;
        // 326/676 of the width: a 1080-pixel screen gives 352080 / 676 = 520.8, which integer
        // division rounds down to 520.
        int thumbnailSize = UIApplication.screenWidth * 326 / 676;
        for (int i = 0; i < files.length; i++) {
            String path = assetFolder + "/" + files[i];
            // Both arrays share index i, so previewDrawables[i] and thumbnails[i] are the same
            // file.
            previewDrawables[i] = new BitmapDrawable(context.getResources(), BitmapHelper.loadBitmap(context, path, previewSize, previewSize, ScaleType.FIT));
            thumbnails[i] = new BitmapDrawable(context.getResources(), BitmapHelper.loadBitmap(context, path, thumbnailSize, thumbnailSize, ScaleType.FIT));
        }
        if (activityCallback != null)
            activityCallback.startSlideshows();
    }
}
