/*
 * Renders the EPG grid body with one row per channel, rebuilding that row's programme cells each
 * time it is bound. Each EpgProgramBlock becomes a cell whose pixel width comes from widthPx, so
 * where a programme sits follows from the order and widths of the blocks before it. Gap blocks
 * become blank spacers that cannot take focus. Other blocks get a rounded background colored by
 * their time state and report clicks, with their channel, through OnProgrammeClick. setData swaps
 * the contents of the constructor's list and redraws.
 */
package lantevik.streambox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.item.epg.EpgProgramBlock;
import lantevik.streambox.item.epg.EpgTimelineItem;

/**
 * The scrolling EPG grid body. Each row is a horizontal LinearLayout of programme
 * TextViews sized in pixels.
 *
 * Gap spacers between programmes (EpgProgramBlock.isGap) are made non-focusable.
 * Past programmes are drawn in grey, the current one highlighted.
 */
public class AdapterEpgTimeline extends RecyclerView.Adapter<AdapterEpgTimeline.RowViewHolder> {

    public interface OnProgrammeClick {
        void onProgrammeClick(EpgTimelineItem channel, EpgProgramBlock program);
    }

    /**
     * Background colors chosen by blockColor for past, upcoming and current programmes.
     */
    private static final int COLOR_PAST = Color.parseColor("#88555555");
    private static final int COLOR_FUTURE = Color.parseColor("#31465A");
    private static final int COLOR_NOW = Color.parseColor("#1E88E5");

    private final ArrayList<EpgTimelineItem> arrayList;
    /**
     * Created once from the constructor's context and reused for both rows and cells.
     */
    private final LayoutInflater inflater;
    private final OnProgrammeClick listener;
    
    public AdapterEpgTimeline(Context context, ArrayList<EpgTimelineItem> arrayList, OnProgrammeClick listener) {
        this.arrayList = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(inflater.inflate(R.layout.item_epg_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        EpgTimelineItem channel = arrayList.get(position);
        // A recycled row still holds the previous channel's cells, so they are removed before
        // rebuilding; cells are never reused across binds.
        holder.row.removeAllViews();

        // Screen density converts the corner radius from dp to pixels.
        float density = holder.row.getResources().getDisplayMetrics().density;
        for (EpgProgramBlock block : channel.programs) {
            TextView cell = (TextView) inflater.inflate(R.layout.item_epg_program, holder.row, false);
            cell.setLayoutParams(new LinearLayout.LayoutParams(
                    Math.max(block.widthPx, 0), ViewGroup.LayoutParams.MATCH_PARENT));

            if (block.isGap) {
                // Spacer between programmes: invisible and NOT focusable so the
                // D-pad moves from programme to programme, never into the gap.
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setFocusable(false);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(blockColor(block));
                // 5 dp in pixels, e.g. density 2.0 gives a 10 px radius.
                drawable.setCornerRadius(5 * density);
                cell.setBackground(drawable);
                cell.setText(block.title);
                // Gap cells get no text and no click listener, so only real programmes can be
                // clicked.
                cell.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onProgrammeClick(channel, block);
                    }
                });
            }
            holder.row.addView(cell);
        }
    }

    private int blockColor(EpgProgramBlock block) {
        // The checks run in order, so a block flagged both now and past is drawn as current.
        if (block.isNow) {
            return COLOR_NOW;
        }
        if (block.isPast) {
            return COLOR_PAST;
        }
        return COLOR_FUTURE;
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void setData(ArrayList<EpgTimelineItem> items) {
        // Mutates the list passed to the constructor, so its holder sees the change; items must
        // not be null.
        arrayList.clear();
        arrayList.addAll(items);
        notifyDataSetChanged();
    }
    
    public static class RowViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout row;

        public RowViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.ll_epg_row);
        }

    }
}
