/*
 * Stores and reads int, string and boolean values in one private SharedPreferences file, reached
 * through a lazily created singleton. getInstance refreshes the static context from the
 * application each time it is called. Every getter and setter reopens the same file from that
 * context, so getInstance must have run before any read or write.
 */
package id.paket.tiki.helper;

import android.content.Context;
import android.content.SharedPreferences;

import id.paket.tiki.tools.MyApp;

public class PreferenceHelper {

    private static PreferenceHelper instance;
    /**
     * Static and set only in getInstance, so an object built with the public constructor fails
     * with NullPointerException until getInstance has run once.
     */
    private static Context context;
    /**
     * All keys share this one file, so clear wipes every stored value.
     */
    private final String preferenceName = "tiki_app_preference";

    public PreferenceHelper() {
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        context = MyApp.getInstance().getApplicationContext();
        return instance;
    }

    public int getInt(String key, int defValue) {
        final SharedPreferences settings = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        final SharedPreferences settings = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        final SharedPreferences settings = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean val) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        // commit writes synchronously before returning, so the value is on disk when the call
        // ends.
        editor.commit();
    }

    public void putString(String key, CharSequence val) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null val throws here because toString is called on it.
        editor.putString(key, val.toString());
        editor.commit();
    }

    public void putInt(String key, int val) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public void clear(){
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().commit();
    }

}
