/*
 * Fills a grid with puzzle cells, one per title. Each cell shows the thumbnail from the category's
 * thumbnails and a look chosen by its PuzzleState. A cell is inflated once and then reused through
 * a PuzzleGridViewHolder stored as its tag, so getView sets sizes, alphas and state visuals again
 * on every call. The states and thumbnails arrays are read by the same position as titles, so they
 * must be at least as long.
 */
package com.SolsaTra;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolsaTra.model.PuzzleState;
import com.SolsaTra.modelview.CategoryItem;
import com.nineoldandroids.view.ViewHelper;

import games.jigsaw.puzzle.naru.R;

public class PuzzleGridAdapter extends BaseAdapter {

    Context context;
    /**
     * Only its length is used, as the item count.
     */
    String[] titles;
    PuzzleState[] states;
    /**
     * May be null, and so may its thumbnails; in that case no picture is set.
     */
    CategoryItem previews;
    LayoutInflater inflater;

    public PuzzleGridAdapter(Context context, String[] titles,  PuzzleState[] states, CategoryItem previews) {
        this.context = context;
        this.titles = titles;
        this.states = states;
        this.previews = previews;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or distinct id is offered, so click handlers must work from the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;

        PuzzleGridViewHolder holder;

        if (root == null) {
            root = inflater.inflate(R.layout.puzzle_grid_item, null);

            holder = new PuzzleGridViewHolder(this);

            holder.holder = (RelativeLayout) root.findViewById(R.id.rlCategoryPreviewHolder);
            holder.preview = (ImageView) root.findViewById(R.id.puzzlePreview);
            holder.stateIcon = (ImageView) root.findViewById(R.id.puzzleState);
            holder.lockedLayer = (ImageView) root.findViewById(R.id.puzzleLockedLeyer);
            holder.lockedText = (TextView) root.findViewById(R.id.txtPuzzleLocked);

            root.setTag(holder);
        }
        else {
            holder = (PuzzleGridViewHolder) root.getTag();
        }

        // Sizes scale with screen width through integer division: on a 1080 px screen the frame is
        // 1080 * 328 / 676 = 524 px and the picture and locked layer are 1080 * 326 / 676 = 520
        // px.
        holder.holder.setLayoutParams(new RelativeLayout.LayoutParams(UIApplication.screenWidth * 328 / 676, UIApplication.screenWidth * 328 / 676));
        holder.preview.setLayoutParams(new RelativeLayout.LayoutParams(UIApplication.screenWidth * 326 / 676, UIApplication.screenWidth * 326 / 676));
        holder.lockedLayer.setLayoutParams(new RelativeLayout.LayoutParams(UIApplication.screenWidth * 326 / 676, UIApplication.screenWidth * 326 / 676));

        // Both overlays start transparent on every bind, and only the LOCKED branch raises them,
        // so a reused cell does not stay dimmed.
        ViewHelper.setAlpha(holder.lockedText, 0f);
        ViewHelper.setAlpha(holder.lockedLayer, 0f);

        // Paused and solved cells get a tinted background and a visible state icon.
        if (states[position] == PuzzleState.PAUSED) {
            holder.preview.setBackgroundColor(this.context.getResources().getColor(R.color.puzzle_grid_item_paused));
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.puzzlepaused);
            ViewHelper.setAlpha(holder.lockedLayer, 0f);
        }
        else if (states[position] == PuzzleState.SOLVED) {
            holder.preview.setBackgroundColor(this.context.getResources().getColor(R.color.puzzle_grid_item_solved));
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.puzzlesolved);
            ViewHelper.setAlpha(holder.lockedLayer, 0f);
        }
        else if (states[position] == PuzzleState.NONE || states[position] == PuzzleState.VIDEO_WATCHED) {
            holder.preview.setBackgroundColor(Color.WHITE);
            holder.stateIcon.setVisibility(View.INVISIBLE);
            ViewHelper.setAlpha(holder.lockedLayer, 0f);
        }
        else if (states[position] == PuzzleState.LOCKED) {
            // A locked cell is dimmed by the layer at alpha 0.7 and shows the locked text at 0.5.
            holder.preview.setBackgroundColor(Color.WHITE);
            holder.stateIcon.setVisibility(View.INVISIBLE);
            holder.lockedLayer.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(holder.lockedLayer, 0.7f);
            ViewHelper.setAlpha(holder.lockedText, 0.5f);
        }

        // Each thumbnails entry must be non-null. When its bitmap is null, the ImageView is
        // cleared, so a recycled row drops another position's picture.
        if (holder.preview != null && previews != null && previews.thumbnails != null) {
            holder.preview.setImageBitmap(previews.thumbnails[position].getBitmap());
        }

        return root;
    }
}
