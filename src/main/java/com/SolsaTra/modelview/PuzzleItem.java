package com.SolsaTra.modelview;

import com.SolsaTra.model.PuzzleState;

/**
 * One picture of a pack: its place in the pack, the pack, its asset path and its state.
 */
public class PuzzleItem {

    public int index;
    public CategoryItem category;
    public String imageSource;
    public PuzzleState state;

    public PuzzleItem(int index, CategoryItem category, String imageSource, PuzzleState state) {
        this.index = index;
        this.category = category;
        this.imageSource = imageSource;
        this.state = state;
    }
}
