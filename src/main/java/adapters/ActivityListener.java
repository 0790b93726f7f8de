/*
 * Forwards the episodes player's events to static methods of PlayerEpisodesActivity, always
 * passing the activity it was built with. PlayerView controller visibility changes go to
 * setControlsVisibility. A tapped episode from the AdapterEpisodesPlayer list goes to
 * onEpisodeClicked with the item and its list position.
 */
package adapters;

import androidx.media3.ui.PlayerView;

import lantevik.streambox.activity.PlayerEpisodesActivity;
import lantevik.streambox.adapter.player.AdapterEpisodesPlayer;
import lantevik.streambox.item.series.ItemEpisodes;

/** Controller visibility and episode picks of the episodes player, handed to the activity. */
public final class ActivityListener implements PlayerView.ControllerVisibilityListener,
        AdapterEpisodesPlayer.RecyclerItemClickListener {
    public final PlayerEpisodesActivity activity;

    public ActivityListener(PlayerEpisodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        PlayerEpisodesActivity.setControlsVisibility(activity, visibility);
    }

    @Override
    public void onClick(ItemEpisodes item, int position) {
        PlayerEpisodesActivity.onEpisodeClicked(activity, item, position);
    }
}
