/*
 * Binds NearbyActivity's map container and progress bar from a source view at construction,
 * failing fast if either is absent or of the wrong type. unbind clears both fields so the activity
 * stops holding the views, and a second unbind throws.
 */
package id.paket.tiki;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NearbyActivity_ViewBinding implements Unbinder {
  private NearbyActivity target;

  public NearbyActivity_ViewBinding(NearbyActivity target, View source) {
    this.target = target;

    target.parentMap = Utils.findRequiredViewAsType(source, R.id.parentMap, "field 'parentMap'", FrameLayout.class);
    target.progressBarNearby = Utils.findRequiredViewAsType(source, R.id.progressBarNearby, "field 'progressBarNearby'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NearbyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentMap = null;
    target.progressBarNearby = null;
  }
}
