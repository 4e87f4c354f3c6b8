/*
 * Offers to copy the app's folder under the shared external storage root into a directory obtained
 * from StorageUtils, showing its size, copy progress and the result. On start, a background size
 * pass (CopyData) fills both size labels, and a file count taken on the main thread sets the total
 * shown in the progress text. Restore runs CopyAllFiles only once read permission is held;
 * otherwise it requests permission with code 1, and onRequestPermissionsResult repeats the count,
 * the size pass and the copy. The fields totalLength, allFileCounts and finalI carry state between
 * these steps, and the FIRST_TIME preference becomes false after Skip or a fully successful copy.
 */
package com.video.trimmercutter.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.video.trimmercutter.R;
import com.video.trimmercutter.util.MigrateOldData;
import com.video.trimmercutter.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayDeque;
import java.util.Queue;

import pub.devrel.easypermissions.EasyPermissions;

public class MigrateActivity extends AppCompatActivity {

    LinearLayout llClose;
    TextView txtRestore, txtSkip;
    ScrollView sv1, sv2;
    TextView tvInfo1, tvInfo2, tvInfo3, tvInfo4, tvInfo5, tvSize, tvSize1, tvProgress;
    LottieAnimationView lav;

    StorageUtils storageUtils;
    MigrateOldData.SharePreferenceUtils sharePreferenceUtils;

    /**
     * Summed by CopyData on its background thread and read in its onPostExecute; it has to be
     * zeroed before another pass or the new sizes are added to the old total.
     */
    long totalLength = 0;
    /**
     * Number of non-directory entries found by countFiles, shown as the right-hand number of the
     * progress text.
     */
    int allFileCounts = 0;
    /**
     * Unit names indexed by the power of 1024 chosen in calculateProperFileSize.
     */
    String[] fileSizeUnits = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate);

        tvInfo1 = findViewById(R.id.tvInfo1);
        tvInfo2 = findViewById(R.id.tvInfo2);
        tvInfo3 = findViewById(R.id.tvInfo3);
        tvInfo4 = findViewById(R.id.tvInfo4);
        tvInfo5 = findViewById(R.id.tvInfo5);
        tvSize = findViewById(R.id.tvSize);
        tvSize1 = findViewById(R.id.tvSize1);
        txtRestore = findViewById(R.id.txtRestore);
        txtSkip = findViewById(R.id.txtSkip);
        sv1 = findViewById(R.id.sv1);
        sv2 = findViewById(R.id.sv2);
        tvProgress = findViewById(R.id.tvProgress);
        llClose = findViewById(R.id.llClose);
        lav = findViewById(R.id.lav);

        storageUtils = new StorageUtils(this);
        sharePreferenceUtils = new MigrateOldData.SharePreferenceUtils(this);

        tvInfo1.setText(Html.fromHtml("Restore your previously created videos/images/photos from <b>INTERNAL STORAGE</b> to application storage."));
        tvInfo2.setText(Html.fromHtml("As per the android 11 guideline, we have no more access to previous created videos/images/photos inside <b>INTERNAL STORAGE.<b>"));
        tvInfo3.setText(Html.fromHtml("After completion of the restore process, you can remove\ndata from <b>\"STORAGE PATH\"<b> or Gallery. But previously\ncreated videos/images/photos will still be accessible from\napplication storage.\n"));
        tvInfo4.setText(Html.fromHtml(" \nIf you do not restore data now then your previously created\nvideos/images/photos using this application are not shown\nbut you can still access it from <b>INTERNAL STORAGE.</b>\n"));
        tvInfo5.setText(Html.fromHtml("\nNewly created videos/images/photos you can access from\nthe application storage only as per android 11 guidelines."));

        // Starts the size pass straight away, before read permission has been checked.
        new CopyData().execute();

        // Runs synchronously on the main thread; a folder that cannot be listed contributes 0,
        // which is why the permission callback counts again.
        allFileCounts = countFiles(new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name)));

        txtSkip.setOnClickListener(view -> {
            // Skip marks the prompt as seen without copying anything.
            sharePreferenceUtils.putBoolean("FIRST_TIME", false);
            finish();
        });

        txtRestore.setOnClickListener(view -> {
            if (EasyPermissions.hasPermissions(MigrateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                new CopyAllFiles().execute();
            } else {
                // Request code 1 is the value onRequestPermissionsResult checks before restarting
                // the work.
                EasyPermissions.requestPermissions(MigrateActivity.this, "", 1, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Sums file sizes under the source folder behind a dialog the user cannot dismiss, then writes
     * the formatted total to both size labels and closes the dialog.
     */
    private class CopyData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MigrateActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            File mainfolder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name));
            if (mainfolder.exists()) {
                File[] files = mainfolder.listFiles();
                if (files != null) {
                    // Walks only the top folder and its immediate subfolders; each entry inside a
                    // subfolder is added by length() whether it is a file or a directory, and
                    // deeper levels are not entered.
                    for (File file : files) {
                        if (file.isDirectory()) {
                            File[] f = file.listFiles();
                            if (f != null) {
                                for (File df : f) {
                                    totalLength = totalLength + df.length();
                                }
                            }
                        } else {
                            totalLength = totalLength + file.length();
                        }
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Formatting happens here on the UI thread after the background sum has finished, so
            // the labels never show a partial total.
            String fileSize = calculateProperFileSize(totalLength);
            tvSize.setText(fileSize);
            tvSize1.setText(fileSize);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Switches to the progress view, copies the whole source tree, then shows whether it was all
     * copied.
     */
    private class CopyAllFiles extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Swaps the intro scroll view for the progress view before the copy begins.
            sv2.setVisibility(View.VISIBLE);
            sv1.setVisibility(View.GONE);

        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Source and destination use the same folder_name resource, so the tree keeps its name
            // under the app storage path.
            File sourceFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name));
            File dest2 = storageUtils.getCreateStorageDirectoryPath(getResources().getString(R.string.folder_name));
            try {
                copyDirectory(sourceFolder, dest2);
            } catch (IOException | IllegalArgumentException e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean restored) {
            super.onPostExecute(restored);

            // Stops the progress animation whatever the outcome and offers the close control.
            lav.pauseAnimation();
            llClose.setVisibility(View.VISIBLE);
            // Cleared only after the whole copy succeeds, so leaving mid-copy or a failed copy
            // leaves the prompt to appear again.
            if (restored) {
                sharePreferenceUtils.putBoolean("FIRST_TIME", false);
                tvProgress.setText("Data Restored Successfully");
            } else {
                tvProgress.setText("Data Restore Failed");
            }

        }
    }

    /**
     * Breadth-first walk over a queue: subdirectories are enqueued and every other entry is
     * counted, while a directory whose listing is null adds nothing. Example: a folder holding
     * a.mp4 and sub/ with b.mp3 and c.mp3 returns 3.
     */
    public static int countFiles(File directory) {
        int count = 0;
        Queue q = new ArrayDeque();
        q.add(directory);

        while (!q.isEmpty()) {
            directory = (File) q.poll();
            if (directory != null) {
                File[] files = directory.listFiles();
                if (files != null)
                    for (File f : files) {
                        if (f.isDirectory()) {
                            q.add(f);
                        } else {
                            count++;
                        }
                    }
            }
        }
        return count;
    }

    /**
     * Creates the destination first, then throws IllegalArgumentException for a missing source or
     * a plain file on either side before copying contents. copyDirectoryImpl calls back into this
     * for every subfolder, so these checks repeat at each level.
     */
    public void copyDirectory(File sourceFolder, File destinationFolder) throws IOException {

        // Create destinationFolder if it is not present
        if (!destinationFolder.exists()) {
            destinationFolder.mkdirs();
        }

        if (!sourceFolder.exists()) {
            throw new IllegalArgumentException("sourceDir does not exist");
        }

        if (sourceFolder.isFile() || destinationFolder.isFile()) {
            throw new IllegalArgumentException("Either sourceDir or destDir is not a directory");
        }

        copyDirectoryImpl(sourceFolder, destinationFolder);
    }

    /**
     * Copies the entries of one folder and recurses through copyDirectory for subfolders; finalI
     * counts copied files across the whole recursion and is posted to the progress label after
     * every entry, whether directory or file.
     */
    private void copyDirectoryImpl(File source, File destinationFolder) throws IOException {
        File[] files = source.listFiles();

        if (files != null) {
            for (File file : files) {

                if (file.isDirectory()) {
                    File createdDir = new File(destinationFolder, file.getName());
                    System.out.println("CREATED DIR: " + createdDir.getAbsolutePath());
                    // If this mkdir does not create the folder, the mkdirs call in copyDirectory
                    // tries again.
                    createdDir.mkdir();
                    copyDirectory(file, createdDir);
                } else {
                    File dest2 = new File(destinationFolder, file.getName());
                    copySingleFile(file, dest2);
                    finalI++;
                }

                // The lambda reads finalI when it runs on the UI thread, so it shows the count at
                // that moment rather than when it was posted.
                runOnUiThread(() -> tvProgress.setText("Restoring Data (" + finalI + "/" + allFileCounts + ")"));

            }

        }
    }

    /**
     * Files copied so far, incremented on the background thread and read on the UI thread.
     */
    int finalI = 0;

    /**
     * Overwrites dest's contents; a failed transfer is thrown to the caller and stops the restore.
     */
    private static void copySingleFile(File source, File dest) throws IOException {
        System.out.println("COPY FILE: " + source.getAbsolutePath() + " TO: " + dest.getAbsolutePath());
        // Create destination file if not present
        if (!dest.exists()) {
            // Opening FileOutputStream truncates dest, so no longer earlier contents remain after
            // the copy.
            dest.createNewFile();
        }

        // Copy file contents to destination using FileChannel transfer
        try (
                FileChannel in = new FileInputStream(source).getChannel();
                FileChannel out = new FileOutputStream(dest).getChannel()) {
            // A single transferTo may move fewer than in.size() bytes, so it repeats from where it
            // stopped.
            for (long position = 0; position < in.size(); ) {
                position += in.transferTo(position, in.size() - position, out);
            }
        }
    }

    /**
     * Divides by increasing powers of 1024 until the value drops below 1024, then rounds to two
     * decimals. Example: 1,500,000 bytes is 1464.84 at index 1, so index 2 gives 1.430511, which
     * rounds to 1.43 MB; 0 bytes gives 0.0 bytes.
     */
    public String calculateProperFileSize(long bytes) {
        double sizeAsDecimal;
        int index = 0;
        for (index = 0; index < fileSizeUnits.length; index++) {
            sizeAsDecimal = bytes / Math.pow(1024, index);
            if (sizeAsDecimal < 1024) {
                break;
            }
        }
        sizeAsDecimal = bytes / Math.pow(1024, index);
        sizeAsDecimal = Math.round(sizeAsDecimal * 100) / (double) 100;
        return sizeAsDecimal + " " + fileSizeUnits[index];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code passed by the Restore button's permission request.
        if (requestCode == 1) {
            if (EasyPermissions.hasPermissions(MigrateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Counted again now that the folder can be read; onCreate ran without access.
                totalLength = 0;
                allFileCounts = countFiles(new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name)));
                // Both tasks go to AsyncTask's default serial executor, so the size pass finishes
                // before the copy starts.
                new CopyData().execute();
                new CopyAllFiles().execute();
            }
        }

    }

}
