/*
 * Shows app-store entries as list rows with a thumbnail, name, category, rating, and description.
 * The category string given to the constructor fixes the view type for every row. "top-apps"
 * inflates applist rows held by Home_Inner_Recomm_Apps_ItemHolder; any other value gives blank
 * views, which onBindViewHolder skips. Thumbnails are fetched through a Volley ImageLoader backed
 * by an LRU bitmap cache built in the constructor.
 */
package com.dralavan.psa.models;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dralavan.psa.R;
import com.dralavan.psa.utils.LruBitmapCache;
import com.dralavan.psa.utils.RecyclerUtils;
import com.dralavan.psa.utils.VolleyNetworkThread;
import com.ralnolia.framework.api.AppStore;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; clearView empties this same list object, so the caller's list
     * is emptied too.
     */
    private List<Object> items;
    private RecyclerUtils.MyItemClickListener mItemClickListener;


    private String item_category;

    private final int TYPE_APPS = 1;
    private final int TYPE_GAMES = 2;
    private final int TYPE_UNKNOWN = 1000;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageloader;

    private Context mContext;

    public AppListAdapter(List<Object> mydataset, String Category, Context ct) {
        items = mydataset;
        item_category = Category;
        mContext = ct;


        // One ImageLoader and bitmap cache are made per adapter; all of them use the request queue
        // taken from VolleyNetworkThread.
        mRequestQueue = VolleyNetworkThread.getInstance(ct).getRequestQueue();
        mImageloader = new ImageLoader(mRequestQueue,
                new LruBitmapCache(LruBitmapCache.getCacheSize(ct)));

    }

    public void setAdapterData(List<Object> mydataset) {
        items = mydataset;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder contentholder, int position) {
        if (contentholder instanceof Home_Inner_Recomm_Apps_ItemHolder) {
            // Assumes every item is an AppStore whenever the category is "top-apps".
            AppStore myapps = (AppStore) items.get(position);

            Home_Inner_Recomm_Apps_ItemHolder holder = (Home_Inner_Recomm_Apps_ItemHolder) contentholder;

            // The loader circle shows while loading, and the ralnolia image shows on error.
            mImageloader.get(myapps.getAppThumbnail(), ImageLoader.getImageListener(
                    holder.app_thumbnail, R.drawable.ic_loader_circle,
                    R.drawable.ralnolia));

            holder.app_name.setText(myapps.getAppName());

            if (myapps.getAppCategory() != null)
                holder.app_category.setText(myapps.getAppCategory());
            else
                holder.app_category.setText(R.string.app_category_na);

            // A null rating hides the view with GONE, so it takes no space instead of showing
            // blank.
            if (myapps.getAppRating() != null) {
                holder.mrating.setText(myapps.getAppRating());
                holder.mrating.setVisibility(View.VISIBLE);
            } else
                holder.mrating.setVisibility(View.GONE);

            if (myapps.getAppDescription() != null)
                holder.app_description.setText(myapps.getAppDescription());
            else
                holder.app_description.setText(R.string.app_desc_na);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other view type gets a blank row, so only "top-apps" yields rows that show an app.
        if (viewType == TYPE_APPS) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.applist, parent, false);

            return new Home_Inner_Recomm_Apps_ItemHolder(v, mItemClickListener);

        }

        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets the same type, so one adapter never mixes app rows and blank rows.
        return item_category.equals("top-apps") ? TYPE_APPS : TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holders capture the listener when they are created, so a listener set later reaches only
     * holders created after that.
     */
    public void setOnItemClickListener(RecyclerUtils.MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void clearView() {

        // Skips the refresh when there is nothing to remove.
        if (items != null && !items.isEmpty()) {

            items.clear();
            notifyDataSetChanged();

        }
    }

}
