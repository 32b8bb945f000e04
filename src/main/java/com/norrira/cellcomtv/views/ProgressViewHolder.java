/*
 * RecyclerView holder that only wraps the given view, with no fields.
 */
package com.norrira.cellcomtv.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProgressViewHolder extends RecyclerView.ViewHolder {


    public ProgressViewHolder(View view) {
        super(view);
    }
}
