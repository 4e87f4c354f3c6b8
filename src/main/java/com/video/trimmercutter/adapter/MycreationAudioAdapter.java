/*
 * Lists the user's saved audio files with name, size and duration, and runs a multi-select mode
 * for deletion alongside plain open and share taps. The selected paths live in the static
 * delete_audiolist_creation, which each new adapter resets. Selection mode is simply that list
 * being non-empty: rows then show a check icon instead of the share button, and taps toggle
 * selection instead of opening. Every toggle updates the count text and the static action-bar
 * helpers imported from FragementAudio. A long press always toggles, which is how selection mode
 * begins. Emptying the list hides the action-bar controls and rebinds all rows back to normal
 * mode.
 */
package com.video.trimmercutter.adapter;

import static com.video.trimmercutter.fragments.FragementAudio.hide_on_action_bar;
import static com.video.trimmercutter.fragments.FragementAudio.set_action_bar_icon;
import static com.video.trimmercutter.fragments.FragementAudio.set_action_bar_icon_uncheck;
import static com.video.trimmercutter.fragments.FragementAudio.tv_video_count_for_delete;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.trimmercutter.R;
import com.video.trimmercutter.fragments.FragementAudio;
import com.video.trimmercutter.intefaces.Onselectedpath;
import com.video.trimmercutter.intefaces.VideoSelectClick;
import com.video.trimmercutter.model.FileModelAudio;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MycreationAudioAdapter extends RecyclerView.Adapter<MycreationAudioAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FileModelAudio> audiopath;
    private VideoSelectClick videoSelectClick;
    int width, height;
    /**
     * Selection is keyed by file path rather than position, so a selected row stays selected
     * however the rows are rebound or recycled.
     */
    public static ArrayList<String> delete_audiolist_creation;
    Onselectedpath onselectedpath;
    /**
     * Uptime of the last share tap, used to drop repeated taps.
     */
    public long mLastClickTime = 0;
    public MediaMetadataRetriever retriever;

    public MycreationAudioAdapter(Context context, ArrayList<FileModelAudio> audiopath, int width, int height,
                                  VideoSelectClick videoSelectClick, Onselectedpath onselectedpath) {
        this.context = context;
        this.audiopath = audiopath;
        this.width = width;
        this.height = height;
        this.videoSelectClick = videoSelectClick;
        this.onselectedpath = onselectedpath;
        // Each new adapter starts with an empty selection, dropping any paths left by an earlier
        // instance.
        delete_audiolist_creation = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_creation_item_audio, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The path is the key for every selection check and is also what the share callback
        // receives.
        String videopath = audiopath.get(position).getPath();

        holder.videoName.setSelected(true);
        holder.videoName.setText(audiopath.get(position).getFile_name());

        holder.tv_file_size_audio.setSelected(true);
        // The size is read from the file on every bind.
        String file_size = getFileSize(audiopath.get(position).getFile().length());
        holder.tv_file_size_audio.setText(file_size);
        holder.fileduration.setText(audiopath.get(position).getDuration_final());

        retriever = new MediaMetadataRetriever();
        // In selection mode every row shows a check icon and hides share. The icon and the
        // background colour then mark whether this row's path is chosen.
        if (!delete_audiolist_creation.isEmpty()) {
            holder.iv_selection.setVisibility(View.VISIBLE);
            holder.ll_share.setVisibility(View.GONE);
            if (delete_audiolist_creation.contains(videopath)) {
                holder.iv_selection.setVisibility(View.VISIBLE);
                holder.iv_selection.setImageResource(R.drawable.iv_selected);
                holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.selected_item_bg));
            } else {
                holder.iv_selection.setVisibility(View.VISIBLE);
                holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.iv_selection.setImageResource(R.drawable.iv_uncheck_video_creation);
            }
        } else {
            // Normal mode resets the background as well, because a recycled holder may still carry
            // the selected colour.
            holder.iv_selection.setVisibility(View.GONE);
            holder.ll_share.setVisibility(View.VISIBLE);
            holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.ll_main.setOnClickListener(v -> {
            // A tap toggles this row only when selection mode is active. Otherwise it opens the
            // file.
            if (delete_audiolist_creation != null) {
                if (!delete_audiolist_creation.isEmpty()) {
                    if (delete_audiolist_creation.contains(videopath)) {
                        delete_audiolist_creation.remove(videopath);
                        // Removing a path means not everything is selected any more, so the
                        // select-all icon is unchecked. For example, with 3 of 3 selected, one
                        // removal leaves 2 ≠ 3.
                        if (delete_audiolist_creation.size() != audiopath.size()) {
                            set_action_bar_icon_uncheck();
                        }
                        holder.iv_selection.setVisibility(View.VISIBLE);
                        holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
                        holder.iv_selection.setImageResource(R.drawable.iv_uncheck_video_creation);
                        tv_video_count_for_delete.setText("( " + delete_audiolist_creation.size() + " )");
                    } else {
                        delete_audiolist_creation.add(videopath);
                        holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.selected_item_bg));
                        holder.iv_selection.setVisibility(View.VISIBLE);
                        holder.iv_selection.setImageResource(R.drawable.iv_selected);
                        tv_video_count_for_delete.setText("( " + delete_audiolist_creation.size() + " )");
                    }
                    if (delete_audiolist_creation != null) {
                        // Emptying the list leaves selection mode. The action-bar controls are
                        // hidden, and every row rebinds so it drops its check icon and shows share
                        // again.
                        if (delete_audiolist_creation.isEmpty()) {
                            hide_on_action_bar();
                            notifyDataSetChanged();
                        } else {
                            // When the count reaches the item count, say 4 of 4, the select-all
                            // icon shows as checked.
                            if (delete_audiolist_creation.size() == audiopath.size()) {
                                set_action_bar_icon();
                            }
                            FragementAudio.show_view_on_actionbar();
                        }
                    }
                } else {
                    // Outside selection mode a tap opens the file through the listener, passing
                    // the bind-time position.
                    if (videoSelectClick != null) {
                        videoSelectClick.onVideoSelectclick(position, audiopath.get(position).getPath());
                    }
                }
            } else {
                if (videoSelectClick != null) {
                    videoSelectClick.onVideoSelectclick(position, audiopath.get(position).getPath());
                }
            }
        });

        // A long press toggles this row whether or not selection mode is on, so it is the way into
        // the mode. Returning true consumes the event, so the click listener does not also run.
        holder.ll_main.setOnLongClickListener(view -> {
            if (delete_audiolist_creation != null) {
                if (delete_audiolist_creation.contains(videopath)) {
                    delete_audiolist_creation.remove(videopath);
                    if (delete_audiolist_creation.size() != audiopath.size()) {
                        set_action_bar_icon_uncheck();
                    }
                    holder.iv_selection.setVisibility(View.VISIBLE);
                    holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.iv_selection.setImageResource(R.drawable.iv_uncheck_video_creation);
                    tv_video_count_for_delete.setText("( " + delete_audiolist_creation.size() + " )");
                } else {
                    delete_audiolist_creation.add(videopath);
                    holder.iv_selection.setVisibility(View.VISIBLE);
                    holder.iv_selection.setImageResource(R.drawable.iv_selected);
                    holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.selected_item_bg));
                    tv_video_count_for_delete.setText("( " + delete_audiolist_creation.size() + " )");
                    // Adding may be the first selection, so every row must rebind to show its
                    // check icon and hide share.
                    notifyDataSetChanged();
                }
                if (delete_audiolist_creation != null) {
                    if (delete_audiolist_creation.isEmpty()) {
                        hide_on_action_bar();
                        notifyDataSetChanged();
                    } else {

                        if (delete_audiolist_creation.size() == audiopath.size()) {
                            set_action_bar_icon();
                        }
                        FragementAudio.show_view_on_actionbar();
                    }
                }
            }
            return true;
        });

        holder.ll_share.setOnClickListener(v -> {
            // Share taps less than 300 ms apart are dropped. The stored time is updated even for a
            // dropped tap, so a steady run of fast taps keeps being ignored.
            long now = SystemClock.uptimeMillis();
            long elapsedMillis = now - mLastClickTime;
            mLastClickTime = now;
            if (elapsedMillis > 300) {
                onselectedpath.on_selected_positin_path(videopath);
            }
        });
    }

    /**
     * Replaces the selection with every path in audiopath, sets the count text and rebinds all
     * rows. A null or empty audiopath leaves everything unchanged. This method does not touch the
     * action-bar icons.
     */
    public void select_all() {
        if (audiopath != null && !audiopath.isEmpty()) {
            if (delete_audiolist_creation != null && !delete_audiolist_creation.isEmpty()) {
                delete_audiolist_creation.clear();
            }
            if (delete_audiolist_creation != null) {
                for (int i = 0; i < audiopath.size(); i++) {
                    delete_audiolist_creation.add(audiopath.get(i).getPath());
                }
            }
            tv_video_count_for_delete.setText(" ( " + delete_audiolist_creation.size() + " )");
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selection, shows a count of 0 and rebinds so rows return to normal mode. The
     * action-bar controls are not changed here.
     */
    public void unselect_all() {
        if (delete_audiolist_creation != null && !delete_audiolist_creation.isEmpty()) {
            delete_audiolist_creation.clear();
        }
        tv_video_count_for_delete.setText(" ( " + delete_audiolist_creation.size() + " )");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return audiopath.size();
    }

    // Viewholder class for initializing of your views such TextView and Imageview
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_main, ll_share;
        TextView videoName, fileduration, tv_file_size_audio;
        ImageView iv_selection;


        public ViewHolder(View view) {
            super(view);
            ll_main = view.findViewById(R.id.ll_main);
            ll_share = view.findViewById(R.id.ll_share);
            iv_selection = view.findViewById(R.id.iv_selection);
            videoName = view.findViewById(R.id.file_name);
            fileduration = view.findViewById(R.id.duration);
            tv_file_size_audio = view.findViewById(R.id.tv_file_size_audio);
        }
    }

    /**
     * Converts a byte count to a label in the largest 1024-based unit, with at most one decimal.
     * 5242880 gives digitGroups 2 and prints 5 MB, and 700 prints 700 B. Zero or negative sizes
     * return 0 with no unit.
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
