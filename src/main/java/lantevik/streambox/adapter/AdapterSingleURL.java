/*
 * Adapter listing saved single streams, each shown with its name and URL. Tapping a row goes
 * through the shared ClickListener with type 4 to the static onRowClick. That method finds the
 * row's current item and starts PlayerSingleURLActivity with the stream URL and name as extras.
 * The adapter keeps the context it was given, both to inflate rows and to start the player.
 */
package lantevik.streambox.adapter;

import adapters.ClickListener;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.activity.PlayerSingleURLActivity;
import lantevik.streambox.item.ItemSingleURL;

/** The saved single streams; a row plays its URL. */
public class AdapterSingleURL extends RecyclerView.Adapter<AdapterSingleURL.ViewHolder> {

    private final Context context;
    private final ArrayList<ItemSingleURL> arrayList;

    public AdapterSingleURL(Context context, ArrayList<ItemSingleURL> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /** Row click, called through ClickListener type 4: starts the player with the row's URL and name. */
    public static void onRowClick(AdapterSingleURL adapter, ViewHolder holder, int position, View view) {
        // Prefers the holder's live adapter position, which stays correct after list changes. It
        // falls back to the bound position only when the holder is detached and reports
        // NO_POSITION.
        int pos = holder.getAbsoluteAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) pos = position;
        // A position outside the list, for example after items were removed, ends the tap
        // silently.
        if (pos < 0 || pos >= adapter.arrayList.size()) return;
        ItemSingleURL item = adapter.arrayList.get(pos);
        Intent intent = new Intent(adapter.context, PlayerSingleURLActivity.class);
        // The extra keys match the ones OneUIActivity uses when resuming a "vod" row.
        intent.putExtra("channel_url", item.getSingleURL());
        intent.putExtra("channel_title", item.getAnyName());
        adapter.context.startActivity(intent);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so rows take that context's
        // theme.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_url_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemSingleURL item = arrayList.get(position);
        holder.name.setText(item.getAnyName());
        holder.url.setText(item.getSingleURL());
        holder.itemView.setOnClickListener(new ClickListener(this, holder, position, 4));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView url;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_any_name);
            url = v.findViewById(R.id.tv_video_url);
        }
    }
}
