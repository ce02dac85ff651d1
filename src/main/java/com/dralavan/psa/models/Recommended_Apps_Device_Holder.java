/*
 * Wraps a row view and keeps its main_panel CoordinatorLayout; it binds no data and handles no
 * clicks.
 */
package com.dralavan.psa.models;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralavan.psa.R;

public class Recommended_Apps_Device_Holder extends RecyclerView.ViewHolder {

    CoordinatorLayout device;

    public Recommended_Apps_Device_Holder(View itemView) {
        super(itemView);

        device = (CoordinatorLayout) itemView.findViewById(R.id.main_panel);
    }
}
