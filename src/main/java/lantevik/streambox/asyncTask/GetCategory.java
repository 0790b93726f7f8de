/*
 * Runs the category lookup on a background thread and reports through the listener: onStart first,
 * then onEnd with a status string and the list. Only the live type reads anything. In M3U mode it
 * takes the current playlist's live groups from the database, otherwise the saved live categories.
 * Success gives "1"; another type or an exception while loading gives "0" with an empty list.
 */
package lantevik.streambox.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.interfaces.GetCategoryListener;
import lantevik.streambox.item.ItemCat;
import lantevik.streambox.m3u.M3uChannel;

/**
 * Loads the categories of a page type (1 = live) in the background: the playlist's groups in M3U
 * mode, the saved Xtream live categories otherwise.
 */
@SuppressWarnings("deprecation")
public class GetCategory extends AsyncTask<String, String, String> {

    public static final int TYPE_LIVE = 1;

    private final Context ctx;
    private final int type;
    private final GetCategoryListener listener;
    private final ArrayList<ItemCat> arrayList = new ArrayList<>();

    public GetCategory(Context ctx, int type, GetCategoryListener listener) {
        // The application context is kept so the task holds no activity while it runs.
        this.ctx = ctx.getApplicationContext();
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Any other type returns "0" at once and leaves the list empty.
        if (type != TYPE_LIVE) return "0";
        try {
            SharedPref sp = new SharedPref(ctx);
            DBHelper db = new DBHelper(ctx);
            arrayList.addAll(sp.getIsM3uMode()
                    ? db.getM3uCategories(sp.getM3uPlaylistId(), M3uChannel.TYPE_LIVE) : db.getCategoryLive(null));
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
