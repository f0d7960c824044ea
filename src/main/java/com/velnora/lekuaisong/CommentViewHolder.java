/*
 * Holds the views of one comment row together with the adapter that created it.
 */
package com.velnora.lekuaisong;

import android.widget.RatingBar;
import android.widget.TextView;

public class CommentViewHolder {
    public TextView contentView;
    public TextView nameView;
    public TextView timeView;
    public RatingBar ratingView;
    public TextView countView;
    final CommentAdapter adapter;
    public CommentViewHolder(CommentAdapter adapter)
    {
        this.adapter=adapter;

    }
}
