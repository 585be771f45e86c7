/*
 * Picker listing the children of one GetArae.json entry, read from the bundled asset on each
 * onCreate. Setup order matters: layout, ListView and adapter over names, then the extras, then
 * loadCities, which filters on parentId and attaches the adapter, and last the back and item click
 * listeners, which get this activity.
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

/**
 * City list: the entries of GetArae.json whose ParentID equals the "id" extra. The "name" extra is
 * kept in provinceName for the click listeners.
 */
public class LocatesSHI extends Activity {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private String parentId;

    /**
     * Filled in pairs by loadCities, so row i of the list corresponds to jsonItems.get(i).
     */
    List<String> names = new ArrayList<>();
    List<JSONObject> jsonItems = new ArrayList<>();

    String provinceName;

    private void loadCities() {
        try {
            // The asset is read and parsed afresh each time; none of the pickers shown caches it.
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
                // A missing "id" extra leaves parentId null, which no ParentID string equals, so
                // no rows appear.
                if (jsonobj.getString("ParentID").equals(this.parentId)) {
                    this.names.add(jsonobj.getString("Name"));
                    this.jsonItems.add(jsonobj);
                }

            }
            // Reached only when reading and parsing succeed; otherwise the stack trace is printed
            // and the list has no adapter.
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

        // Read before loadCities, which filters on it.
        this.parentId = this.getIntent().getStringExtra("id");
        this.provinceName = this.getIntent().getStringExtra("name");

        this.loadCities();

        View backView = this.findViewById(R.id.iv_back);
        backView.setOnClickListener(new LocateShiBackClickListener(this));

        this.listView.setOnItemClickListener(new LocateShiItemClickListener(this));
    }
}
