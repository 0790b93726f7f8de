/*
 * Loads the next page when the base scroll listener reports reaching the end. A request is made
 * only if the activity is neither finished (isOver) nor already loading. isLoading is set at once
 * to block repeats; getData's onEnd clears it again. The posted task marks scrolling first so the
 * new page is appended to the existing adapter.
 */
package lantevik.streambox.activity;

import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;

import lantevik.streambox.Util.recycler.EndlessRecyclerViewScrollListener;

class EndlessLoadMoreListener extends EndlessRecyclerViewScrollListener {
    private final LiveTvActivity activity;

    public EndlessLoadMoreListener(LiveTvActivity activity, GridLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // The page and totalItemsCount arguments are ignored; the activity keeps its own page
        // counter.
        if (Boolean.FALSE.equals(LiveTvActivity.getIsOver(activity)) && Boolean.FALSE.equals(LiveTvActivity.getIsLoading(activity))) {
            LiveTvActivity.setIsLoading(activity, true);
            new Handler().postDelayed(() -> loadNextPage(), 0);
        }
    }

    private void loadNextPage() {
        LiveTvActivity.markScroll(activity);
        LiveTvActivity.loadLiveData(activity);
    }
}
