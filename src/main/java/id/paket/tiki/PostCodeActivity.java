/*
 * Lets the user search postal codes by keyword and copy a result to the clipboard. The search
 * button sends the keyword to the API, and a non-cancelable progress dialog shows from onStart
 * until success or error. Results replace the adapter's list and toggle a no-data label. Tapping a
 * row builds a one-line address from the item's fields, copies it as plain text and confirms with
 * a snackbar. The nested BaseAdapter reads whatever list reference the last search gave it.
 */
package id.paket.tiki;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.pojo.PojoZipItem;
import id.paket.tiki.pojo.PojoZipItemList;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PostCodeActivity extends AppCompatActivity {

    private final String logTag = "PostCodeActivity";

    @BindView(R.id.editTextTracking)
    EditText mEditText;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.viewGroupBtnSearch)
    ViewGroup viewGroupBtnSearch;
    @BindView(R.id.tvNoDataPostCode)
    View tvNoDataPostCode;

    private ProgressDialog progressDialog;

    /**
     * This is only the initial empty list handed to the adapter; after a search the adapter holds
     * a new list, and this field no longer matches what is shown.
     */
    private List<PojoZipItem> zipItems = new ArrayList<>();
    private PostCodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_code);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adapter = new PostCodeAdapter(this, zipItems);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppUtils.log(logTag, "Item position: " + position);

                // BaseAdapter.isEmpty is true when getCount is 0, so taps do nothing while there
                // are no rows.
                if (!adapter.isEmpty()) {
                    PojoZipItem item = (PojoZipItem) adapter.getItem(position);
                    // Sub-district, district and area go through AppUtils.safeString, but the zip
                    // code does not. With A, B, C and 12345 the copied text is "A, B, C, 12345".
                    String address = String.format("%s, %s, %s, %s",
                            AppUtils.safeString(item.getSubDistrict()),
                            AppUtils.safeString(item.getDistrict()),
                            AppUtils.safeString(item.getArea()),
                            item.getZipCode());

                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copied_address", address);
                    clipboard.setPrimaryClip(clip);

                    AppUtils.showSnackbar(mListView, getString(R.string.msg_snack_copied, address));
                }
            }
        });

        viewGroupBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String keyword = mEditText.getText().toString();
                // An empty keyword never reaches the API; instead it shows a snackbar and puts
                // focus back in the field.
                if (!TextUtils.isEmpty(keyword)) {

                    ApiClient.getInstance().searchPostalCode(keyword, new ApiClient.ApiCallback<PojoZipItemList>() {
                        @Override
                        public void onStart(String message) {
                            showProgress();
                        }

                        @Override
                        public void onSuccess(PojoZipItemList response) {
                            List<PojoZipItem> list = response.area_info;
                            hideProgress();

                            List<PojoZipItem> filtered = new ArrayList<>();
                            // Every item is copied unchanged, so the adapter gets a new list
                            // instead of the response's own list, but nothing is filtered out.
                            for (PojoZipItem item : list) {
                                filtered.add(item);
                            }

                            // The no-data label shows only for an empty result and is hidden again
                            // by the next non-empty one.
                            if(filtered.size() == 0){
                                AppUtils.log(logTag, "nodata");
                                tvNoDataPostCode.setVisibility(View.VISIBLE);
                            } else {
                                AppUtils.log(logTag, "has data");
                                tvNoDataPostCode.setVisibility(View.GONE);
                            }

                            // updateItems only swaps the list reference, so notifyDataSetChanged
                            // must follow for the ListView to redraw.
                            adapter.updateItems(filtered);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(String reason) {
                            // When the activity is finishing, the progress dialog is left for
                            // onDestroy to dismiss.
                            if (isFinishing()) return;

                            AppLogger.log(Log.ERROR, "Search post failed for : " + keyword);
                            hideProgress();
                            AppUtils.showToast(PostCodeActivity.this, reason);
                        }
                    });
                } else {
                    AppUtils.showSnackbar(mEditText, getString(R.string.msg_postcode_field_empty));
                    mEditText.requestFocusFromTouch();
                }
            }
        });

        // Clears the search field when Constants.DISABLED is true.
        if (Constants.DISABLED) {
            mEditText.setText("");
        }

        AppLogger.init();
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled by the user, so only
     * hideProgress removes it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            AppUtils.log(logTag, "Create progress dialog.");
            progressDialog = new ProgressDialog(PostCodeActivity.this);
            progressDialog.setTitle(getString(R.string.loading));
            progressDialog.setMessage(null);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            AppUtils.log(logTag, "DIsmiss progress dialog.");
            progressDialog.dismiss();
        }
    }

    // Up does what Back does.
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        hideProgress();
        super.onDestroy();
    }

    /**
     * Static, so it holds no hidden reference to the activity; the context it needs is passed in.
     */
    private static class PostCodeAdapter extends BaseAdapter {

        private Context context;
        private List<PojoZipItem> zipItems;

        public PostCodeAdapter(Context context, List<PojoZipItem> zipItems) {
            this.context = context;
            this.zipItems = zipItems;
        }

        /**
         * Replaces the reference without notifying the view, so callers must call
         * notifyDataSetChanged afterwards.
         */
        public void updateItems(List<PojoZipItem> zipItems) {
            this.zipItems = zipItems;
        }

        @Override
        public int getCount() {
            return zipItems.size();
        }

        @Override
        public Object getItem(int position) {
            return zipItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates item_postcode otherwise. The
            // four text views are looked up again on every call; zip code and area are set as they
            // are, while sub-district and district go through safeString.
            View rowView = recycledView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.item_postcode, parent, false);
            }

            TextView textViewZipCode = rowView.findViewById(R.id.textViewZipCode);
            TextView textViewArea = rowView.findViewById(R.id.textViewArea);
            TextView textViewSubDistrict = rowView.findViewById(R.id.textViewSubDistrict);
            TextView textViewDistrict = rowView.findViewById(R.id.textViewDistrict);

            PojoZipItem item = zipItems.get(position);

            textViewZipCode.setText(item.getZipCode());
            textViewArea.setText(item.getArea());
            textViewSubDistrict.setText(AppUtils.safeString(item.getSubDistrict()));
            textViewDistrict.setText(AppUtils.safeString(item.getDistrict()));

            return rowView;
        }
    }
}
