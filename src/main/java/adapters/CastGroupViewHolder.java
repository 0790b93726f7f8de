/*
 * Holds the views of one cast group row in the cast dialog. The constructor looks up the icon,
 * progress bar and name from the item layout. It reads the icon size from the dialog's context and
 * tints the progress bar once, so later binds don't repeat that work.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import smpro.bobo.R;

/** A view holder for a cast group in the cast dialog. */
public final class CastGroupViewHolder extends RecyclerView.ViewHolder {

  /**
   * Not set by the constructor; it stays null until assigned from outside.
   */
  public MediaRouteInfo routeInfo;

  public final CastGroupAdapter adapter;
  public final ImageView icon;
  public final ProgressBar progressBar;
  public final TextView name;

  public final float iconSize;

  public final View view;

  public CastGroupViewHolder(CastGroupAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    view = itemView;
    icon = itemView.findViewById(R.id.mr_cast_group_icon);
    progressBar = itemView.findViewById(R.id.mr_cast_group_progress_bar);
    name = itemView.findViewById(R.id.mr_cast_group_name);

    CastDialog castDialog = adapter.dialog;
    iconSize = ThemeHelper.getIconSize(castDialog.context);
    ThemeHelper.tintProgressBar(castDialog.context, progressBar);
  }
}
