package com.valvadex.CrabPrince.my;

import android.view.View;
import android.widget.AdapterView;

import com.valvadex.CrabPrince.config.AppConfig;

class LocateQuItemClickListener implements AdapterView.OnItemClickListener {
    final LocateQu activity;

    LocateQuItemClickListener(LocateQu activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Joins province, region and the tapped name with no separator. For example, "A", "B" and
        // "C" give "ABC".
        StringBuilder touch = new StringBuilder();
        touch.append(activity.provinceName);
        touch.append(activity.regionName);
        touch.append((String) activity.names.get(position));
        // Read by NewAddressActivity in onResume.
        AppConfig.selectedArea = touch.toString();
        activity.finish();
    }
}
