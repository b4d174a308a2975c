/*
 * Rebuilds a list of JunkConfigItem from a JSON array stored as a string in shared preferences. An
 * Activity reads the application's preferences, while a Service opens a named private preferences
 * file. Each array element becomes one item with its name, key, six flags and, when present, a
 * list of non-empty paths. A parse or cast error stops the loop and returns the items built so
 * far.
 */
package com.belrivan.cleaner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelraren.goingg.wiss.swee.inside.junk.bean.JunkConfigItem;
import com.pelraren.goingg.wiss.swee.main.AApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class SavedItemLoader {

    public static ArrayList loadItems(Context context) {

        ArrayList savedItems = new ArrayList();
        SharedPreferences prefs = null;

        // Only Activity and Service contexts are handled; for any other Context, prefs stays null.
        if (context instanceof Activity) {

            prefs = ((AApplication) ((Activity) context).getApplication()).getPrefs();
        } else if (context instanceof Service) {

            prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        }

        String list = prefs.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        // When the stored string equals the decoded default, parsing is skipped and an empty list
        // is returned.
        if (!list.equals(StringDecoder.decode(""))) {

            try {
                JSONArray jsonArray = new JSONArray(list);

                for (int i = 0; i < jsonArray.length();i++) {
                    JunkConfigItem infoSaved = new JunkConfigItem();
                    // The opt getters return an empty string or false for missing keys, so absent
                    // fields do not throw.
                    infoSaved.name = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));
                    infoSaved.key = jsonArray.getJSONObject(i).optString(StringDecoder.decode(""));

                    infoSaved.checked = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    infoSaved.preset = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    infoSaved.system = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    infoSaved.whitelisted = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    infoSaved.expanded = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));
                    infoSaved.removable = jsonArray.getJSONObject(i).optBoolean(StringDecoder.decode(""));

                    if (jsonArray.getJSONObject(i).opt(StringDecoder.decode("")) != null) {
                        // The value from get is cast to JSONArray, so a non-array value throws
                        // ClassCastException. The catch below takes it and ends the load with the
                        // items gathered so far.
                        JSONArray pathArray = (JSONArray) jsonArray.getJSONObject(i).get(StringDecoder.decode(""));

                        ArrayList paths = new ArrayList();
                        for (int j = 0; j < pathArray.length(); j++) {
                            // Empty entries are dropped, so an item whose entries are all empty
                            // gets an empty list rather than null.
                            if (!TextUtils.isEmpty(pathArray.optString(j))) {
                                paths.add(pathArray.optString(j));
                            }
                        }

                        infoSaved.paths = paths;
                    }

                    savedItems.add(infoSaved);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return savedItems;
    }
}
