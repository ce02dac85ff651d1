package com.dralavan.psa.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dralavan.psa.R;
import com.dralavan.psa.probe.model.installapps;
import com.dralavan.psa.utils.LruBitmapCache;
import com.dralavan.psa.utils.RecyclerUtils;
import com.dralavan.psa.utils.VolleyNetworkThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists installed apps with an Open button. openedItems holds one flag per position in items.
 */
public class AppsToOpenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> items;
    /**
     * Must stay the same size as items. addInstalledApp grows both together.
     */
    private List<Boolean> openedItems = new ArrayList<Boolean>();
    private RecyclerUtils.MyItemClickListener mItemClickListener;

    private String item_category;

    private final int TYPE_APPS = 1;
    private final int TYPE_UNKNOWN = 1000;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageloader;

    private Context mContext;

    /**
     * The list is kept by reference, so added apps also land in the caller's list.
     */
    public AppsToOpenListAdapter(List<Object> mydataset, String Category, Context ct) {

        items = mydataset;

        /*
          Initialising openedItems from 0 to mydataset.size() with a false value.
          openedItems indicates whether the Open button has been pressed for a particular
          installed app or not.
          The index in openedItems is equivalent to the position of the installed app in the Adapter.
          If openedItems[index] = true, the Open button has been pressed.
          If openedItems[index] = false, the Open button is enabled and still waiting for an action.
         */
        for(int i=0;i<items.size();i++) {

            openedItems.add(false);
        }

        item_category = Category;

        mContext = ct;


        mRequestQueue = VolleyNetworkThread.getInstance(ct).getRequestQueue();
        mImageloader = new ImageLoader(mRequestQueue,
                new LruBitmapCache(LruBitmapCache.getCacheSize(ct)));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder contentholder, int position) {
        if (contentholder instanceof AppsToOpenItemHolder) {
            // Every item must be an installapps, or this cast throws.
            installapps myapps = (installapps) items.get(position);

            AppsToOpenItemHolder holder = (AppsToOpenItemHolder) contentholder;

            Drawable icon = null;

            try {
                // Throws if the package is no longer installed. The icon then stays null and the
                // ralnolia image is used.
                icon = mContext.getPackageManager().getApplicationIcon(myapps.getPackage_name());

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (icon != null) {
                holder.app_thumbnail.setImageDrawable(icon);
            } else {
                holder.app_thumbnail.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ralnolia));
            }

            holder.app_name.setText(myapps.getApp_name());

            //Setting Open Button visibility

            if(openedItems.get(position)){
                // INVISIBLE keeps the button's space, so the row layout does not shift.
                holder.app_open.setVisibility(View.INVISIBLE);
            }
            else{
                holder.app_open.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any other view type gets a blank row.
        if (viewType == TYPE_APPS) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_to_open_list_item, parent, false);

            return new AppsToOpenItemHolder(v, mItemClickListener);

        }


        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    @Override
    public int getItemViewType(int position) {

        return item_category.equals("top-apps") ? TYPE_APPS : TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holders copy the listener when created, so it must be set before rows are built.
     */
    public void setOnItemClickListener(RecyclerUtils.MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Null is ignored. items and openedItems grow together, keeping indexes aligned.
     */
    public void addInstalledApp(Object obj){

        if(obj != null) {
            items.add(obj);

            openedItems.add(false);     //Called when an installed App gets added to Adapter
                                        // Open button will appear for this app by default.

            notifyItemInserted(items.size() - 1);
        }
    }


    /**
     * Out-of-range positions such as NO_POSITION return null.
     */
    public Object getItemAtPosition(int pos){

        Object obj = null;

        if(pos >= 0 && pos < items.size()){
            obj = items.get(pos);
        }

        return obj;
    }

    /**
     * Out-of-range positions report false.
     */
    public boolean isAppOpened(int pos){

        boolean isOpened = false;

        if(pos >= 0 && pos < openedItems.size())
            isOpened = openedItems.get(pos);

        return isOpened;

    }

    /*
      Marks the app at this position as opened, which hides its Open button.
     */
    public void markAppOpened(int pos){

        // Out-of-range positions are ignored. Nothing in this adapter sets a flag back to false.
        if(pos >= 0 && pos < openedItems.size()){
            openedItems.set(pos, true);
            notifyItemChanged(pos);
        }

    }
}
