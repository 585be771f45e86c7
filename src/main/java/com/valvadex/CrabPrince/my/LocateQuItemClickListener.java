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
        // Joins province, city and the tapped name with no separator. For example, "A", "B" and
        // "C" give "ABC".
        StringBuilder area = new StringBuilder();
        area.append(activity.provinceName);
        area.append(activity.cityName);
        area.append(activity.names.get(position));
        // Read by NewAddressActivity in onResume.
        AppConfig.selectedArea = area.toString();
        activity.finish();
    }
}
