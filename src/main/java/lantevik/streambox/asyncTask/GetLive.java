/*
 * Builds one page off the main thread. It loads the full source list, keeps the matching names,
 * reverses them when the saved order asks for it, then slices out PAGE_SIZE items. The listener
 * gets onStart first, then onEnd with "1" and the page, or "0" and an empty list after an
 * exception. setSearch only takes effect when called before execute, because doInBackground reads
 * the field then.
 */
package lantevik.streambox.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.JSHelper;
import lantevik.streambox.dialog.FilterDialog;
import lantevik.streambox.interfaces.GetLiveListener;
import lantevik.streambox.item.live.ItemLive;

/**
 * Loads one page of live channels in the background: of a category, of all (empty id) or of the
 * favourites, narrowed by the search text and ordered by the live filter. A page past the end is
 * empty.
 */
@SuppressWarnings("deprecation")
public class GetLive extends AsyncTask<String, String, String> {

    public static final int PAGE_SIZE = 50;

    private final Context ctx;
    private final int page;
    private final String catId;
    private final boolean isFav;
    private final GetLiveListener listener;
    private final ArrayList<ItemLive> arrayList = new ArrayList<>();
    private String search = "";

    public GetLive(Context ctx, int page, String catId, Boolean isFav, GetLiveListener listener) {
        this.ctx = ctx.getApplicationContext();
        this.page = page;
        // Null becomes empty, so the loaders never receive a null id.
        this.catId = catId == null ? "" : catId;
        // A null isFav counts as false.
        this.isFav = Boolean.TRUE.equals(isFav);
        this.listener = listener;
    }

    public void setSearch(String search) {
        // Trimmed and lower-cased with Locale.ROOT, the same locale used on names below, so
        // matching ignores case whatever the device language.
        this.search = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            SharedPref sp = new SharedPref(ctx);
            // Favourites are kept per source, so JSHelper serves them in M3U mode too.
            ArrayList<ItemLive> all = sp.getIsM3uMode() && !isFav
                    ? new DBHelper(ctx).getM3uLive(sp.getM3uPlaylistId(), catId) : new JSHelper(ctx).getLive(catId, isFav);
            ArrayList<ItemLive> found = new ArrayList<>();
            for (ItemLive item : all) {
                // Items with a null name pass only when there is no search.
                if (search.isEmpty() || (item.getName() != null && item.getName().toLowerCase(Locale.ROOT).contains(search))) {
                    found.add(item);
                }
            }
            // Reversal runs after filtering and before paging, so with ORDER_NEWEST page 1 holds
            // the last matches of the source order.
            if (sp.getFilter(GetCategory.TYPE_LIVE) == FilterDialog.ORDER_NEWEST) Collections.reverse(found);
            // Pages are 1-based: page 3 starts at index 100; page 0 or below starts at 0.
            int from = Math.max(0, (page - 1) * PAGE_SIZE);
            // With 120 matches, page 3 gets items 100 to 119. Page 4 starts at 150, which is not
            // below 120, so it stays empty but still reports "1".
            if (from < found.size()) arrayList.addAll(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)));
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        listener.onEnd(s, arrayList);
    }
}
