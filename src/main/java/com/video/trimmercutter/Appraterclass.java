package com.video.trimmercutter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.video.trimmercutter.intefaces.OnRateusClicked;

/**
 * The rate dialog. It keeps in preferences "app_rater" what the previews read to decide when to
 * offer it again: the first and the latest time it was shown and how often it was shown, left
 * with "Never" and left with "Now".
 */
public class Appraterclass {

    public static void app_launched(Activity activity, int layout, int neverId, int laterId, int nowId, OnRateusClicked onRateusClicked) {
        SharedPreferences prefs = activity.getSharedPreferences("app_rater", Activity.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // The first showing's time is written only while the key is unset (0), so later showings
        // never move it.
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now);
        // Counts every showing, this one included.
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 0) + 1);
        // apply() writes in the background, but later reads through these preferences see the new
        // values at once.
        editor.apply();

        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        // Every way out, back included, dismisses the dialog, so the caller goes on exactly once.
        dialog.setOnDismissListener(d -> onRateusClicked.on_rateus_clicked());
        dialog.findViewById(neverId).setOnClickListener(v -> {
            // Read and incremented in one go, so each "Never" tap adds exactly one.
            prefs.edit().putInt("never_count", prefs.getInt("never_count", 0) + 1).apply();
            dialog.dismiss();
        });
        dialog.findViewById(laterId).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(nowId).setOnClickListener(v -> {
            prefs.edit().putInt("rate_count", prefs.getInt("rate_count", 0) + 1).apply();
            // Opens the store's page for this app's own package name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            dialog.dismiss();
        });
        dialog.show();
    }
}
