/*
 * Picker for the top-level entries of the GetArae.json asset, those whose ParentID is "0": their
 * Names fill the ListView and the matching JSONObjects go to jsonItems, so a clicked row can be
 * mapped back to its entry by the item click listener, which receives this activity.
 */
package com.valvadex.CrabPrince.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvadex.CrabPrince.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateSHEN extends Activity {
    private ListView listView;
    private ArrayAdapter<String> adapter;

    /**
     * names and jsonItems are appended in pairs, so row i shows names.get(i) and corresponds to
     * jsonItems.get(i); keep them in step.
     */
    List<String> names = new ArrayList<>();
    List<JSONObject> jsonItems = new ArrayList<>();

    private void loadProvinces() {
        try {
            InputStreamReader inputReader = new InputStreamReader(this.getAssets().open("GetArae.json"),
                    "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = null;

            StringBuilder buffer = new StringBuilder();

            while ((line = bufReader.readLine()) != null) {
                buffer.append(line);
            }
            bufReader.close();
            inputReader.close();

            JSONArray jsonArray = new JSONArray(buffer.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobj = jsonArray.getJSONObject(i);

                // getString returns the value as text, so a numeric 0 as well as the string "0"
                // matches.
                if (jsonobj.getString("ParentID").equals("0")) {
                    this.names.add(jsonobj.getString("Name"));
                    this.jsonItems.add(jsonobj);
                }
            }
            // Skipped on any exception above, leaving the ListView without an adapter.
            this.listView.setAdapter(this.adapter);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.my_locate);
        super.onCreate(savedInstanceState);

        //views
        this.listView = (ListView) this.findViewById(R.id.lv);

        this.adapter = new ArrayAdapter<>(this, R.layout.item_locate, this.names);

        // Needs listView and adapter already set, since it attaches the adapter after filling
        // names.
        this.loadProvinces();

        View backView = this.findViewById(R.id.iv_back);
        backView.setOnClickListener(new LocateShenCloseListener(this));

        this.listView.setOnItemClickListener(new LocateShenItemClickListener(this));
    }
}
