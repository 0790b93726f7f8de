/*
 * Sends a row click to the static onRowClick of one of six adapters. The type chosen at
 * construction picks the adapter. Each listener stores its adapter, the row's item or view holder,
 * and the position, so the handler gets the values that were current when the row was bound.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.streambox.adapter.AdapterCategory;
import lantevik.streambox.adapter.AdapterLiveTV;
import lantevik.streambox.adapter.AdapterSetting;
import lantevik.streambox.adapter.AdapterSingleURL;
import lantevik.streambox.adapter.AdapterUsers;
import lantevik.streambox.adapter.player.AdapterLivePlayer;
import lantevik.streambox.item.ItemCat;
import lantevik.streambox.item.ItemSetting;

public final class ClickListener implements View.OnClickListener {
    /**
     * 0 category, 1 live player, 2 live TV, 3 setting, 4 single URL; any other value goes to the
     * users adapter.
     */
    public final int type;

    public ClickListener(RecyclerView.Adapter target, Object data, int position, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
        this.position = position;
    }

    public final RecyclerView.Adapter target;
    public final Object data;
    public final int position;

    /**
     * Always sets type 1, so data here is a view holder.
     */
    public ClickListener(AdapterLivePlayer target, RecyclerView.ViewHolder data, int position) {
        this.type = 1;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // target and data are cast to the types that match type, so a listener built with a type
        // that doesn't match them throws ClassCastException on click.
        switch (this.type) {
            case 0:
                AdapterCategory.onRowClick((AdapterCategory) this.target, (ItemCat) this.data, this.position, view);
                return;
            case 1:
                // This handler takes the position before the view holder, unlike the others.
                AdapterLivePlayer.onRowClick((AdapterLivePlayer) this.target, this.position, (RecyclerView.ViewHolder) this.data, view);
                return;
            case 2:
                AdapterLiveTV.onRowClick((AdapterLiveTV) this.target, (AdapterLiveTV.MyViewHolder) this.data, this.position, view);
                return;
            case 3:
                AdapterSetting.onRowClick((AdapterSetting) this.target, (ItemSetting) this.data, this.position, view);
                return;
            case 4:
                AdapterSingleURL.onRowClick((AdapterSingleURL) this.target, (AdapterSingleURL.ViewHolder) this.data, this.position, view);
                return;
            default:
                AdapterUsers.onRowClick((AdapterUsers) this.target, (AdapterUsers.ViewHolder) this.data, this.position, view);
                return;
        }
    }
}
