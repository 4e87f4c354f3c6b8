/*
 * Shows crop choices as rows with a title and a Glide-loaded image, and keeps a single highlighted
 * row. selected_pos is the only state shared between binds. A tap or a call to set_position
 * changes it and rebinds every row, and only the row at that index shows its fl_main highlight.
 * crop_images_list is read at the same index as crop_options, whose size alone sets the count.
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
import com.video.trimmercutter.intefaces.OnSelectedcropoption;

import java.util.ArrayList;

public class CropOptionsAdapter extends RecyclerView.Adapter<CropOptionsAdapter.ViewHolder> {

    /**
     * -1 means no option is highlighted, since no row has that index.
     */
    public int selected_pos = -1;
    public ArrayList<String> crop_options;
    public ArrayList<Integer> crop_images_list;

    private Context context;

    OnSelectedcropoption on_selectedcropoption;

    public CropOptionsAdapter(Context context, ArrayList<String> crop_options, ArrayList<Integer> crop_images_list,
                              OnSelectedcropoption on_selectedcropoption) {
        this.context = context;
        this.crop_options = crop_options;
        this.crop_images_list = crop_images_list;
        this.on_selectedcropoption = on_selectedcropoption;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crop_options_itemview, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        String title = crop_options.get(position);
        holder.tv_title_cropoptions.setText(title);

        // The Integer values are passed to Glide's load, which treats an Integer as a resource id.
        Glide.with(context)
                .load(crop_images_list.get(position))
                .into(holder.image);

        // Visibility is set in both branches because a recycled holder may still carry the
        // highlight from another row.
        if (selected_pos == position) {
            holder.fl_main.setVisibility(View.VISIBLE);
        } else {
            holder.fl_main.setVisibility(View.GONE);
        }

        holder.ll_main.setOnClickListener(v -> {
            // The listener hears the choice before selected_pos moves. notifyDataSetChanged then
            // rebinds all rows so the old highlight clears.
            on_selectedcropoption.on_crop_selected(position);
            selected_pos = position;
            notifyDataSetChanged();
        });
    }

    /**
     * Lets outside code move or clear the highlight, for example with -1, without calling
     * on_crop_selected.
     */
    public void set_position(int position) {
        this.selected_pos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return crop_options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout fl_main;
        LinearLayout ll_main;
        ImageView image;
        TextView tv_title_cropoptions;

        public ViewHolder(View view) {
            super(view);
            fl_main = view.findViewById(R.id.fl_main);
            ll_main = view.findViewById(R.id.ll_main);
            image = view.findViewById(R.id.image);
            tv_title_cropoptions = view.findViewById(R.id.tv_title_cropoptions);
        }
    }
}
