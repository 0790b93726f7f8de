/*
 * Displays one flat list in which items flagged isHeader render as section titles and all others
 * as rows with a lock switch. setData copies the given items into the adapter's own list and
 * redraws everything. Flipping a row's switch writes the new state into that item and reports it
 * through OnToggleListener. Because the state lives on the item, a recycled row shows the right
 * switch position when rebound.
 */
package lantevik.streambox.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.item.ItemCategoryLock;

/**
 * Shows categories grouped under section headers with a lock toggle per row.
 */
public class AdapterCategoryLock extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after the user flips a row's switch, with the item's lockKey and categoryName and the
     * new state, which has already been stored on the item.
     */
    public interface OnToggleListener {
        void onToggle(String lockKey, String categoryName, boolean locked);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    /**
     * The adapter's own list: setData replaces its contents and never keeps the caller's list.
     */
    private final ArrayList<ItemCategoryLock> arrayList = new ArrayList<>();
    private final OnToggleListener listener;

    public AdapterCategoryLock(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and lock rows share one list, so each item's isHeader flag picks the layout.
        return arrayList.get(position).isHeader ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_category_header, parent, false));
        }
        return new RowHolder(inflater.inflate(R.layout.item_category_lock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemCategoryLock item = arrayList.get(position);
        // Headers only show the category name as a title and have no switch.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(item.categoryName);
            return;
        }
        RowHolder row = (RowHolder) holder;
        row.name.setText(item.categoryName);

        // Detach the listener before programmatically restoring state so the initial
        // setChecked() doesn't fire a spurious toggle.
        row.lockSwitch.setOnCheckedChangeListener(null);
        row.lockSwitch.setChecked(item.isLocked);
        // The lambda captures this position's item, and each bind replaces it, so a recycled row
        // never reports toggles for an item it no longer shows.
        row.lockSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // Storing the state on the item is what lets a later rebind restore the switch.
            item.isLocked = isChecked;
            if (listener != null) {
                listener.onToggle(item.lockKey, item.categoryName, isChecked);
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<ItemCategoryLock> itemCategories) {
        arrayList.clear();
        // A null list leaves the adapter empty.
        if (itemCategories != null) {
            arrayList.addAll(itemCategories);
        }
        notifyDataSetChanged();
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;
        public HeaderHolder(@NonNull View i) {
            super(i);
            title = i.findViewById(R.id.header_title);
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final SwitchCompat lockSwitch;
        public RowHolder(@NonNull View i) {
            super(i);
            name = i.findViewById(R.id.category_name);
            lockSwitch = i.findViewById(R.id.lock_switch);
        }
    }
}
