package com.SolsaTra.modelview;

/**
 * Called by SpotlightView once it is laid out, so that its animation can start.
 */
public interface SpotlightListener {
    void onSpotlight(SpotlightView spotlight);
}
