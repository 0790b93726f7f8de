/*
 * Adapter for the combined list of saved Xtream users and M3U playlists shown by
 * UsersListActivity. Each row shows a name, a second line and the URL. The second line is the
 * fixed label "M3U" for playlists and the user name for Xtream entries. Taps go through
 * ClickListener type 5 to onRowClick, which hands the entry to the listener. The adapter only
 * reads the list it is given.
 */
package lantevik.streambox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapters.ClickListener;
import lantevik.streambox.R;
import lantevik.streambox.item.ItemHomeEntry;

/** Rows of saved Xtream users and M3U playlists; a tap hands the entry to the listener. */
public class AdapterUsers extends RecyclerView.Adapter<AdapterUsers.ViewHolder> {

    public interface OnEntryClick {
        void onClick(ItemHomeEntry entry);
    }

    private final List<ItemHomeEntry> list;
    private final OnEntryClick listener;

    public AdapterUsers(List<ItemHomeEntry> list, OnEntryClick listener) {
        this.list = list;
        this.listener = listener;
    }

    /** Row click, called by {@link ClickListener}. */
    public static void onRowClick(AdapterUsers adapter, ViewHolder holder, int position, View view) {
        // Uses the position captured at bind time, not the holder's current one. This matches as
        // long as the list isn't changed in place; UsersListActivity builds a new adapter on each
        // onResume.
        adapter.listener.onClick(adapter.list.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_users_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemHomeEntry e = list.get(position);
        holder.tvAnyName.setText(e.getName());
        // Playlists have no user name, so the fixed label "M3U" takes its place.
        holder.tvUserName.setText(e.getType() == ItemHomeEntry.TYPE_M3U ? "M3U" : e.getUserName());
        holder.tvUrl.setText(e.getUrl());
        holder.itemView.setOnClickListener(new ClickListener(this, holder, position, 5));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvAnyName, tvUserName, tvUrl;

        public ViewHolder(View v) {
            super(v);
            tvAnyName = v.findViewById(R.id.tv_users_any_name);
            tvUserName = v.findViewById(R.id.tv_users_name);
            tvUrl = v.findViewById(R.id.tv_users_url);
        }
    }
}
