package com.SolsaTra.modelview;

/**
 * The home screen, told by CategoryItem when a pack's pictures are loaded.
 */
public interface ActivityCallback {
    void startSlideshows();
}
