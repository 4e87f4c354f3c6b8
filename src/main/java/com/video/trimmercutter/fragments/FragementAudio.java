/*
 * The list is filled by scanning the audio folder on a background task each time the tab resumes
 * outside selection mode. The task then shows either the empty frame or a freshly built adapter.
 * The bars, the select-all icon and the adapter are static, and the selection lives in
 * MycreationAudioAdapter.delete_audiolist_creation, so the static helpers here and the adapter
 * work on the same state. Deleting goes confirm dialog, background delete, clear selection,
 * reload.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.video.trimmercutter.activities.AudioPreviewActivity;
import com.video.trimmercutter.adapter.MycreationAudioAdapter;
import com.video.trimmercutter.intefaces.Onselectedpath;
import com.video.trimmercutter.intefaces.VideoSelectClick;
import com.video.trimmercutter.model.FileModelAudio;
import com.video.trimmercutter.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The Audio tab of My creation, the counterpart of FragmentVideo: the audio files in app
 * storage, newest first, with the same selection bar, select all and delete.
 */
public class FragementAudio extends Fragment {

    /**
     * Static so the static bar helpers can reach them; they hold the views bound by the latest
     * onCreateView.
     */
    public static LinearLayout fl_bottom_view_selection;
    public static LinearLayout fl_message_view;
    public static LinearLayout fl_selection_view;
    public static ImageView iv_select_all_creation_videos;
    public static LinearLayout ll_delete_videos;
    public static TextView tv_video_count_for_delete;
    public static MycreationAudioAdapter audioadapter;
    /**
     * Replaced on each load; the select-all toggle compares the selection size against it.
     */
    public static ArrayList<FileModelAudio> audioDataList;
    /**
     * Set when the share chooser opens, so the onResume on return from it skips the reload and
     * keeps the current list and selection.
     */
    public static boolean is_share_clicked = false;
    public Context context;
    public RecyclerView rv_audiolist;
    public ProgressBar progress_loaded;
    public FrameLayout fl_view_empty, fl_view_not_empty;

    /**
     * Shares one file through the FileProvider whose authority is the package name plus
     * ".provider". getUriForFile throws if the path is outside what that provider exposes.
     */
    Onselectedpath onselectedpath = audio_path -> {
        is_share_clicked = true;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("audio/*");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download " + context.getResources().getString(R.string.app_name) + " app from - https://play.google.com/store/apps/details?id=" + context.getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(audio_path)));
        context.startActivity(Intent.createChooser(sharingIntent, "Share Audio"));
    };

    /**
     * Opening a file in the preview also resets the Video tab's selection through FragmentVideo.
     */
    VideoSelectClick videoSelectClick = (pos, audioPath) -> {
        Intent intent = new Intent(context, AudioPreviewActivity.class);
        intent.putExtra("audio_path", audioPath);
        intent.putExtra("isfrommain", false);
        context.startActivity(intent);
        FragmentVideo.reset_selected_data();
    };

    @Override
    public void onResume() {
        // Returning from the share chooser only clears the flag. Otherwise a reload happens only
        // when nothing is selected, so a selection survives other returns; a null selection counts
        // as empty.
        if (is_share_clicked) {
            is_share_clicked = false;
        } else if (MycreationAudioAdapter.delete_audiolist_creation == null || MycreationAudioAdapter.delete_audiolist_creation.isEmpty()) {
            hide_on_action_bar();
            new loadAudioData().execute();
        }
        super.onResume();
    }

    /**
     * Its pre and post steps touch the views bound in onCreateView, so it must run on the main
     * thread after the view exists.
     */
    public class loadAudioData extends AsyncTask<Void, Void, ArrayList<FileModelAudio>> {

        @Override
        protected void onPreExecute() {
            // While loading, the non-empty frame shows only the progress bar.
            fl_view_not_empty.setVisibility(View.VISIBLE);
            fl_view_empty.setVisibility(View.GONE);
            rv_audiolist.setVisibility(View.GONE);
            progress_loaded.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<FileModelAudio> doInBackground(Void... params) {
            return getFileslist();
        }

        @Override
        protected void onPostExecute(ArrayList<FileModelAudio> files) {
            // The shared list is swapped only here, on the main thread, after the background scan.
            audioDataList = files;
            progress_loaded.setVisibility(View.GONE);
            if (!audioDataList.isEmpty()) {
                fl_view_not_empty.setVisibility(View.VISIBLE);
                rv_audiolist.setVisibility(View.VISIBLE);
                fl_view_empty.setVisibility(View.GONE);
                // Each load builds a new adapter rather than updating the old one.
                displayallaudio();
            } else {
                fl_view_not_empty.setVisibility(View.GONE);
                fl_view_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The files of the audio folder that report a duration, newest first; a file whose metadata
     * cannot be read is left out.
     */
    public ArrayList<FileModelAudio> getFileslist() {
        File folder = new StorageUtils(context).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder) + "/" + getResources().getString(R.string.sub_folder_audio));
        ArrayList<FileModelAudio> fileModels = new ArrayList<>();
        // listFiles gives null when the folder cannot be listed, which yields an empty list.
        File[] listFiles = folder.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, Uri.fromFile(file));
                    // A missing duration makes parseInt throw on null, so that file is dropped by
                    // the catch below.
                    int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Worked example: 3725000 ms gives hours 1, minutes 2, seconds 5, shown as
                    // "01:02:05"; 125000 ms has no hours and shows "02:05".
                    int seconds = (duration / 1000) % 60;
                    int minutes = (duration / (1000 * 60)) % 60;
                    int hours = (duration / (1000 * 60 * 60)) % 24;
                    String formatedDate = hours > 0
                            ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                            : String.format(Locale.US, "%02d:%02d", minutes, seconds);
                    fileModels.add(new FileModelAudio(file, formatedDate));
                } catch (Exception ignored) {
                }
                // The retriever is released for each file, even after a failed read.
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
        // Compares rhs before lhs, so a file modified later comes first.
        Collections.sort(fileModels, (lhs, rhs) -> Long.compare(rhs.getLast_modify(), lhs.getLast_modify()));
        return fileModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        // The hosting activity; the share, open and delete code all use it as their context.
        context = getActivity();

        tv_video_count_for_delete = view.findViewById(R.id.tv_video_count_for_delete);
        fl_selection_view = view.findViewById(R.id.fl_selection_view);
        iv_select_all_creation_videos = view.findViewById(R.id.iv_select_all_creation_videos);
        ll_delete_videos = view.findViewById(R.id.ll_delete_videos);
        fl_bottom_view_selection = view.findViewById(R.id.fl_bottom_view_selection);
        fl_message_view = view.findViewById(R.id.fl_message_view);
        progress_loaded = view.findViewById(R.id.progress_loaded);
        rv_audiolist = view.findViewById(R.id.listview);
        fl_view_empty = view.findViewById(R.id.fl_view_empty);
        fl_view_not_empty = view.findViewById(R.id.fl_view_not_empty);

        // Select all, or clear when everything is already selected.
        fl_selection_view.setOnClickListener(v -> {
            // With a null selection list the tap does nothing.
            if (MycreationAudioAdapter.delete_audiolist_creation != null) {
                if (MycreationAudioAdapter.delete_audiolist_creation.size() == audioDataList.size()) {
                    hide_on_action_bar();
                    audioadapter.unselect_all();
                    set_action_bar_icon_uncheck();
                } else {
                    audioadapter.select_all();
                    set_action_bar_icon();
                }
            }
        });

        // Confirmation is asked only when at least one file is selected.
        ll_delete_videos.setOnClickListener(v -> {
            if (MycreationAudioAdapter.delete_audiolist_creation != null && !MycreationAudioAdapter.delete_audiolist_creation.isEmpty()) {
                show_multiple_delete_dialog();
            }
        });
        return view;
    }

    public void show_multiple_delete_dialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        TextView txt2 = dialog.findViewById(R.id.txt2);
        // One file gives the singular text; 3 gives "Do you want to delete 3 audio files ?".
        int count = MycreationAudioAdapter.delete_audiolist_creation.size();
        txt2.setText(count > 1 ? "Do you want to delete " + count + " audio files ?" : "Do you want to delete this audio file ?");
        dialog.findViewById(R.id.btn_no).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // The task reads the shared selection when it runs, after this dialog has closed.
            dialog.dismiss();
            new Delete_Audios_Task(context).execute();
        });
        // Full width, content height, transparent window background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Deletes the selected files, leaves selection and reloads.
     */
    public class Delete_Audios_Task extends AsyncTask<Void, Void, Void> {
        private final ProgressDialog dialog;

        public Delete_Audios_Task(Context activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Deleting Files ");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Runs on a background thread over the shared selection. A failed delete is passed
            // over, and the reload afterwards shows whatever is left.
            for (String path : MycreationAudioAdapter.delete_audiolist_creation) {
                new File(path).delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The selection and bars are reset before the reload, so the rebuilt list starts
            // outside selection mode.
            audioadapter.unselect_all();
            hide_on_action_bar();
            set_action_bar_icon_uncheck();
            new loadAudioData().execute();
            // The progress dialog is dismissed only if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void displayallaudio() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        rv_audiolist.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter gets the screen size in pixels and both callbacks defined above.
        audioadapter = new MycreationAudioAdapter(getActivity(), audioDataList, metrics.widthPixels, metrics.heightPixels, videoSelectClick, onselectedpath);
        rv_audiolist.setAdapter(audioadapter);
    }

    /**
     * Shows the selection bar in place of the message bar; unlike hide_on_action_bar it leaves the
     * selection alone.
     */
    public static void show_view_on_actionbar() {
        fl_bottom_view_selection.setVisibility(View.VISIBLE);
        fl_message_view.setVisibility(View.GONE);
    }

    /**
     * Swaps the bars back and empties the shared selection, which ends selection mode.
     */
    public static void hide_on_action_bar() {
        fl_bottom_view_selection.setVisibility(View.GONE);
        fl_message_view.setVisibility(View.VISIBLE);
        if (MycreationAudioAdapter.delete_audiolist_creation != null) {
            MycreationAudioAdapter.delete_audiolist_creation.clear();
        }
    }

    /**
     * Icon for the state where everything is selected.
     */
    public static void set_action_bar_icon() {
        iv_select_all_creation_videos.setImageResource(R.drawable.iv_selected);
    }

    /**
     * Icon for the state where not everything is selected.
     */
    public static void set_action_bar_icon_uncheck() {
        iv_select_all_creation_videos.setImageResource(R.drawable.iv_uncheck_video_creation);
    }
}
