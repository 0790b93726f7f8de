/*
 * Fills the channel column of the EPG grid, one row per EpgTimelineItem showing its name and a
 * logo resized to 200 by 200 and center-cropped. setData replaces the contents of the list passed
 * to the constructor and redraws every row.
 */
package lantevik.streambox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.nemosofts.view.RoundedImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.item.epg.EpgTimelineItem;

/**
 * Channel logo and name column of the EPG timeline grid.
 */
public class AdapterEpgChannels extends RecyclerView.Adapter<AdapterEpgChannels.ChViewHolder> {

    private final ArrayList<EpgTimelineItem> arrayList;
    /**
     * Read once from the context when the adapter is built.
     */
    private final Boolean isTvBox;
    
    public AdapterEpgChannels(Context context, ArrayList<EpgTimelineItem> arrayList) {
        this.arrayList = arrayList;
        this.isTvBox = ApplicationUtil.isTvBox(context);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ChViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_epg_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChViewHolder holder, int position) {
        EpgTimelineItem item = arrayList.get(position);
        holder.name.setText(item.channelName);
        try {
            // A null or empty logo becomes a non-empty string so Picasso never gets an empty path;
            // any exception while starting the load is caught and printed.
            Picasso.get().load(item.channelLogo == null || item.channelLogo.isEmpty() ? "null" : item.channelLogo)
                    .resize(200, 200)
                    .centerCrop()
                    .placeholder(
                            Boolean.TRUE.equals(isTvBox) ? R.color.bg_color_load : R.color.bg_color_load
                    )  .into(holder.logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<EpgTimelineItem> items) {
        // Clears and refills the list given to the constructor, so a caller still holding that
        // list sees the change too; items must not be null.
        arrayList.clear();
        arrayList.addAll(items);
        notifyDataSetChanged();
    }
    
    public static class ChViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView logo;
        private final TextView name;
        
        public ChViewHolder(View i) {
            super(i);
            logo = i.findViewById(R.id.iv_epg_channel);
            name = i.findViewById(R.id.tv_epg_channel);
        }
        
    }
    
}
