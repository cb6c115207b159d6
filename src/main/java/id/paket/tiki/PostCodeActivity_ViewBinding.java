/*
 * Looks up four required views under the given root and stores them in the activity's fields, then
 * clears them again on unbind. All lookups happen in the constructor, so a missing id or a view of
 * the wrong type fails there, not on first use.
 */
package id.paket.tiki;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PostCodeActivity_ViewBinding implements Unbinder {

  private PostCodeActivity activity;

  public PostCodeActivity_ViewBinding(PostCodeActivity activity, View view) {
    // Kept so that unbind can reach the same activity. Nulling it in unbind is what marks the
    // binding as cleared.
    this.activity = activity;
    activity.viewGroupBtnSearch = Utils.findRequiredViewAsType(view, R.id.viewGroupBtnSearch, "field 'viewGroupBtnSearch'", ViewGroup.class);
    activity.mEditText = Utils.findRequiredViewAsType(view, R.id.editTextTracking, "field 'mEditText'", EditText.class);
    activity.mListView = Utils.findRequiredViewAsType(view, R.id.listView, "field 'mListView'", ListView.class);
    activity.tvNoDataPostCode = Utils.findRequiredView(view, R.id.tvNoDataPostCode, "field 'tvNoDataPostCode'");
  }

  @Override
  public void unbind() {
    PostCodeActivity activity = this.activity;
    // A second unbind call lands here because the first call already nulled the stored activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.viewGroupBtnSearch = null;
    activity.mEditText = null;
    activity.mListView = null;
    activity.tvNoDataPostCode = null;
  }
}
