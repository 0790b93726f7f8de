/*
 * Shows live channels as numbered rows with a name and a logo, and marks the one playing. Binding
 * fills each row from the caller's list. It gives the row a ClickListener built from this adapter,
 * the holder and the bound position, which carries that position as a fallback into onRowClick.
 * select sets the marked position and rebinds every row.
 */
package lantevik.streambox.adapter.player;

import adapters.ClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.item.live.ItemLive;

/** The live player's channel list: number and name of each channel, the playing one marked. */
public class AdapterLivePlayer extends RecyclerView.Adapter<AdapterLivePlayer.MyViewHolder> {

    public interface RecyclerItemClickListener {
        void onClick(ItemLive item, int position);
    }

    private final Context context;
    private final ArrayList<ItemLive> arrayList;
    private final RecyclerItemClickListener listener;
    /**
     * -1 matches no position, so no row is marked until select is called.
     */
    private int selected = -1;

    public AdapterLivePlayer(Context context, ArrayList<ItemLive> arrayList, RecyclerItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    /** Row click, called through ClickListener type 1; the holder's current position wins over the bound one. */
    public static void onRowClick(AdapterLivePlayer adapter, int position, RecyclerView.ViewHolder holder, View view) {
        // Example: a row bound at 4 that has since moved to 2 reports 2. If the holder is
        // detached, NO_POSITION falls back to the bound 4.
        int pos = holder.getAbsoluteAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) pos = position;
        // The fallback can be stale after the list shrank, so anything outside 0..size-1 is
        // dropped before get could throw.
        if (pos < 0 || pos >= adapter.arrayList.size()) return;
        adapter.listener.onClick(adapter.arrayList.get(pos), pos);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_player_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemLive item = arrayList.get(position);
        // Numbers are 1-based: position 0 shows as "1. " followed by the name.
        holder.name.setText((position + 1) + ". " + item.getName());
        holder.mark.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(position == selected);
        String icon = item.getStreamIcon();
        // The stream icon can be null or empty; in either case no load is started.
        if (icon != null && !icon.isEmpty()) {
            Picasso.get().load(icon).placeholder(R.color.bg_color_load).into(holder.logo);
        }
        // A new ClickListener per bind captures this bind's position, which onRowClick uses when
        // the holder has no current position.
        holder.itemView.setOnClickListener(new ClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void select(int position) {
        selected = position;
        // Every row is rebound, so the old mark clears and the new one is drawn; a position
        // outside the list marks nothing.
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView logo;
        private final View mark;

        public MyViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_live_name);
            logo = v.findViewById(R.id.iv_live_logo);
            mark = v.findViewById(R.id.vw_live);
        }
    }
}
