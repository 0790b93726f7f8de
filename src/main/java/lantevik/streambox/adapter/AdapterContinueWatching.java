/*
 * Binds resume items to cards showing a title, a poster and a playback progress bar, and forwards
 * taps to ItemClickListener with the tapped item and its position. The list is kept by reference
 * rather than copied, so the caller owns its contents and must notify the adapter after changing
 * it.
 */
package lantevik.streambox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.item.ItemResume;

/**
 * List of "continue watching" resume items with their playback progress.
 */
public class AdapterContinueWatching extends RecyclerView.Adapter<AdapterContinueWatching.MyViewHolder> {

    public interface ItemClickListener {
        void onClickListener(ItemResume resume, int position);
    }
    
    /**
     * The caller's list instance; there is no setData, so every change goes through the caller's
     * reference.
     */
    private final ArrayList<ItemResume> arrayList;
    private final Context context;
    private final ItemClickListener listener;

    public AdapterContinueWatching(Context context, ArrayList<ItemResume> arrayList, ItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_continue_watching, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemResume item = arrayList.get(position);
        holder.tv_title.setText(item.getTitle());
        try {
            // An empty logo is swapped for a non-empty string so Picasso is never handed an empty
            // path; any exception while starting the load is caught and printed.
            Picasso.get().load(item.getLogo().isEmpty() ? "null" : item.getLogo())
                    .resize(300, 450)
                    .centerCrop()
                    .placeholder(R.color.bg_color_load)
                    .into(holder.iv_poster);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero or negative duration hides the bar instead of dividing by zero.
        if (item.getDurationMs() > 0) {
            holder.pb_progress.setVisibility(View.VISIBLE);
            // Progress is a percentage of the duration, e.g. 30000 ms elapsed of 120000 ms gives
            // 30000 * 100 / 120000 = 25.
            holder.pb_progress.setProgress((int) (item.getElapsedMs() * 100 / item.getDurationMs()));
        } else {
            holder.pb_progress.setVisibility(View.GONE);
        }

        holder.fd_item.setOnClickListener(view -> onItemClick(holder, view));
    }

    private void onItemClick(MyViewHolder holder, View view) {
        // The position is read when the tap happens rather than captured at bind time, so it
        // follows later inserts or moves.
        listener.onClickListener(arrayList.get(holder.getAbsoluteAdapterPosition()), holder.getAbsoluteAdapterPosition());
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_poster;
        private final TextView tv_title;
        private final ProgressBar pb_progress;
        /**
         * The view that receives taps, looked up by id inside the row rather than being the row
         * root.
         */
        private final View fd_item;
        
        private MyViewHolder(View i) {
            super(i);
            iv_poster = i.findViewById(R.id.iv_cw_poster);
            tv_title = i.findViewById(R.id.tv_cw_title);
            pb_progress = i.findViewById(R.id.pb_cw_progress);
            fd_item = i.findViewById(R.id.fd_cw);
        }
    }
    
}
