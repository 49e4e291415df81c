/*
 * Keeps a shared static list of live activities so they can all be closed at once: activities
 * register with addActivity, leave with removeActivity, and finishAll finishes each listed one
 * that is not already finishing.
 */
package com.example.xnbc.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

    public static List<Activity> activitys=new ArrayList<>();

    public static void addActivity(Activity activity){

        Log.e("ActivityCollector","addActivity--------------------");
        activitys.add(activity);
    }

    public static void removeActivity(Activity activity){
        Log.e("ActivityCollector","removeActivity--------------------");
        activitys.remove(activity);
    }

    /**
     * finishAll does not empty the list; entries leave it only through removeActivity.
     */
    public static void finishAll(){
        for(Activity a:activitys){
            Log.e("ActivityCollector","finishAll---------------activity-----"+a.isFinishing());
            if(!a.isFinishing()){
                a.finish();
            }
        }
    }

}
