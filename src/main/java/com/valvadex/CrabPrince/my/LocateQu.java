/*
 * Region picker: reads the bundled GetArae.json asset, lists the Name of every entry whose
 * ParentID equals the "id" extra, and stores the "name" and "name1" extras in cityName and
 * provinceName. Back and item clicks go to listeners handed this activity; unlike the other
 * pickers, no JSONObjects are kept, only names.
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

public class LocateQu extends Activity {
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private String parentId;

    List<String> names = new ArrayList<>();

    String cityName;
    String provinceName;

    private void loadRegions() {
        try {
            // The asset is read into one string with line breaks dropped by readLine, then parsed
            // as a single JSON array.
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
                // Compared as strings; a missing "id" extra makes parentId null, so nothing
                // matches and the list is empty. An entry lacking ParentID or Name throws and
                // stops the scan.
                if (jsonobj.getString("ParentID").equals(this.parentId)) {
                    this.names.add(jsonobj.getString("Name"));
                }

            }
            // Reached only if reading and parsing succeed; after an exception the ListView is left
            // without an adapter.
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


        //获取节点
        this.parentId = this.getIntent().getStringExtra("id");
        this.cityName = this.getIntent().getStringExtra("name");
        this.provinceName = this.getIntent().getStringExtra("name1");

        // Must follow the extras read, since the filter uses parentId.
        this.loadRegions();

        View backView = this.findViewById(R.id.iv_back);
        backView.setOnClickListener(new LocateQuCloseListener(this));

        this.listView.setOnItemClickListener(new LocateQuItemClickListener(this));
    }
}
