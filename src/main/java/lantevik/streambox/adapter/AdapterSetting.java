/*
 * Adapter for a settings list. Each row shows an icon resource and a name from its ItemSetting.
 * Tapping a row's container goes through the shared ClickListener with type 3 to the static
 * onRowClick, which passes the item and its bound position to the listener. The adapter neither
 * changes its list nor keeps any selection.
 */
package lantevik.streambox.adapter;

import adapters.ClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.item.ItemSetting;

/** A settings list: icon and name per row; a tap is handed to the listener. */
public class AdapterSetting extends RecyclerView.Adapter<AdapterSetting.ViewHolder> {

    public interface RecyclerItemClickListener {
        void onClickListener(ItemSetting itemSetting, int position);
    }

    private final ArrayList<ItemSetting> arrayList;
    private final RecyclerItemClickListener listener;

    public AdapterSetting(ArrayList<ItemSetting> arrayList, RecyclerItemClickListener listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Clickable container inside the row layout. Clicks are attached to it rather than to the
         * root view of the row.
         */
        private final View rl_setting;
        private final ImageView iv_setting;
        private final TextView tv_setting;

        public ViewHolder(View view) {
            super(view);
            rl_setting = view.findViewById(R.id.rl_setting);
            iv_setting = view.findViewById(R.id.iv_setting);
            tv_setting = view.findViewById(R.id.tv_setting);
        }
    }

    /** Row click entry that ClickListener type 3 calls. */
    public static void onRowClick(AdapterSetting adapter, ItemSetting itemSetting, int position, View view) {
        // The view argument is ignored. The item and position are the ones captured when the row
        // was bound.
        adapter.listener.onClickListener(itemSetting, position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemSetting item = arrayList.get(position);
        holder.tv_setting.setText(item.getName());
        // getIcon is used as a drawable resource id.
        holder.iv_setting.setImageResource(item.getIcon());
        // A new ClickListener is attached on every bind, so a recycled row always reports its
        // current item.
        holder.rl_setting.setOnClickListener(new ClickListener(this, item, position, 3));
    }
}
