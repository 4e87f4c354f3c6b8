/*
 * Binds a list of video files to rows that show a thumbnail loaded by Glide straight from each
 * File, the file name, a readable size and a duration, and forwards row taps to a VideoSelectClick
 * listener. duration_list is read at the same index as videopaths and must be at least as long.
 * When it is null, the duration view is hidden instead. Durations under an hour leave out the
 * hours field.
 */
package com.video.trimmercutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.trimmercutter.R;
import com.video.trimmercutter.intefaces.VideoSelectClick;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.ViewHolder> {
    private Context context;
    private ArrayList<File> videopaths;
    private ArrayList<String> duration_list;
    private VideoSelectClick videoSelectClick;

    public AllVideosAdapter(Context context, ArrayList<File> videopaths, ArrayList<String> duration_list, VideoSelectClick videoSelectClick) {
        this.context = context;
        this.videopaths = videopaths;
        this.duration_list = duration_list;
        this.videoSelectClick = videoSelectClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_videos_itemview, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Glide is given the video File itself and draws a frame from it. The primary colour fills
        // the image until that frame arrives.
        Glide.with(context)
                .load(videopaths.get(position).getAbsoluteFile())
                .placeholder(R.color.colorPrimary)
                .into(holder.img_thumbnail);

        // Selecting the name view lets a marquee ellipsize, if the layout sets one, scroll long
        // names.
        holder.videoName.setSelected(true);
        holder.videoName.setText(videopaths.get(position).getName());

        String file_simple_size;
        long file_size = videopaths.get(position).length();
        file_simple_size = getFileSize(file_size);

        holder.tv_file_size_video.setText(file_simple_size);
        StringBuilder duration_final = new StringBuilder();
        if (duration_list != null) {
            // Entries are millisecond counts as strings, and a non-numeric entry makes parseInt
            // throw NumberFormatException.
            Integer dateDuration = Integer.parseInt(duration_list.get(position));
            Integer seconds = (int) (dateDuration / 1000) % 60;
            Integer minutes = (int) (dateDuration / (1000 * 60)) % 60;
            Integer hours = (int) (dateDuration / (1000 * 60 * 60)) % 24;

            String s = seconds < 10 ? "0" + seconds : seconds + "";
            String m = minutes < 10 ? "0" + minutes : minutes + "";
            String h = hours < 10 ? "0" + hours : hours + "";
            // Hours are shown only when non-zero. 125000 ms gives 0 h, 2 min and 5 s and prints
            // 02:05, while 3725000 ms prints 01:02:05.
            if (hours > 0) {
                duration_final.append(h);
                duration_final.append(":");
                duration_final.append(m);
                duration_final.append(":");
                duration_final.append(s);
            } else {
                duration_final.append(m);
                duration_final.append(":");
                duration_final.append(s);
            }
            // The duration view is only hidden, never made visible again, in the other branch, so
            // this relies on duration_list being null or non-null for the adapter's whole life.
            holder.fileduration.setText(duration_final);
        } else {
            holder.fileduration.setVisibility(View.GONE);
        }
        // Taps report the bind-time position and the file's path, and are ignored when no listener
        // was given.
        holder.ll_main.setOnClickListener(v -> {
            if (videoSelectClick != null) {
                videoSelectClick.onVideoSelectclick(position, videopaths.get(position).getPath());
            }
        });

    }

    @Override
    public int getItemCount() {
        return videopaths.size();
    }

    // Viewholder class for initializing of your views such TextView and Imageview
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_main;
        ImageView img_thumbnail;
        TextView videoName, fileduration;
        TextView tv_file_size_video;

        public ViewHolder(View view) {
            super(view);
            ll_main = view.findViewById(R.id.ll_main);
            img_thumbnail = view.findViewById(R.id.image_preview);
            videoName = view.findViewById(R.id.file_name);
            fileduration = view.findViewById(R.id.duration);
            tv_file_size_video = view.findViewById(R.id.tv_file_size_video);
        }
    }

    /**
     * Converts bytes to a label in the largest 1024-based unit with at most one decimal. 1048576
     * gives digitGroups 2 and prints 1 MB. 2500 gives 1, and 2500/1024 ≈ 2.44 prints as 2.4 KB.
     * Non-positive sizes return 0 without a unit.
     */
    public static String getFileSize(long size) {

        if (size <= 0) {
            return "0";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
