/*
 * Shows a list of series as grid cards. Each card gets its name and rating, then its cover image,
 * sized from a screen column width. The card then tries to swap in the TMDB poster and rating: a
 * cached result is used at once, and otherwise, unless the key is known not found or TMDB is not
 * configured, an async lookup runs. A card click reports the item at the holder's current position
 * to the listener.
 */
package lantevik.streambox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.nemosofts.view.RoundedImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.TmdbHelper;
import lantevik.streambox.item.ItemSeries;

public class AdapterSeries extends RecyclerView.Adapter<AdapterSeries.MyViewHolder> {

    private final ArrayList<ItemSeries> arrayList;
    private final Context appContext;
    /**
     * Both sizes are fixed at construction and reused by every bind and every image load.
     */
    private final int columnWidth;
    private final int columnHeight;
    /**
     * Read only through Boolean.TRUE.equals, so a null counts as not a TV box.
     */
    private final Boolean isTvBox;
    private final RecyclerItemClickListener listener;

    public interface RecyclerItemClickListener{
        void onClickListener(ItemSeries itemSeries, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final View fd_movie_card;
        private final RoundedImageView iv_movie;
        private final TextView tv_movie_rating;
        private final TextView tv_movie_title;

        public MyViewHolder(View view) {
            super(view);
            fd_movie_card     = view.findViewById(R.id.fd_movie_card);
            iv_movie          = view.findViewById(R.id.iv_movie);
            tv_movie_rating   = view.findViewById(R.id.tv_movie_rating);
            tv_movie_title    = view.findViewById(R.id.tv_movie_title);
        }
    }

    public AdapterSeries(Context context, ArrayList<ItemSeries> arrayList, RecyclerItemClickListener listener) {
        this.arrayList            = arrayList;
        this.listener             = listener;
        this.appContext           = context.getApplicationContext();
        this.columnWidth          = ApplicationUtil.getColumnWidth(context, 6, 0);
        // Height is 1.15 times the width, truncated to int; for example, width 200 gives height
        // 230.
        this.columnHeight         = (int) (this.columnWidth * 1.15);
        this.isTvBox = ApplicationUtil.isTvBox(context);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row slot, not the series.
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_movie, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemSeries item = arrayList.get(position);
        holder.tv_movie_title.setText(item.getName());
        holder.tv_movie_rating.setText(item.getRating());

        holder.iv_movie.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // New layout params are set on every bind, so a recycled view always gets this adapter's
        // column size.
        holder.iv_movie.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnHeight));

        // The cover loads first. A later TMDB poster load into the same ImageView replaces it,
        // because Picasso cancels the earlier request for that target.
        loadInto(item.getCover(), holder);
        maybeUpgradeWithTmdb(holder, item);
        holder.fd_movie_card.setOnClickListener(v -> onItemClick(holder, v));
    }

    private void onItemClick(MyViewHolder holder, View v) {
        // The position is read when the click happens, so it reflects moves made after binding; a
        // row being removed or rebound has none.
        int position = holder.getAbsoluteAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        listener.onClickListener(arrayList.get(position), position);
    }

    private void loadInto(String url, MyViewHolder target) {
        try {
            // A null or empty cover is swapped for a non-empty literal so Picasso gets a path. TV
            // boxes decode at the column size; other devices decode at a fixed 250x350.
            Picasso.get().
                    load(url == null || url.isEmpty() ? "null" : url).
                    resize(Boolean.TRUE.equals(isTvBox)?columnWidth:250, Boolean.TRUE.equals(isTvBox)?columnHeight:350).
                    centerCrop().
                    placeholder(R.color.bg_color_load).
                    into(target.iv_movie);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void maybeUpgradeWithTmdb(MyViewHolder holder, ItemSeries item) {
        // The lookup key uses the series name, an empty second argument and the "tv" type.
        String key = TmdbHelper.queryKeyFromRaw(item.getName(), "", "tv");
        TmdbHelper.Result cached = TmdbHelper.memGet(key);
        // A cache hit is applied during binding, so the holder is known to still show this item.
        if (cached != null) { applyTmdbArt(holder, cached, item); return; }
        if (TmdbHelper.isKnownNotFound(key) || !TmdbHelper.isConfigured(appContext)) return;
        // The callback can arrive after the holder has been recycled, so it goes through the
        // position check in upgradeWithTmdb.
        TmdbHelper.enrich(appContext, item.getName(), "", "tv", result -> upgradeWithTmdb(holder, item, result));
    }

    private void applyTmdbArt(MyViewHolder holder, TmdbHelper.Result result, ItemSeries item) {
        if (result.posterUrl != null && !result.posterUrl.isEmpty()) {
            try {
                Picasso.get().
                        load(result.posterUrl).
                        resize(Boolean.TRUE.equals(isTvBox)?columnWidth:250, Boolean.TRUE.equals(isTvBox)?columnHeight:350).
                        centerCrop().
                        placeholder(R.color.bg_color_load).
                        into(holder.iv_movie);
            } catch (Exception e) {
                e.printStackTrace();
                // If the poster request throws, the item's own cover is loaded again instead.
                loadInto(item.getCover(), holder);
            }
        }
        // The rating is replaced only when TMDB supplies a non-empty value; otherwise the item's
        // rating stays.
        if (result.rating != null && !result.rating.isEmpty()) {
            holder.tv_movie_rating.setText(result.rating);
        }
    }

    // Applies the TMDB result only if the holder is still bound to the same item
    private void upgradeWithTmdb(MyViewHolder holder, ItemSeries item, TmdbHelper.Result result) {
        int pos = holder.getBindingAdapterPosition();
        // This is an identity check (!=) against the list entry, so a holder now bound to another
        // series, or to none, is left untouched.
        if (pos == RecyclerView.NO_POSITION || arrayList.get(pos) != item) return;
        if (result == null) return;
        applyTmdbArt(holder, result, item);
    }
}
