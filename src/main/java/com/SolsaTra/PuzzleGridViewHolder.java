/*
 * Caches the views of one grid cell, so PuzzleGridAdapter looks them up once at inflation and
 * reuses them through the view tag.
 */
package com.SolsaTra;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PuzzleGridViewHolder {

    RelativeLayout holder;
    ImageView preview;
    ImageView stateIcon;
    ImageView lockedLayer;

    TextView lockedText;

    final PuzzleGridAdapter adapter;

    public PuzzleGridViewHolder(PuzzleGridAdapter adapter) {
        this.adapter = adapter;
    }
}
