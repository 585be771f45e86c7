package com.valvadex.CrabPrince.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valvadex.CrabPrince.config.AppConfig;

import org.json.JSONException;

class LocateShiItemClickListener implements AdapterView.OnItemClickListener {

	final LocatesSHI activity;

	LocateShiItemClickListener(LocatesSHI activity){
		this.activity = activity;
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		try {
			Intent intent = new Intent(activity, LocateQu.class);

			intent.putExtra("id", activity.jsonItems.get(position).getString("Id"));
			intent.putExtra("name", activity.names.get(position));
			intent.putExtra("name1", activity.provinceName);
			// Child "0" means a leaf: the area is provinceName followed directly by this name, with no
			// separator. Otherwise LocateQu opens with both names.
			if (activity.jsonItems.get(position)
					.getString("Child").equals("0"))
				AppConfig.selectedArea = activity.provinceName + activity.names.get(position);
			else
				activity.startActivity(intent);
			// Closes in both branches.
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
