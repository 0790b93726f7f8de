/*
 * Runs a settings screen for managing a parental PIN and for locking or unlocking content
 * categories in the current playlist. Whether a PIN is stored decides which PIN buttons are shown,
 * and changing or disabling a PIN goes through PinDialogs.showVerifyPin first. Category rows are
 * built on a background thread: in M3U mode they come from the database, otherwise as Live, Movies
 * and Series sections from local data or the Xtream API. The rows are then passed to the adapter
 * on the UI thread. Each row toggle calls setCategoryLock, which writes or removes a lock in
 * DBHelper for the current playlist id.
 */
package lantevik.streambox.activity;

import adapters.BaseActivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lantevik.streambox.R;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.PinDialogs;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.Util.helper.JSHelper;
import lantevik.streambox.adapter.AdapterCategoryLock;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.item.ItemCat;
import lantevik.streambox.item.ItemCategoryLock;
import lantevik.streambox.item.ItemLockedCategory;
import lantevik.streambox.m3u.M3uXtreamBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parental controls: PIN management and locking of Live/Movie/Series or M3U categories.
 */
public class ParentalControlActivity extends BaseActivity {

    /**
     * Supplies the PIN, the resume playlist id and the API credentials, and is read from both the
     * UI thread and the loader thread.
     */
    private SharedPref sharedPref;
    private DBHelper dbHelper;
    /**
     * Set once in onCreate, so it decides the category source for the whole life of this screen.
     */
    private boolean m3uMode;
    private ProgressBar pb;
    private AdapterCategoryLock adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.TRUE.equals keeps a null flag from throwing on unboxing and treats null as not
        // landscape.
        if (Boolean.TRUE.equals(Callback.isLandscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);

        sharedPref = new SharedPref(this);
        dbHelper = new DBHelper(this);
        m3uMode = M3uXtreamBridge.isM3uMode(this);

        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));
        findViewById(R.id.iv_back_page).setOnClickListener(this::handleBackClick);
        pb = findViewById(R.id.pb);

        // Called before the listeners are attached so the first frame already shows the right PIN
        // buttons.
        refreshPinButtons();
        findViewById(R.id.btn_set_pin).setOnClickListener(this::onSetPinClick);
        findViewById(R.id.btn_change_pin).setOnClickListener(this::onChangePinClick);
        findViewById(R.id.btn_disable_pin).setOnClickListener(this::onDisablePinClick);

        RecyclerView recyclerView = findViewById(R.id.recycler_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter hands back the lock key that addRow built, so lock and unlock use the same
        // key that was used to mark the row as locked.
        adapter = new AdapterCategoryLock((lockKey, categoryName, locked) -> setCategoryLock(lockKey, categoryName, locked));
        recyclerView.setAdapter(adapter);

        loadCategories();
    }

    public int setAppCompat() {
        return 1;
    }

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_parental_control;
    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    private void onSetPinClick(View view) {
        openSetPinFlow();
    }

    private void onChangePinClick(View view) {
        // Changing a PIN reuses the set-PIN dialog, passed as the callback of the verify dialog.
        PinDialogs.showVerifyPin(this, this::openSetPinFlow);
    }

    private void onDisablePinClick(View view) {
        // The callback clears the stored PIN and refreshes the buttons, so Set PIN shows again and
        // Change and Disable are hidden.
        PinDialogs.showVerifyPin(this, () -> {
            sharedPref.clearParentalPin();
            toast(R.string.pin_disabled);
            refreshPinButtons();
        });
    }

    /**
     * Exactly one state is shown: with no PIN only Set is visible, and with a PIN only Change and
     * Disable are visible.
     */
    private void refreshPinButtons() {
        boolean hasPin = sharedPref.hasParentalPin();
        findViewById(R.id.btn_set_pin).setVisibility(hasPin ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_change_pin).setVisibility(hasPin ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_disable_pin).setVisibility(hasPin ? View.VISIBLE : View.GONE);
    }

    /**
     * Each toggle is saved at once under the current resume playlist id, so locks are kept per
     * playlist. Unlocking needs only the key, while the category name is stored only when locking.
     */
    private void setCategoryLock(String lockKey, String categoryName, boolean lock) {
        String playlistId = sharedPref.getResumePlaylistId();
        if (lock) {
            dbHelper.lockCategory(playlistId, lockKey, categoryName);
        } else {
            dbHelper.unlockCategory(playlistId, lockKey);
        }
    }

    private void loadCategories() {
        pb.setVisibility(View.VISIBLE);
        // The work runs on a plain thread because the Xtream branch makes network requests, which
        // cannot run on the main thread.
        new Thread(this::buildCategoryRows).start();
    }

    /**
     * If an exception is thrown, building stops, but the rows gathered so far are still posted to
     * the UI.
     */
    private void buildCategoryRows() {
        ArrayList<ItemCategoryLock> rows = new ArrayList<>();
        try {
            String playlistId = sharedPref.getResumePlaylistId();
            Set<String> lockedKeys = new HashSet<>();
            // The locked keys are collected into a set so that each row's locked state is a single
            // lookup.
            for (ItemLockedCategory row : dbHelper.getLockedCategories(playlistId)) {
                lockedKeys.add(row.getCategoryId());
            }

            // Shared across all sections so a key is never listed twice, even if a source repeats
            // a category.
            Set<String> added = new HashSet<>();
            if (m3uMode) {
                for (ItemCat cat : dbHelper.getM3uCategories(playlistId)) {
                    addRow(rows, lockedKeys, added, "m3u", cat.getId(), cat.getName());
                }
            } else {
                JSHelper jsHelper = new JSHelper(this);

                rows.add(ItemCategoryLock.header(getString(R.string.section_live)));
                ArrayList<ItemCat> live = dbHelper.getCategoryLive(null);
                // Live categories come from the local database first, and the API is tried only
                // when that list is empty. If the API also returns null, the Live header is shown
                // with no rows.
                if (live.isEmpty()) {
                    ArrayList<ItemCat> apiLive = fetchXtreamCategories(jsHelper, "get_live_categories", null);
                    if (apiLive != null) {
                        live = apiLive;
                    }
                }
                for (ItemCat cat : live) {
                    addRow(rows, lockedKeys, added, "live", cat.getId(), cat.getName());
                }

                rows.add(ItemCategoryLock.header(getString(R.string.section_movies)));
                // Movies and series work the other way round: the API is tried first, and the
                // cached JSHelper data is used when the fetch gives null.
                ArrayList<ItemCat> movies = fetchXtreamCategories(jsHelper, "get_vod_categories", "movie");
                if (movies == null) {
                    movies = jsHelper.getCategoryMovie();
                }
                for (ItemCat cat : movies) {
                    addRow(rows, lockedKeys, added, "movie", cat.getId(), cat.getName());
                }

                rows.add(ItemCategoryLock.header(getString(R.string.section_series)));
                ArrayList<ItemCat> series = fetchXtreamCategories(jsHelper, "get_series_categories", "series");
                if (series == null) {
                    series = jsHelper.getCategorySeries();
                }
                for (ItemCat cat : series) {
                    addRow(rows, lockedKeys, added, "series", cat.getId(), cat.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(() -> showCategories(rows));
    }

    private void addRow(ArrayList<ItemCategoryLock> rows, Set<String> lockedKeys, Set<String> added,
                        String type, String categoryId, String name) {
        // Blank ids are skipped. Set.add returns false for a repeated key, so with two live
        // categories both of id "5", only the first is kept. A null or empty name falls back to
        // showing the id.
        if (categoryId == null || categoryId.trim().isEmpty()) {
            return;
        }
        String key = DBHelper.lockKey(type, categoryId);
        if (!added.add(key)) {
            return;
        }
        rows.add(ItemCategoryLock.row(key, name != null && !name.isEmpty() ? name : categoryId, lockedKeys.contains(key)));
    }

    /**
     * Returns null for an empty array or for any failure, which tells callers to use their
     * fallback instead of showing an empty section.
     */
    private ArrayList<ItemCat> fetchXtreamCategories(JSHelper jsHelper, String action, String contentType) {
        try {
            Helper helper = new Helper(this);
            String response = ApplicationUtil.responsePost(sharedPref.getAPI(),
                    helper.getAPIRequest(action, sharedPref.getUserName(), sharedPref.getPassword()));
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() == 0) {
                return null;
            }
            ArrayList<ItemCat> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                list.add(new ItemCat(
                        object.getString("category_id"),
                        object.getString("category_name")));
            }
            // Cache the fetched category data for movies and series
            if ("movie".equals(contentType)) {
                jsHelper.addToMovieCatData(response);
            } else if ("series".equals(contentType)) {
                jsHelper.addToSeriesCatData(response);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread through runOnUiThread, which is required before touching the views or
     * the adapter.
     */
    private void showCategories(ArrayList<ItemCategoryLock> rows) {
        pb.setVisibility(View.GONE);
        adapter.setData(rows);
    }

    private void openSetPinFlow() {
        // The entered PIN is saved, and refreshing the buttons switches the screen to the has-PIN
        // state.
        PinDialogs.showSetPin(this, pin -> {
            sharedPref.setParentalPin(pin);
            toast(R.string.pin_set_successfully);
            refreshPinButtons();
        });
    }

    private void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
