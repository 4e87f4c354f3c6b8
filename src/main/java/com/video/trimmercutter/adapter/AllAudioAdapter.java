/*
 * Binds a list of audio files to rows that show a Glide-loaded thumbnail, the file name, a
 * readable size and an hh:mm:ss duration, and reports row taps to a VideoSelectClick listener. The
 * three lists are read at the same index. thumbnail_list, and duration_list when given, must
 * therefore hold at least as many entries as videopaths, which alone sets the item count. Passing
 * a null duration_list hides the duration view on every row.
 */
package com.video.trimmercutter.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.trimmercutter.R;
import com.video.trimmercutter.intefaces.VideoSelectClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AllAudioAdapter extends RecyclerView.Adapter<AllAudioAdapter.ViewHolder> {
    private Context context;
    private ArrayList<File> videopaths;
    private ArrayList<String> duration_list;
    private ArrayList<String> thumbnail_list;
    private VideoSelectClick videoSelectClick;

    public AllAudioAdapter(Context context, ArrayList<File> videopaths, ArrayList<String> duration_list, ArrayList<String> thumbnail_list,
                           VideoSelectClick videoSelectClick) {
        this.context = context;
        this.videopaths = videopaths;
        this.duration_list = duration_list;
        this.thumbnail_list = thumbnail_list;
        this.videoSelectClick = videoSelectClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_audio_itemview, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Each thumbnail entry is parsed as a Uri string, and the audiolist_thumb drawable fills
        // the image until Glide has loaded it.
        Uri imgUri = Uri.parse(thumbnail_list.get(position));
        Glide.with(context)
                .load(imgUri)
                .placeholder(R.drawable.audiolist_thumb)
                .into(holder.img_thumbnail);

        // Selecting the TextView is what lets a marquee ellipsize, if the layout sets one, scroll
        // a long file name.
        holder.videoName.setSelected(true);
        holder.videoName.setText(videopaths.get(position).getName());

        String file_simple_size;
        long file_size = videopaths.get(position).length();
        file_simple_size = getFileSize(file_size);

        holder.tv_file_size_video.setText(file_simple_size);
        StringBuilder duration_final = new StringBuilder();
        if (duration_list != null) {
            // Durations must be integer millisecond strings, because parseInt throws
            // NumberFormatException on anything else. Example: 3725000 gives 3725 % 60 = 5
            // seconds, 62 % 60 = 2 minutes and 1 hour.
            Integer dateDuration = Integer.parseInt(duration_list.get(position));
            Integer seconds = (int) (dateDuration / 1000) % 60;
            Integer minutes = (int) (dateDuration / (1000 * 60)) % 60;
            Integer hours = (int) (dateDuration / (1000 * 60 * 60)) % 24;
            // Each part is zero-padded to two digits, so the example above prints 01:02:05 and
            // every row keeps the same hh:mm:ss shape.
            String s = seconds < 10 ? "0" + seconds : seconds + "";
            String m = minutes < 10 ? "0" + minutes : minutes + "";
            String h = hours < 10 ? "0" + hours : hours + "";
            duration_final.append(h);
            duration_final.append(":");
            duration_final.append(m);
            duration_final.append(":");
            duration_final.append(s);
            holder.fileduration.setText(duration_final);
        } else {
            holder.fileduration.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time and passes it with the file's path. Taps
        // are ignored when no listener was supplied.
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
        CircleImageView img_thumbnail;
        TextView videoName, fileduration;
        TextView tv_file_size_video;

        public ViewHolder(View view) {
            super(view);

            ll_main = view.findViewById(R.id.ll_main);
            img_thumbnail = view.findViewById(R.id.image_preview);
            videoName = view.findViewById(R.id.file_name);
            fileduration = view.findViewById(R.id.duration);
            tv_file_size_video = view.findViewById(R.id.tv_file_size_audio);
        }
    }

    /**
     * Converts a byte count to a label in the largest 1024-based unit, with at most one decimal.
     * digitGroups is the floor of log base 1024 of size. So 1536 gives 1 and prints 1.5 KB, and
     * 500 gives 0 and prints 500 B. Zero or negative sizes return the bare string 0 with no unit.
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
