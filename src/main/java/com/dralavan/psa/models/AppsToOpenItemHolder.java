/*
 * Holds the thumbnail, name, and Open button of one installed-app row. Only the Open button is
 * wired to this holder. A click passes the view, the current adapter position, the tag
 * "non-header", and the view type to the listener.
 */
package com.dralavan.psa.models;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralavan.psa.R;
import com.dralavan.psa.utils.RecyclerUtils;

public class AppsToOpenItemHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    protected ImageView app_thumbnail;
    protected TextView app_name;
    protected Button app_open;

    private RecyclerUtils.MyItemClickListener mListener;

    public AppsToOpenItemHolder(View itemView, RecyclerUtils.MyItemClickListener listener) {
        super(itemView);

        app_thumbnail = (ImageView)itemView.findViewById(R.id.app_thumbnail);
        app_name = (TextView)itemView.findViewById(R.id.app_name);
        app_open = (Button) itemView.findViewById(R.id.app_open);

        mListener = listener;
        app_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Stays null if the adapter had no listener when this holder was made. getAdapterPosition
        // can return RecyclerView.NO_POSITION (-1) during a pending layout.
        if(mListener != null)
            mListener.onItemClick(v, getAdapterPosition(), "non-header", getItemViewType());
    }
}
