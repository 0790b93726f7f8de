/*
 * Shows live channels in a paged list beside a category list, with favourites, filter and search.
 * Categories load first. On success, two fixed entries are put in front, index 2 is selected and
 * getData requests page 1 for that category. Each GetLive result is appended and page moves on.
 * The flags isOver, isScroll, isLoading and page are shared with EndlessLoadMoreListener through
 * static accessors, so scrolling can pull more pages. Category taps, the filter and search reset
 * that state before loading again. Opening a channel passes parental checks, then hands the list
 * to the player through Callback static fields.
 */
package lantevik.streambox.activity;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

import adapters.BaseActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.streambox.R;
import lantevik.streambox.Util.AdManagerInter;
import lantevik.streambox.Util.ApplicationUtil;
import lantevik.streambox.Util.ParentalEnforcer;
import lantevik.streambox.Util.SharedPref;
import lantevik.streambox.Util.helper.DBHelper;
import lantevik.streambox.Util.helper.Helper;
import lantevik.streambox.adapter.AdapterCategory;
import lantevik.streambox.adapter.AdapterLiveTV;
import lantevik.streambox.asyncTask.GetCategory;
import lantevik.streambox.asyncTask.GetLive;
import lantevik.streambox.asyncTask.LoadEpgBulk;
import lantevik.streambox.callback.Callback;
import lantevik.streambox.dialog.FilterDialog;
import lantevik.streambox.dialog.SearchDialog;
import lantevik.streambox.ifSupported.IsRTL;
import lantevik.streambox.ifSupported.IsScreenshot;
import lantevik.streambox.ifSupported.IsStatusBar;
import lantevik.streambox.interfaces.GetCategoryListener;
import lantevik.streambox.interfaces.GetLiveListener;
import lantevik.streambox.item.ItemCat;
import lantevik.streambox.item.live.ItemLive;
import lantevik.streambox.item.m3u.ItemPlaylist;
import lantevik.streambox.view.NSoftsProgressDialog;

public class LiveTvActivity extends BaseActivity {

    private ArrayList<ItemLive> arrayList;
    private AdapterLiveTV adapter;
    private RecyclerView rv;
    /**
     * isOver ends paging and makes onEnd drop results; isScroll picks appending over binding a new
     * adapter; isLoading blocks overlapping load-more requests.
     */
    private Boolean isOver = false, isScroll = false, isLoading = false;
    /**
     * Next page to request; it starts at 1 and only grows after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Holds "0" until categories load, then the selected entry's id, which is empty for Favourite
     * and All.
     */
    private String cat_id = "0";
    private GetLive loadLive;
    private FrameLayout frameLayout;
    private ArrayList<ItemCat> arrayListCat;
    private RecyclerView rv_cat;
    private AdapterCategory adapter_category;
    /**
     * True only while index 0 (Favourite) is selected; passed to GetLive.
     */
    private Boolean is_fav = false;
    /**
     * Index into arrayListCat of the selected entry; 0 and 1 are the fixed entries, so real
     * categories satisfy pos >= 2.
     */
    private int pos = 1;
    private ProgressBar pb;
    /**
     * Empty means no search filter; a category switch clears it.
     */
    private String searchQuery = "";
    private NSoftsProgressDialog progressDialog;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_live_tv;
    }

    public int setAppCompat() {
        return 1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callback.isLandscape is a Boolean, so TRUE.equals also treats null as portrait.
        if (Boolean.TRUE.equals(Callback.isLandscape)) {
            this.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        }

        IsStatusBar.ifSupported(this);
        IsScreenshot.ifSupported(this);
        IsRTL.ifSupported(this);
        findViewById(R.id.theme_bg).setBackgroundResource(ApplicationUtil.openThemeBg(this));

        // topbar
        findViewById(R.id.iv_back_page).setOnClickListener(v -> backPressed(v));
        findViewById(R.id.iv_guide).setOnClickListener(v -> openEpgTimeline(v));
        findViewById(R.id.iv_refresh_epg).setOnClickListener(v -> refreshEpgClick(v));

        // Ad and Dialog
        new AdManagerInter(this);
        progressDialog = new NSoftsProgressDialog(this);
        progressDialog.setCancelable(false);

        arrayList = new ArrayList<>();
        arrayListCat = new ArrayList<>();

        TextView tv_page_title = findViewById(R.id.tv_page_title);
        tv_page_title.setText(getString(R.string.live_tv_home));
        pb = findViewById(R.id.pb);
        frameLayout = findViewById(R.id.fl_empty);
        rv = findViewById(R.id.rv);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mLayoutManager.setSpanCount(5);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setHasFixedSize(true);
        // The load-more listener shares the grid's layout manager so it can follow the scroll
        // position.
        rv.addOnScrollListener(new EndlessLoadMoreListener(this, mLayoutManager));

        rv_cat = findViewById(R.id.rv_cat);
        LinearLayoutManager mLayoutManager_cat = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_cat.setLayoutManager(mLayoutManager_cat);
        rv_cat.setItemAnimator(new DefaultItemAnimator());
        rv_cat.setHasFixedSize(true);

        findViewById(R.id.iv_filter).setOnClickListener(v -> showFilterDialog(v));
        findViewById(R.id.iv_search).setOnClickListener(v -> showSearchDialog(v));

        // A zero delay still defers loading categories until after onCreate has finished.
        new Handler().postDelayed(this::getDataCat, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter_category stays null until categories load; refreshing it on return rebinds rows
        // whose state may have changed meanwhile.
        if(adapter_category != null) {
            adapter_category.notifyDataSetChanged();
        }
    }

    private void openEpgTimeline(View view) {
        startActivity(new Intent(LiveTvActivity.this, EpgTimelineActivity.class));
    }

    private void refreshEpgClick(View view) {
        refreshEpg();
    }

    /**
     * Re-downloads EPG data on a worker thread. It refuses early with a failure toast if M3U mode
     * has no EPG URL or there is no network.
     */
    private void refreshEpg() {
        SharedPref sharedPref = new SharedPref(getApplicationContext());
        DBHelper dbHelper = new DBHelper(getApplicationContext());
        boolean isM3u = Boolean.TRUE.equals(sharedPref.getIsM3uMode());
        String m3uEpgUrl = "";
        if (isM3u) {
            ItemPlaylist active = dbHelper.getPlaylist(sharedPref.getM3uPlaylistId());
            if (active != null) {
                m3uEpgUrl = active.getEpgUrl();
            }
        }
        // In M3U mode, a missing active playlist leaves the URL empty, so the refresh stops here.
        if (isM3u && m3uEpgUrl.isEmpty()) {
            Toast.makeText(this, getString(R.string.epg_update_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new Helper(this).isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.epg_update_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // The source key, "m3u" or empty, picks which fetch-time record is read, reset and
        // compared.
        final String epgBulkSource = isM3u ? "m3u" : "";
        final String epgUrl = m3uEpgUrl;
        // LoadEpgBulk.run is called directly, so the whole download blocks this thread, not the
        // UI; the result returns via runOnUiThread.
        new Thread(() -> {
            long token = dbHelper.getEpgBulkFetchedAt(epgBulkSource);
            dbHelper.resetEpgBulkFreshness(epgBulkSource);
            if (isM3u) {
                new LoadEpgBulk(getApplicationContext(), dbHelper, epgUrl, epgBulkSource).run();
            } else {
                new LoadEpgBulk(getApplicationContext()).run();
            }
            // Success means the stored fetch time grew past the value read before the reset, e.g.
            // 1000 before and 1500 after gives true; an unchanged value reports failure.
            boolean success = dbHelper.getEpgBulkFetchedAt(epgBulkSource) > token;
            runOnUiThread(() -> onEpgRefreshed(success));
        }, "bobo_epg_refresh").start();
    }

    private void onEpgRefreshed(boolean success) {
        // Any exception from dismissing is swallowed so the toast and EPG reload still happen.
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        Toast.makeText(this,
                getString(success ? R.string.epg_updated : R.string.epg_update_failed),
                Toast.LENGTH_SHORT).show();
        // adapter is null until a first channel page has been bound.
        if (success && adapter != null) {
            adapter.reloadEpg();
        }
    }

    private void backPressed(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Tapping a category posts recreate_data. Selecting index 2 matches cat_id, which getDataCat
     * set to the first real category, before page 1 is requested.
     */
    public void setAdapterToCatListview() {
        adapter_category = new AdapterCategory(this, arrayListCat, parentalSectionName(),
                (itemCat, position) -> new Handler().postDelayed(() -> recreate_data(position), 0));
        rv_cat.setAdapter(adapter_category);
        adapter_category.select(2);
        pos = 2;
        getData();
    }

    /**
     * onStart shows the spinner only for a first page. onEnd does nothing while isOver is true, so
     * a request made stale by apply_category cannot append. A non-empty page is appended. An empty
     * page sets isOver and stops paging, while a failure only shows the empty state.
     */
    private void getData() {
        loadLive = new GetLive(this, page, cat_id, is_fav, new GetLiveListener() {
            @Override
            public void onStart() {
                if (arrayList.isEmpty()) {
                    pb.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnd(String success, ArrayList<ItemLive> arrayListLive) {
                if (Boolean.FALSE.equals(isOver)) {
                    pb.setVisibility(View.GONE);

                    if (success.equals("1")) {
                        if (!arrayListLive.isEmpty()) {
                            arrayList.addAll(arrayListLive);
                            page = page + 1;
                            setAdapterToListview(arrayListLive.size());
                        } else {
                            isOver = true;
                            setEmpty();
                        }
                    } else {
                        setEmpty();
                    }
                    // Cleared here so the scroll listener may request again; this only happens
                    // when the result was accepted.
                    isLoading = false;
                }
            }
        });
        loadLive.setSearch(searchQuery);
        loadLive.execute();
    }

    /**
     * On failure or an empty category list, the empty view is shown and no channels are ever
     * requested.
     */
    private void getDataCat() {
        GetCategory loadLiveCat = new GetCategory(this, GetCategory.TYPE_LIVE, new GetCategoryListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String success, ArrayList<ItemCat> arraylistcat) {
                progressDialog.dismiss();

                if (success.equals("1")) {
                    if (!arraylistcat.isEmpty()) {
                        // These two placeholders have empty ids and take indices 0 and 1, so
                        // server categories start at index 2.
                        arrayListCat.add(new ItemCat("", getString(R.string.favourite)));
                        arrayListCat.add(new ItemCat("", getString(R.string.all)));
                        arrayListCat.addAll(arraylistcat);
                        cat_id = arraylistcat.get(0).getId();
                        setAdapterToCatListview();
                    } else {
                        setEmpty();
                    }
                } else {
                    setEmpty();
                }
            }
        });
        loadLiveCat.execute();
    }

    /**
     * Key passed to ParentalEnforcer and the category adapter so each mode keeps its own locks.
     */
    private String parentalSectionName() {
        return Boolean.TRUE.equals(new SharedPref(this).getIsM3uMode()) ? "m3u" : "live";
    }

    /**
     * Favourite, All and blank ids switch at once; a real category switches only after
     * ParentalEnforcer runs its callback.
     */
    private void recreate_data(int position) {
        final String categoryId = arrayListCat.get(position).getId();
        if (position < 2 || categoryId == null || categoryId.trim().isEmpty()) {
            apply_category(position);
            return;
        }
        ParentalEnforcer.requireAccess(this, parentalSectionName(), categoryId, () -> apply_category(position));
    }

    /**
     * Switching goes in two steps. The running request is cancelled, the list cleared, and isOver
     * set so a late onEnd is ignored. The posted block then resets the flags and page and loads
     * page 1. For example, position 0 sets is_fav true with an empty cat_id.
     */
    private void apply_category(int position) {
        pos = position;
        // Reset search query on category switch
        searchQuery = "";
        cat_id = arrayListCat.get(pos).getId();
        adapter_category.select(pos);

        if (loadLive != null) {
            loadLive.cancel(true);
        }
        if(!arrayList.isEmpty()) arrayList.clear();
        if(adapter != null) adapter.notifyDataSetChanged();
        isOver = true;

        new Handler().postDelayed(() -> {
            if(!arrayList.isEmpty()) arrayList.clear();
            is_fav = position == 0;
            isOver = false;
            isScroll = false;
            isLoading = false;
            page = 1;
            getData();
        }, 0);
    }

    /**
     * isScroll is false for the first page after any reset, so a new adapter is bound over
     * arrayList; later scroll pages reuse it and report the rows they added.
     */
    public void setAdapterToListview(int added) {
        if(Boolean.FALSE.equals(isScroll)) {
            adapter = new AdapterLiveTV(this, arrayList, (itemLive, position) -> openLiveItem(position));
            rv.setAdapter(adapter);
            setEmpty();
        } else {
            adapter.notifyItemRangeInserted(arrayList.size() - added, added);
        }
    }

    /**
     * The empty view is rebuilt each time, after removing the previous one so copies never stack.
     */
    private void setEmpty() {
        if(!arrayList.isEmpty()) {
            rv.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.removeAllViews();
            @SuppressLint("InflateParams") View mContentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null, false);
            TextView tv_msg = mContentView.findViewById(R.id.tv_empty_msg);
            tv_msg.setText(getString(R.string.err_no_data_found));
            frameLayout.addView(mContentView);
        }
    }

    /**
     * The bounds check covers a position that no longer fits after the list was cleared.
     */
    private void openLiveItem(int position) {
        if (position < 0 || position >= arrayList.size()) return;
        final String streamKey = arrayList.get(position).getStreamID();
        // M3U items are gated by their own per-channel parental lock, other items by their category
        if (Boolean.TRUE.equals(new SharedPref(this).getIsM3uMode())) {
            ParentalEnforcer.requireAccessForM3uItem(this, streamKey, () -> startPlayerLive(position));
            return;
        }
        if (pos >= 2 && cat_id != null && !cat_id.trim().isEmpty()) {
            ParentalEnforcer.requireAccess(this, "live", cat_id, () -> startPlayerLive(position));
            return;
        }
        startPlayerLive(position);
    }

    /**
     * The player reads Callback.playPosLive and Callback.arrayListLive, so both are filled from
     * the current list before starting it.
     */
    private void startPlayerLive(int play_pos_live) {
        Intent intent = new Intent(this, PlayerLiveActivity.class);
        Callback.playPosLive = play_pos_live;
        if(!Callback.arrayListLive.isEmpty()) Callback.arrayListLive.clear();
        Callback.arrayListLive.addAll(arrayList);
        startActivity(intent);
    }

    private void showFilterDialog(View view) {
        // Reloads the current selection through recreate_data, so a locked category is checked
        // again.
        new FilterDialog(this, GetCategory.TYPE_LIVE, () -> new Handler().postDelayed(() -> recreate_data(pos), 0));
    }

    private void showSearchDialog(View view){
        // Null becomes empty and text is trimmed. Unlike a category switch, cat_id and is_fav are
        // kept, and isOver goes straight to false.
        new SearchDialog(this, searchText -> {
            searchQuery = searchText == null ? "" : searchText.trim();
            if (loadLive != null) loadLive.cancel(true);
            arrayList.clear();
            if(adapter != null) adapter.notifyDataSetChanged();
            isOver = false;
            isScroll = false;
            isLoading = false;
            page = 1;
            getData();
        });
    }

    // Accessors used by EndlessLoadMoreListener
    static Boolean getIsOver(LiveTvActivity activity) {
        return activity.isOver;
    }

    static Boolean getIsLoading(LiveTvActivity activity) {
        return activity.isLoading;
    }

    static void setIsLoading(LiveTvActivity activity, Boolean isLoading) {
        activity.isLoading = isLoading;
    }

    static void markScroll(LiveTvActivity activity) {
        activity.isScroll = true;
    }

    static void loadLiveData(LiveTvActivity activity) {
        activity.getData();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed is cancelled first.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is routed through onBackPressed and reported as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
