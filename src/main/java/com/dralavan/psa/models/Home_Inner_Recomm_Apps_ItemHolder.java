/*
 * Holds the views of one recommended-app row: thumbnail, name, category, description, rating, and
 * a download button. AppListAdapter fills these protected fields. Only the download button is
 * wired to this holder. A tap on it passes the view, the current adapter position, the tag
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

public class Home_Inner_Recomm_Apps_ItemHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{

    protected ImageView app_thumbnail;
    protected TextView app_name;
    protected TextView app_category;
    protected TextView app_description;
    protected TextView mrating;
    protected Button app_download;

    private RecyclerUtils.MyItemClickListener mListener;

    public Home_Inner_Recomm_Apps_ItemHolder(View itemView, RecyclerUtils.MyItemClickListener listener) {
        super(itemView);

        app_thumbnail = (ImageView)itemView.findViewById(R.id.app_thumbnail);
        app_name = (TextView)itemView.findViewById(R.id.app_name);
        app_category = (TextView)itemView.findViewById(R.id.app_category);
        app_description = (TextView)itemView.findViewById(R.id.app_description);
        mrating = (TextView)itemView.findViewById(R.id.rating);

        // Taps elsewhere in the row do not reach the listener; only this button is registered.
        app_download = (Button) itemView.findViewById(R.id.app_download);

        mListener = listener;
        app_download.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Null when the adapter had no listener at the time this holder was created; the click is
        // then ignored.
        if(mListener != null)
            mListener.onItemClick(v, getAdapterPosition(), "non-header", this.getItemViewType());
    }
}
