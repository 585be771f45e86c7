/*
 * Handles a pick in the first level of the area picker. A leaf entry becomes
 * AppConfig.selectedArea; any other entry opens LocatesSHI with its id and name.
 */
package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvadex.CrabPrince.config.AppConfig;

import org.json.JSONException;

class LocateShenItemClickListener implements AdapterView.OnItemClickListener {


    final LocateSHEN activity;

    LocateShenItemClickListener(LocateSHEN activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        try {
            Intent intent = new Intent(activity, LocatesSHI.class);

            intent.putExtra("id", activity.jsonItems.get(position).getString("Id"));
            intent.putExtra("name", activity.names.get(position));
            // Child "0" marks a leaf. In both branches this list then closes, so the picker never
            // comes back to it.
            if (activity.jsonItems.get(position)
                    .getString("Child").equals("0")) {
                AppConfig.selectedArea = activity.names.get(position);
            } else {
                activity.startActivity(intent);
            }
            activity.finish();
        } catch (JSONException e) {
            // A missing Id or Child key skips finish, so the list stays open.
            e.printStackTrace();
        }
    }
}
