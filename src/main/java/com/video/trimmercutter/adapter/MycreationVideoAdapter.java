/*
 * Backs a RecyclerView of saved videos, showing each file's thumbnail, name, size and duration,
 * and runs a multi-select mode for deletion. The selection is a static list of file paths that
 * this adapter and FragmentVideo's static action-bar members both read and update. A long press
 * toggles a row and can start the mode. A tap toggles only while the mode is on and otherwise
 * passes the position and path to VideoSelectClick. The share area hands the path to
 * Onselectedpath, with a 300 ms debounce.
 */
package com.video.trimmercutter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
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
import com.video.trimmercutter.fragments.FragmentVideo;
import com.video.trimmercutter.intefaces.Onselectedpath;
import com.video.trimmercutter.intefaces.VideoSelectClick;
import com.video.trimmercutter.model.FileModelVideo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MycreationVideoAdapter extends RecyclerView.Adapter<MycreationVideoAdapter.ViewHolder> {
    /**
     * Paths of the rows currently selected; an empty list means selection mode is off. It is
     * static, so every adapter shares one list, and each constructor call swaps in a new empty
     * list. Rows match entries by String equality through contains and remove.
     */
    public static ArrayList<String> delete_videolist_creation;
    /**
     * Uptime in milliseconds of the most recent share tap, kept for the debounce in the share
     * listener.
     */
    public long mLastClickTime = 0;
    Onselectedpath onselectedpath;

    private Context context;
    private ArrayList<FileModelVideo> videopaths;
    private VideoSelectClick videoSelectClick;

    public MycreationVideoAdapter(Context con, ArrayList<FileModelVideo> videopaths, VideoSelectClick videoSelectClick, Onselectedpath onselectedpath) {
        this.context = con;
        this.videopaths = videopaths;
        this.videoSelectClick = videoSelectClick;
        this.onselectedpath = onselectedpath;
        // Each new adapter therefore starts with nothing selected.
        delete_videolist_creation = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_creation_item_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The path is the selection key, and the listeners below capture it along with position i
        // when the row is bound.
        String path = videopaths.get(i).getPath();
        Glide.with(context).load(path).
                placeholder(R.color.colorPrimary)
                .into(holder.img_thumbnail);

        holder.videoName.setSelected(true);
        holder.videoName.setText(videopaths.get(i).getFile_name());
        // File.length gives bytes, which getFileSize turns into a short readable string.
        String fileSize = getFileSize(videopaths.get(i).getFile().length());
        holder.tv_file_size_video.setText(fileSize);

        holder.fileduration.setText(videopaths.get(i).getDuration_final());

        // Rows are recycled, so every branch sets the visibility and background again. While any
        // path is selected, each row shows its checkbox and hides share, and only selected rows
        // get the highlight colour.
        if (delete_videolist_creation.size() > 0) {
            holder.iv_selection.setVisibility(View.VISIBLE);
            holder.ll_share.setVisibility(View.GONE);

            if (delete_videolist_creation.contains(path)) {
                holder.iv_selection.setVisibility(View.VISIBLE);
                holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.selected_item_bg));
                holder.iv_selection.setImageResource(R.drawable.iv_selected);
            } else {
                holder.iv_selection.setVisibility(View.VISIBLE);
                holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.iv_selection.setImageResource(R.drawable.iv_uncheck_video_creation);
            }
        } else {
            holder.iv_selection.setVisibility(View.GONE);
            holder.ll_share.setVisibility(View.VISIBLE);
            holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // A tap toggles selection only when the list is non-empty. With no selection it falls
        // through to the VideoSelectClick callback.
        holder.ll_main.setOnClickListener(v -> {

            if (delete_videolist_creation != null) {
                if (!delete_videolist_creation.isEmpty()) {
                    // to check if multiple delete is clicked or not

                    if (delete_videolist_creation.contains(path)) {
                        // if contain file path on current position then unselect it.

                        delete_videolist_creation.remove(path);

                        // Once a path is removed, the list can no longer hold every item, so the
                        // select-all icon is cleared.
                        if (delete_videolist_creation.size() != videopaths.size()) {
                            FragmentVideo.set_action_bar_icon_uncheck();
                        }

                        holder.iv_selection.setVisibility(View.VISIBLE);
                        holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
                        holder.iv_selection.setImageResource(R.drawable.iv_uncheck_video_creation);
                        FragmentVideo.tv_video_count_for_delete.setText("( " + delete_videolist_creation.size() + " )");
                    } else {
                        // if does not contain file path on current position then select it.

                        delete_videolist_creation.add(path);

                        holder.iv_selection.setVisibility(View.VISIBLE);
                        holder.iv_selection.setImageResource(R.drawable.iv_selected);
                        holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.selected_item_bg));
                        FragmentVideo.tv_video_count_for_delete.setText("( " + delete_videolist_creation.size() + " )");
                    }
                    // An empty list after the toggle ends selection mode. The action-bar views are
                    // hidden and all rows are rebound so the checkboxes go and the share areas
                    // return. Otherwise the select-all icon is set when the count equals the item
                    // count, and the action-bar views are shown.
                    if (delete_videolist_creation != null) {
                        if (delete_videolist_creation.isEmpty()) {

                            FragmentVideo.hide_on_action_bar();

                            notifyDataSetChanged();
                        } else {

                            if (delete_videolist_creation.size() == videopaths.size()) {
                                FragmentVideo.set_action_bar_icon();
                            }
                            FragmentVideo.show_view_on_actionbar();
                        }
                    }
                } else {

                    // if multiple delete is not active then pass the click on.
                    if (videoSelectClick != null) {
                        videoSelectClick.onVideoSelectclick(i, videopaths.get(i).getPath());
                    }
                }
            } else {
                if (videoSelectClick != null) {
                    videoSelectClick.onVideoSelectclick(i, videopaths.get(i).getPath());
                }
            }

        });


        // A long press toggles the row whether or not selection mode is already on. Returning true
        // consumes the event, so the tap listener does not also run.
        holder.ll_main.setOnLongClickListener(v -> {

            if (delete_videolist_creation != null) {
                if (delete_videolist_creation.contains(path)) {
                    // if contain file path on current position then unselect it.

                    delete_videolist_creation.remove(path);
                    if (delete_videolist_creation.size() != videopaths.size()) {
                        FragmentVideo.set_action_bar_icon_uncheck();
                    }

                    holder.iv_selection.setVisibility(View.VISIBLE);
                    holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.iv_selection.setImageResource(R.drawable.iv_uncheck_video_creation);
                    FragmentVideo.tv_video_count_for_delete.setText("( " + delete_videolist_creation.size() + " )");
                } else {
                    // if does not contain file path on current position then select it.

                    delete_videolist_creation.add(path);

                    holder.iv_selection.setVisibility(View.VISIBLE);
                    holder.iv_selection.setImageResource(R.drawable.iv_selected);
                    holder.ll_main.setBackgroundColor(context.getResources().getColor(R.color.selected_item_bg));
                    FragmentVideo.tv_video_count_for_delete.setText("( " + delete_videolist_creation.size() + " )");
                    // Rebinding every row is what moves the whole list into selection mode when
                    // the first path is added: all rows then see a non-empty list in
                    // onBindViewHolder.
                    notifyDataSetChanged();
                }
                if (delete_videolist_creation != null) {
                    if (delete_videolist_creation.isEmpty()) {

                        FragmentVideo.hide_on_action_bar();

                        notifyDataSetChanged();
                    } else {

                        if (delete_videolist_creation.size() == videopaths.size()) {
                            FragmentVideo.set_action_bar_icon();
                        }
                        FragmentVideo.show_view_on_actionbar();
                    }
                }
            }
            return true;
        });

        // Debounce: the callback fires only when more than 300 ms have passed since the previous
        // tap. The timestamp is updated even for ignored taps. For taps at 1000, 1200 and 1600 ms,
        // the 1200 tap is dropped (a 200 ms gap) and the 1600 tap fires (a 400 ms gap).
        holder.ll_share.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            if (now - mLastClickTime > 300) {
                onselectedpath.on_selected_positin_path(path);
            }
            mLastClickTime = now;
        });


    }

    // To select all delete videos
    public void select_all() {
        // An empty or null list leaves everything unchanged. Otherwise the selection is cleared
        // before every path is added in list order, so no path appears twice. The count label is
        // then refreshed, and all rows are rebound.
        if (videopaths == null || videopaths.isEmpty()) {

        } else {
            if (delete_videolist_creation != null && !delete_videolist_creation.isEmpty()) {
                delete_videolist_creation.clear();
            }

            if (delete_videolist_creation != null) {
                for (int i = 0; i < videopaths.size(); i++) {
                    delete_videolist_creation.add(videopaths.get(i).getPath());
                }
            }
            // The count format here has a leading space, unlike the "( n )" text set in the row
            // listeners.
            FragmentVideo.tv_video_count_for_delete.setText(" ( " + delete_videolist_creation.size() + " )");
            notifyDataSetChanged();
        }
    }

    // To un select all delete videos
    public void unselect_all() {
        // Clearing the list turns selection mode off for every row after the rebind. The count
        // label shows zero, but the action-bar views are not hidden here.
        if (delete_videolist_creation != null && !delete_videolist_creation.isEmpty()) {
            delete_videolist_creation.clear();
        }
        FragmentVideo.tv_video_count_for_delete.setText(" ( " + delete_videolist_creation.size() + " )");
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return videopaths.size();
    }

    /**
     * Sizes of zero or below return "0" with no unit. digitGroups is the whole part of log base
     * 1024 of the size, which picks the unit. For 1536 bytes, log10(1536)/log10(1024) ≈ 1.06 gives
     * 1, and 1536/1024 = 1.5 formats as "1.5 KB". For 500 bytes the group is 0, giving "500 B".
     * The pattern keeps at most one decimal place and adds thousands separators.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(
                size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Looks up each row's child views once when the row layout is inflated, so binding reuses the
     * cached references rather than searching the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_main, ll_share;
        ImageView img_thumbnail, iv_selection;
        TextView videoName, fileduration, tv_file_size_video;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_main = itemView.findViewById(R.id.ll_main);
            ll_share = itemView.findViewById(R.id.ll_share);
            iv_selection = itemView.findViewById(R.id.iv_selection);
            img_thumbnail = itemView.findViewById(R.id.image_preview);
            videoName = itemView.findViewById(R.id.file_name);

            fileduration = itemView.findViewById(R.id.duration);

            tv_file_size_video = itemView.findViewById(R.id.tv_file_size_video);
        }

    }
}
