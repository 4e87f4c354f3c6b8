/*
 * Lists the video files in the app's video subfolder, newest first, in a vertical RecyclerView
 * with each length shown as a clock string, and lets the user preview, share, select and delete
 * them. Loading runs through loadCursordata: onPreExecute shows the spinner, getFileslist reads
 * and sorts the folder off the main thread, and onPostExecute picks the empty or list layout and
 * calls displayallvideo to attach a new adapter. Selection lives in
 * MycreationVideoAdapter.delete_videolist_creation, which this fragment counts, reads and clears.
 * onCreateView must run before onResume or any static helper, since they all use the views it
 * finds.
 */
package com.video.trimmercutter.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.trimmercutter.R;
import com.video.trimmercutter.activities.VideoPreviewActivity;
import com.video.trimmercutter.adapter.MycreationVideoAdapter;
import com.video.trimmercutter.intefaces.Onselectedpath;
import com.video.trimmercutter.intefaces.VideoSelectClick;
import com.video.trimmercutter.model.FileModelVideo;
import com.video.trimmercutter.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FragmentVideo extends Fragment {


    /**
     * These views and the adapter are static so the public static helpers below can reach them
     * without an instance; they hold the views from the latest onCreateView.
     */
    public static LinearLayout fl_bottom_view_selection;
    public static LinearLayout fl_message_view_video;
    public static LinearLayout fl_selection_view;
    public static ImageView iv_select_all_creation_videos;
    public static LinearLayout ll_delete_videos;
    public static TextView tv_video_count_for_delete;
    public static MycreationVideoAdapter videoadapter;
    /**
     * Replaced on every load; the select-all handler compares its size with the selection count.
     */
    public static ArrayList<FileModelVideo> videoDataList;
    /**
     * Set when the share chooser opens, so the next onResume skips one reload and keeps the list
     * and selection as they were.
     */
    public static boolean is_share_clicked = false;
    /**
     * Assigned from getActivity in onCreateView; the share, preview and loading code all read it.
     */
    public Context context;
    public static RecyclerView rv_videolist;
    public ProgressBar progress_loaded;
    public FrameLayout fl_view_empty, fl_view_not_empty;

    // Adapter interfaces
    Onselectedpath onselectedpath = new Onselectedpath() {
        // Shares the file at the given path through ACTION_SEND; FileProvider turns the path into
        // a content URI using the package name plus ".provider" as authority, and it throws if no
        // provider with that authority covers the file.
        @Override
        public void on_selected_positin_path(String audio_path) {

            is_share_clicked = true;
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download " + context.getResources().getString(R.string.app_name) + " app from - https://play.google.com/store/apps/details?id=" + context.getPackageName());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(audio_path)));
            context.startActivity(Intent.createChooser(sharingIntent, "Share Video"));

        }
    };

    VideoSelectClick videoSelectClick = new VideoSelectClick() {
        // Opens VideoPreviewActivity with the path under "videofilename" and "isfrommain" set to
        // false, then clears any selection in this and the audio list so both bars start reset on
        // return.
        @Override
        public void onVideoSelectclick(int pos, String videoPath) {
            Intent intent_preview_videoshow_activity = new Intent(context, VideoPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("videofilename",videoPath);
            bundle.putBoolean("isfrommain",false);
            intent_preview_videoshow_activity.putExtras(bundle);
            context.startActivity(intent_preview_videoshow_activity);
            reset_selected_data();
        }
    };

    @Override
    public void onResume() {
        // Reloads on every resume except right after a share or while a selection is in progress:
        // a null or empty selection list hides the selection bar and reloads, while a non-empty
        // one leaves the screen untouched so the user's picks survive.
        if (is_share_clicked) {

            is_share_clicked = false;

        } else {

            if (MycreationVideoAdapter.delete_videolist_creation != null) {

                if (MycreationVideoAdapter.delete_videolist_creation.isEmpty()) {
                    hide_on_action_bar();
                    new loadCursordata().execute();
                }
            } else {
                hide_on_action_bar();
                new loadCursordata().execute();
            }
        }
        super.onResume();
    }

    /**
     * Loads the video list off the main thread; start it only after onCreateView, because
     * onPreExecute uses the views. The Boolean result is always true and is not read.
     */
    public class loadCursordata extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            fl_view_not_empty.setVisibility(View.VISIBLE);
            fl_view_empty.setVisibility(View.GONE);
            rv_videolist.setVisibility(View.GONE);
            progress_loaded.setVisibility(View.VISIBLE);

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            videoDataList = new ArrayList<>();
            videoDataList = getFileslist();

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Chooses between the list layout and the empty layout; displayallvideo runs only when
            // at least one file was found.
            if (!videoDataList.isEmpty()) {
                fl_view_not_empty.setVisibility(View.VISIBLE);
                rv_videolist.setVisibility(View.VISIBLE);
                progress_loaded.setVisibility(View.GONE);
                fl_view_empty.setVisibility(View.GONE);
                displayallvideo();
            } else {
                fl_view_not_empty.setVisibility(View.GONE);
                fl_view_empty.setVisibility(View.VISIBLE);
                rv_videolist.setVisibility(View.GONE);
                progress_loaded.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the model list from the video subfolder, creating it when absent. Each file is probed
     * with MediaMetadataRetriever; a file that can't be read, or whose duration or has-video value
     * is null or empty, is left out, the exceptions being swallowed by the catch below.
     */
    public ArrayList<FileModelVideo> getFileslist() {
        File storageFolder = new StorageUtils(context).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + "/" + getResources().getString(R.string.sub_folder_video));
        if (!storageFolder.exists()) {
            storageFolder.mkdirs();
        }
        ArrayList<FileModelVideo> fileModels = new ArrayList();
        File folder = null;
        File[] listFiles = null;
        String[] listFilePath = null;
        folder = new StorageUtils(context).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + "/" + getResources().getString(R.string.sub_folder_video));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        listFiles = folder.listFiles();
        listFilePath = folder.list();
        // listFiles and list return null when the path is not a readable directory; in that case
        // an empty list is returned.
        if (!(listFiles == null || listFilePath == null)) {
            for (File file2 : listFiles) {
                String formatedDate;
                String sec = null;
                String min = null;
                String hours1 = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, Uri.fromFile(file2));
                    String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                    String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // Missing metadata yields null and throws here, so such files are skipped
                    if (!durationString.equalsIgnoreCase(null) && !durationString.equalsIgnoreCase("") && !hasVideo.equalsIgnoreCase("") && !hasVideo.equalsIgnoreCase(null)) {
                        // Duration is in milliseconds; a non-numeric value makes parseInt throw
                        // and the file is skipped.
                        int duration = Integer.parseInt(durationString);

                        // Example: 3725000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and
                        // hours 1, so "01:02:05"; hours wrap at 24, so 25 hours shows as 01.
                        int seconds = (duration / 1000) % 60;
                        int minutes = (duration / (1000 * 60)) % 60;
                        int hours = (duration / (1000 * 60 * 60)) % 24;

                        // Each part is padded to two digits, so 5 seconds becomes "05".
                        if (seconds < 10) {
                            sec = "0" + String.valueOf(seconds);
                        } else {
                            sec = String.valueOf(seconds);
                        }

                        if (minutes < 10) {
                            min = "0" + String.valueOf(minutes);
                        } else {
                            min = String.valueOf(minutes);
                        }

                        if (hours < 10) {
                            hours1 = "0" + String.valueOf(hours);
                        } else {
                            hours1 = String.valueOf(hours);
                        }

                        // Hours appear only when nonzero, so 95000 ms gives "01:35".
                        if (hours > 0) {
                            formatedDate = String.valueOf(hours1 + ":" + min + ":" + sec);
                        } else {
                            formatedDate = String.valueOf(min + ":" + sec);
                        }

                        fileModels.add(new FileModelVideo(file2, formatedDate));
                        // Sorting after each add keeps the list newest first at every step; the
                        // end result matches one sort after the loop.
                        Collections.sort(fileModels, new FileComparator());
                    }
                } catch (Exception c) {

                }
                // Release runs for every file, including those that threw above, so each retriever
                // is freed.
                try {
                    retriever.release();
                } catch (IOException c) {
                }
            }
        }
        return fileModels;
    }


    /**
     * Orders newest first: it compares rhs with lhs, so lhs 200 and rhs 100 yields
     * Long.compare(100, 200) = -1 and 200 comes first; Long.compare avoids the overflow a
     * subtraction could hit.
     */
    public class FileComparator implements Comparator<FileModelVideo> {
        @Override
        public int compare(FileModelVideo lhs, FileModelVideo rhs) {
            return Long.compare(rhs.getLast_modify(), lhs.getLast_modify());
        }
        
    }

    /**
     * Binds the static views and sets context and the two click handlers; it loads nothing itself,
     * leaving that to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);
        context = getActivity();

        tv_video_count_for_delete = view.findViewById(R.id.tv_video_count_for_delete);
        fl_selection_view = view.findViewById(R.id.fl_selection_view);
        iv_select_all_creation_videos = view.findViewById(R.id.iv_select_all_creation_videos);
        ll_delete_videos = view.findViewById(R.id.ll_delete_videos);
        fl_bottom_view_selection = view.findViewById(R.id.fl_bottom_view_selection);
        fl_message_view_video = view.findViewById(R.id.fl_message_view_video);
        progress_loaded = view.findViewById(R.id.progress_loaded);
        rv_videolist = view.findViewById(R.id.listview);
        fl_view_empty = view.findViewById(R.id.fl_view_empty);
        fl_view_not_empty = view.findViewById(R.id.fl_view_not_empty);


        // Acts as a toggle: when every listed video is already selected it clears the selection
        // and hides the bar, otherwise it selects all; with 3 of 5 selected it calls select_all,
        // with 5 of 5 it calls unselect_all.
        fl_selection_view.setOnClickListener(v -> {

            if (MycreationVideoAdapter.delete_videolist_creation != null) {

                int delete_count = MycreationVideoAdapter.delete_videolist_creation.size();
                int footage_count = videoDataList.size();

                if (delete_count == footage_count) {

                    hide_on_action_bar();
                    videoadapter.unselect_all();
                    iv_select_all_creation_videos.setImageResource(R.drawable.iv_uncheck_video_creation);

                } else {

                    videoadapter.select_all();
                    iv_select_all_creation_videos.setImageResource(R.drawable.iv_selected);

                }
            }

        });

        // Opens the confirmation only when at least one path is selected, which also guarantees
        // the dialog below finds a non-null list.
        ll_delete_videos.setOnClickListener(v -> {
            if (MycreationVideoAdapter.delete_videolist_creation != null) {
                if (!MycreationVideoAdapter.delete_videolist_creation.isEmpty()) {
                    show_multiple_delete_dialog();
                }
            }
        });

        return view;
    }

    /**
     * Asks for confirmation, showing the count when more than one video is selected; Yes dismisses
     * and starts Delete_Videos_Task, No only dismisses.
     */
    public void show_multiple_delete_dialog() {

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);

        LinearLayout btn_no = dialog.findViewById(R.id.btn_no);

        btn_no.setOnClickListener(v -> dialog.dismiss());


        LinearLayout btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView txt2 = dialog.findViewById(R.id.txt2);

        if (MycreationVideoAdapter.delete_videolist_creation.size() > 1) {
            txt2.setText("Do you want to delete " + String.valueOf(MycreationVideoAdapter.delete_videolist_creation.size()) + " videos ?");
        } else {
            txt2.setText("Do you want to delete this video ?");
        }

        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            new Delete_Videos_Task(context).execute();
        });

        // Widens the dialog to full width and clears the window background so the layout's own
        // background shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Deletes the selected files in the background, then resets the selection UI and reloads the
     * list from the folder.
     */
    public class Delete_Videos_Task extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog;

        public Delete_Videos_Task(Context activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        public void onPreExecute() {
            dialog.setMessage("Deleting Files ");
            dialog.show();

        }

        @Override
        public Boolean doInBackground(final String... args) {
            // Reads the adapter's shared selection list directly, so that list must stay intact
            // until onPostExecute clears it; paths that no longer exist are skipped.
            for (int i = 0; i < MycreationVideoAdapter.delete_videolist_creation.size(); i++) {
                String path_receive = MycreationVideoAdapter.delete_videolist_creation.get(i);
                File fdelete = new File(path_receive);
                if (fdelete.exists()) {
                    fdelete.delete();
                }
            }
            return true;
        }


        @Override
        public void onPostExecute(final Boolean success) {



            // Order matters: unselect_all runs before hide_on_action_bar clears the shared list,
            // and the reload then builds a new adapter from the folder's current files.
            fl_bottom_view_selection.setVisibility(View.GONE);
            fl_message_view_video.setVisibility(View.VISIBLE);
            videoadapter.unselect_all();
            hide_on_action_bar();
            iv_select_all_creation_videos.setImageResource(R.drawable.iv_uncheck_video_creation);

            new loadCursordata().execute();

            // The progress dialog is dismissed only if still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Defers adapter creation until the RecyclerView's next global layout and removes the listener
     * inside it so it runs once per call; each call builds a new layout manager and adapter over
     * the current videoDataList.
     */
    public void displayallvideo() {

        ViewTreeObserver vto = rv_videolist.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rv_videolist.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
                rv_videolist.setLayoutManager(linearlayoutManager);
                videoadapter = new MycreationVideoAdapter(getActivity(), videoDataList, videoSelectClick, onselectedpath);
                rv_videolist.setAdapter(videoadapter);
            }
        });
    }

    /**
     * Clears the selection in this list and in the audio list; any exception, such as a null
     * videoadapter before the first load, ends the remaining steps quietly.
     */
    public static void reset_selected_data() {

        try {
            hide_on_action_bar();
            videoadapter.unselect_all();
            FragementAudio.hide_on_action_bar();
            if (FragementAudio.audioadapter != null) {
                FragementAudio.audioadapter.unselect_all();
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Swaps the message bar for the selection bar without touching the selection list.
     */
    public static void show_view_on_actionbar() {

        fl_bottom_view_selection.setVisibility(View.VISIBLE);
        fl_message_view_video.setVisibility(View.GONE);
    }

    /**
     * Besides swapping the bars back, it empties the shared selection list, so any call drops the
     * user's current picks; the list may still be null before the adapter creates it.
     */
    public static void hide_on_action_bar() {
        fl_bottom_view_selection.setVisibility(View.GONE);
        fl_message_view_video.setVisibility(View.VISIBLE);

        if (MycreationVideoAdapter.delete_videolist_creation != null) {
            MycreationVideoAdapter.delete_videolist_creation.clear();
        }
    }

    /**
     * Marks the select-all icon as checked; the method below sets it back to unchecked.
     */
    public static void set_action_bar_icon() {
        iv_select_all_creation_videos.setImageResource(R.drawable.iv_selected);
    }

    public static void set_action_bar_icon_uncheck() {
        iv_select_all_creation_videos.setImageResource(R.drawable.iv_uncheck_video_creation);
    }
}
