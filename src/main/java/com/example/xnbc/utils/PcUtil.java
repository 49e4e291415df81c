/*
 * Reads the bundled asset proandcity.txt and sorts its region records into three flat lists by
 * region_type: 1 into provinces, 2 into cities, 3 into districts. The getters return the live
 * lists, which stay empty until getProAndCity has run, and each further call appends the whole
 * file again, duplicating entries.
 */
package com.example.xnbc.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PcUtil {

    private ArrayList<HashMap<String, String>> pros;
    private ArrayList<HashMap<String, String>> cities;
    private ArrayList<HashMap<String, String>> dis;
    private Activity activity;

    public PcUtil(Activity activity){
        this.activity=activity;
        pros = new ArrayList<>();
        cities = new ArrayList<>();
        dis = new ArrayList<>();
    }

    public ArrayList<HashMap<String, String>> getPros() {
        return pros;
    }

    public ArrayList<HashMap<String, String>> getCities() {
        return cities;
    }

    public ArrayList<HashMap<String, String>> getDis() {
        return dis;
    }

    /**
     * Joins the asset's lines with no separator between them and returns null if opening or
     * reading fails, which getProAndCity reports as failure.
     */
    private String getJson() {
        String json=null;
        try {
            InputStream is = activity.getAssets().open("proandcity.txt");
            InputStreamReader inputReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            StringBuffer Result = new StringBuffer();
            while((line = bufReader.readLine()) != null){
                Result.append(line);
            }
            bufReader.close();
            json=Result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean getProAndCity(){
        boolean success = true;
        try {
            String data=getJson();
            if(data!=null) {
                // A missing key or a non-object entry throws, making the result false, but entries
                // parsed before that point stay in the lists.
                JSONObject jsonObject = new JSONObject(data.trim());
                JSONArray jaData = jsonObject.getJSONArray("data");
                for (int i = 0; i < jaData.length(); i++) {
                    JSONObject jo = jaData.getJSONObject(i);
                    String region_id = jo.getString("region_id");
                    String region_type = jo.getString("region_type");
                    String parent_id = jo.getString("parent_id");
                    String region_name = jo.getString("region_name");
                    // For example, a record with region_type 2 becomes a map of region_id,
                    // region_name and parent_id in cities; type 1 maps omit parent_id, and any
                    // type other than 1, 2 or 3 is skipped.
                    switch (region_type) {
                        case "1":
                            HashMap<String, String> map1 = new HashMap();
                            map1.put("region_id", region_id);
                            map1.put("region_name", region_name);
                            pros.add(map1);
                            break;
                        case "2":
                            HashMap<String, String> map2 = new HashMap();
                            map2.put("region_id", region_id);
                            map2.put("region_name", region_name);
                            map2.put("parent_id", parent_id);
                            cities.add(map2);
                            break;
                        case "3":
                            HashMap<String, String> map3 = new HashMap();
                            map3.put("region_id", region_id);
                            map3.put("region_name", region_name);
                            map3.put("parent_id", parent_id);
                            dis.add(map3);
                            break;
                    }
                }
            } else {
                success=false;
            }
        }catch (Exception e){
            e.printStackTrace();
            success=false;
        }
        // True only when the asset was read and every record parsed without an exception; false
        // otherwise.
        return success;
    }

}
