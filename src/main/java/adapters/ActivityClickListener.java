package adapters;

import android.view.View;

import lantevik.streambox.activity.PlayerEpisodesActivity;

/** The button clicks of the episodes player; the type selects the activity's entry point. */
public final class ActivityClickListener implements View.OnClickListener {
    public final PlayerEpisodesActivity activity;
    public final int type;

    public ActivityClickListener(PlayerEpisodesActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // 0 resize, 1 back, 2 close the episode list, anything else opens or closes it.
        switch (type) {
            case 0:
                PlayerEpisodesActivity.onResizeClicked(activity, view);
                return;
            case 1:
                PlayerEpisodesActivity.onBackClicked(activity, view);
                return;
            case 2:
                PlayerEpisodesActivity.onPlayerListCloseClicked(activity, view);
                return;
            default:
                PlayerEpisodesActivity.onPlayerListButtonClicked(activity, view);
        }
    }
}
