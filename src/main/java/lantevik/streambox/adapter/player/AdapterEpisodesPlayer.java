/*
 * Shows the caller's episodes as rows with a title and a cover, and marks one row as playing. The
 * caller owns the list and the listener. onBindViewHolder fills each row by position and sets a
 * click handler that reports the row's current item and position back to the listener. select
 * stores the marked position and rebinds every row, so the mark leaves the old row and lands on
 * the new one in a single pass.
 */
package lantevik.streambox.adapter.player;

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
import lantevik.streambox.item.series.ItemEpisodes;

/** The episodes player's horizontal episode list; the playing episode is marked. */
public class AdapterEpisodesPlayer extends RecyclerView.Adapter<AdapterEpisodesPlayer.MyViewHolder> {

    public interface RecyclerItemClickListener {
        void onClick(ItemEpisodes item, int position);
    }

    private final Context context;
    private final ArrayList<ItemEpisodes> arrayList;
    private final RecyclerItemClickListener listener;
    /**
     * Position of the marked row; -1 matches no position, so no row is marked until select is
     * called.
     */
    private int selected = -1;

    public AdapterEpisodesPlayer(Context context, ArrayList<ItemEpisodes> arrayList, RecyclerItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_player_epi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemEpisodes item = arrayList.get(position);
        holder.title.setText(item.getTitle());
        // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked rows lay out
        // alike.
        holder.mark.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(position == selected);
        // ItemEpisodes stores a null cover as an empty string, so this needs no null test; an
        // empty cover starts no load.
        if (!item.getCover().isEmpty()) {
            Picasso.get().load(item.getCover()).placeholder(R.color.bg_color_load).into(holder.cover);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than bind time because rows can move after
            // binding; NO_POSITION means the holder has left the adapter, and the click is
            // dropped.
            int pos = holder.getAbsoluteAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onClick(arrayList.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void select(int position) {
        selected = position;
        // Rebinds all rows rather than only the old and new ones; a position of -1 or one outside
        // the list leaves no row marked.
        notifyDataSetChanged();
    }

    /**
     * Holds the three views a row binds, looked up once when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView cover;
        private final View mark;

        public MyViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_episodes);
            cover = v.findViewById(R.id.iv_episodes);
            mark = v.findViewById(R.id.vw_epi_list);
        }
    }
}
