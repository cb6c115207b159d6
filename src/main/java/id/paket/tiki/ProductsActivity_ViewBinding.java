/*
 * Assigns the activity's RecyclerView from the given root in the constructor and clears it on
 * unbind. The lookup fails at construction if the id is missing or the view is not a RecyclerView.
 */
package id.paket.tiki;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductsActivity_ViewBinding implements Unbinder {

  private ProductsActivity activity;

  public ProductsActivity_ViewBinding(ProductsActivity activity, View view) {
    this.activity = activity;
    activity.recyclerViewProducts =
        Utils.findRequiredViewAsType(view, R.id.recyclerViewProducts, "field 'recyclerViewProducts'",
         RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductsActivity activity = this.activity;
    // A repeated unbind lands here because the first call already nulled the stored activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.recyclerViewProducts = null;
  }
}
