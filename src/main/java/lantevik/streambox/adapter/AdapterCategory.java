/*
 * RecyclerView adapter for a category list. One row at a time can be marked as selected. A row
 * whose category id is locked by ParentalEnforcer for this adapter's section key shows a lock
 * icon. Taps go through the shared ClickListener into the static onRowClick, which forwards them
 * to the listener. The selection changes only when the owner calls select.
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

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.Util.ParentalEnforcer;
import lantevik.streambox.item.ItemCat;

/**
 * Category column: the selected row is marked, and a row whose category is locked for the given
 * section key ("live", "m3u", ...) shows the lock mark.
 */
public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {

    public interface RecyclerItemClickListener {
        void onClickListener(ItemCat itemCat, int position);
    }

    private final Context context;
    private final ArrayList<ItemCat> arrayList;
    /**
     * Section key passed to ParentalEnforcer. The same category id can be locked in one section
     * and open in another.
     */
    private final String sectionKey;
    private final RecyclerItemClickListener listener;
    /**
     * Index of the marked row. The value -1 means no row is selected, so no row matches.
     */
    private int selected = -1;

    public AdapterCategory(Context context, ArrayList<ItemCat> arrayList, String sectionKey, RecyclerItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.sectionKey = sectionKey;
        this.listener = listener;
    }

    /** Row click, called through ClickListener type 0. */
    public static void onRowClick(AdapterCategory adapter, ItemCat itemCat, int position, View view) {
        // The view argument is unused. The item and position are the ones captured when the row
        // was bound.
        adapter.listener.onClickListener(itemCat, position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemCat item = arrayList.get(position);
        holder.name.setText(item.getName());
        holder.itemView.setSelected(position == selected);
        // The mark is INVISIBLE rather than GONE on unselected rows, so it keeps its space and row
        // contents line up.
        holder.mark.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        // Categories with a null or blank id never show the lock and are never checked against
        // ParentalEnforcer.
        boolean locked = item.getId() != null && !item.getId().trim().isEmpty()
                && ParentalEnforcer.isLocked(context, sectionKey, item.getId());
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new ClickListener(this, item, position, 0));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void select(int position) {
        selected = position;
        // Rebinds every row, because both the previously marked row and the new one change. A tap
        // alone doesn't call this, so the owner must call select.
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final View mark;
        private final ImageView lock;

        public MyViewHolder(View i) {
            super(i);
            name = i.findViewById(R.id.tv_cat);
            mark = i.findViewById(R.id.vw_cat);
            lock = i.findViewById(R.id.iv_cat_lock);
        }
    }
}
