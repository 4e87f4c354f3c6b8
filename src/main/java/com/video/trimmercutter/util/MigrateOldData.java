package com.video.trimmercutter.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds what the restore of old files keeps between starts.
 */
public class MigrateOldData {

    /**
     * "FIRST_TIME" stays unset, so true, until the restore screen has been skipped or completed.
     */
    public static class SharePreferenceUtils {
        private final SharedPreferences preferences;

        public SharePreferenceUtils(Context context) {
            // A preferences file of its own, separate from "app_rater".
            preferences = context.getSharedPreferences("migrate_old_data", Context.MODE_PRIVATE);
        }

        public void putBoolean(String key, boolean value) {
            // Written in the background, but later reads see the value at once, so the next launch
            // check sees it.
            preferences.edit().putBoolean(key, value).apply();
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }
    }
}
