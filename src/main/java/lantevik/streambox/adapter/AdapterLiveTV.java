/*
 * Channel list adapter. Each card shows the logo, the name, the programme playing now and a
 * favourite heart. On construction and on each reloadEpg, the "now playing" texts are read once
 * from the database into a map keyed by stream id, and binding only looks them up. Favourites are
 * read and toggled in the database per row, scoped by SharedPref's resume playlist id. Row and
 * heart taps both arrive through ClickListener type 2 at onRowClick, which decides from the tapped
 * view's id.
 */
package lantevik.streambox.adapter;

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
import java.util.HashMap;

import lantevik.streambox.R;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.item.live.ItemLive;

/**
 * Channel cards: logo, name, what plays now (from the bulk EPG table) and a favourite toggle kept
 * per source in the database.
 */
public class AdapterLiveTV extends RecyclerView.Adapter<AdapterLiveTV.MyViewHolder> {

    public interface RecyclerItemClickListener {
        void onClickListener(ItemLive itemLive, int position);
    }

    private final ArrayList<ItemLive> arrayList;
    private final RecyclerItemClickListener listener;
    private final DBHelper dbHelper;
    private final SharedPref sharedPref;
    /**
     * Stream id mapped to the title playing now. It is filled only by reloadEpg, so it is stale
     * until that is called again.
     */
    private final HashMap<String, String> nowPlaying = new HashMap<>();

    public AdapterLiveTV(Context context, ArrayList<ItemLive> arrayList, RecyclerItemClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
        dbHelper = new DBHelper(context);
        sharedPref = new SharedPref(context);
        reloadEpg();
    }

    /** Row and favourite clicks, called through ClickListener type 2. */
    public static void onRowClick(AdapterLiveTV adapter, MyViewHolder holder, int position, View view) {
        // Prefers the holder's current position, because the position captured at bind time can be
        // stale after the list changed. It falls back to the bound position when the holder
        // reports -1.
        int pos = holder.getAbsoluteAdapterPosition();
        if (pos < 0) pos = position;
        // Ignores taps whose position lies past the end of the list.
        if (pos >= adapter.arrayList.size()) return;
        ItemLive item = adapter.arrayList.get(pos);
        if (view.getId() == R.id.iv_fav) {
            String scope = adapter.sharedPref.getResumePlaylistId();
            // Toggles against the same scope that onBindViewHolder uses, so the redrawn heart
            // reflects the new state.
            if (adapter.dbHelper.isFavourite(scope, item.getStreamID())) {
                adapter.dbHelper.removeFavourite(scope, item.getStreamID());
            } else {
                adapter.dbHelper.addFavourite(scope, item);
            }
            adapter.notifyItemChanged(pos);
        } else {
            adapter.listener.onClickListener(item, pos);
        }
    }

    /** Re-reads what plays now on each channel. */
    @SuppressLint("NotifyDataSetChanged")
    public void reloadEpg() {
        nowPlaying.clear();
        long now = System.currentTimeMillis();
        // In M3U mode the EPG query is limited to the active playlist. Otherwise it passes null.
        String playlistId = sharedPref.getIsM3uMode() ? sharedPref.getM3uPlaylistId() : null;
        // Asks for the window from now to one millisecond later, so the programme running at this
        // moment comes back. Column 0 is used as the stream id and column 3 as the shown title.
        for (String[] row : dbHelper.getEpgDay(playlistId, now, now + 1)) {
            // If two rows share a stream id, the later one overwrites the earlier.
            nowPlaying.put(row[0], row[3]);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tv, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemLive item = arrayList.get(position);
        holder.name.setText(item.getName());
        String now = nowPlaying.get(item.getStreamID());
        holder.now.setText(now == null ? "" : now);
        // The favourite state is queried from the database on every bind, so it always matches
        // what onRowClick last wrote.
        holder.fav.setImageResource(dbHelper.isFavourite(sharedPref.getResumePlaylistId(), item.getStreamID())
                ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
        try {
            // An empty path would make Picasso throw, so a missing icon is loaded as the string
            // "null" instead. The placeholder colour shows while it loads.
            Picasso.get().load(item.getStreamIcon() == null || item.getStreamIcon().isEmpty() ? "null" : item.getStreamIcon())
                    .placeholder(R.color.bg_color_load).into(holder.logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new ClickListener(this, holder, position, 2));
        holder.fav.setOnClickListener(new ClickListener(this, holder, position, 2));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name, now;
        private final ImageView logo, fav;

        public MyViewHolder(View i) {
            super(i);
            name = i.findViewById(R.id.tv_live_name);
            now = i.findViewById(R.id.txt_now_playing);
            logo = i.findViewById(R.id.iv_live_logo);
            fav = i.findViewById(R.id.iv_fav);
        }
    }
}
