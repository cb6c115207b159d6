/*
 * Shows the signed-in user's pickup history as a swipe-to-refresh list, or, when no user name is
 * stored, a tappable prompt that hands a login page tag back to the caller. Rows are first filled
 * from the local booking store, capped at a page size. The server list is then fetched, saved to
 * the store and re-read, so the rows shown come from the store and not from the raw response. The
 * list field is shared with the adapter and is changed in place. Row taps open a cancel/reuse
 * menu, a package list dialog, or the dialer or messaging app for the driver. Reusing a pickup and
 * logging in both end the activity with RESULT_OK and a "page" extra.
 */
package id.paket.tiki;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.adapter.PickupHistoryAdapter;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.DialogHelper;
import id.paket.tiki.ui.LocaleProvider;
import id.paket.tiki.decoration.SpaceItemDecoration;
import id.paket.tiki.fragment.FragmentDialogPackages;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.listener.ItemClickListener;
import id.paket.tiki.pojo.PageTag;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.pojo.PojoCancelOngoinPickup;
import id.paket.tiki.pojo.PojoPickupHistory;
import id.paket.tiki.pojo.PojoResponseGetPickupHistory;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own row click listener, which it passes to the adapter, and as the listener for the
 * packages dialog fragment.
 */
public class PickupHistoryActivity extends AppCompatActivity implements ItemClickListener,
        FragmentDialogPackages.FragmentInteractionListener {

    private final String logTag = "PickupHistoryActivity";

    @BindView(R.id.rvPickupHistory)
    RecyclerView rvPickupHistory;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.txtInfo)
    TextView txtInfo;

    /**
     * Passed to the adapter when the adapter is built; refreshData clears and refills this same
     * instance instead of assigning a new list.
     */
    private List<PojoPickupHistory> pickupHistories = new ArrayList<>();
    private PickupHistoryAdapter adapter;

    private int pageIndex = 0;
    /**
     * Set once in onCreate and not updated while the activity lives.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_history);
        ButterKnife.bind(this);

        // Login is judged only by a stored non-empty user name; a missing key falls back to "" and
        // counts as logged out.
        loggedIn = !TextUtils.isEmpty(PreferenceHelper.getInstance().getString("user_name", ""));

        if (loggedIn) {
            showPickupHistory();
        } else {
            String hyperLink = " with Tooz ";
            String info = "Please login" + hyperLink + "to see your pickup history";

            Spannable wordToSpan = new SpannableString(info);
            // "Please login" is 12 characters and hyperLink is 11, so the color span covers
            // indices 12 to 22, which is the leading space plus the phrase but not the trailing
            // space. The underline covers 13 to 22, leaving both surrounding spaces without an
            // underline.
            wordToSpan.setSpan(new ForegroundColorSpan(Color.BLUE), "Please login".length(),
                    "Please login".length() + hyperLink.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordToSpan.setSpan(new UnderlineSpan(), "Please login".length() + 1,
                    "Please login".length() + hyperLink.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtInfo.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            txtInfo.setClickable(true);
            // The login page tag goes back in the result's "page" extra; this screen does not open
            // a login screen itself.
            txtInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.log("Pickup History", "value");
                    Intent intent = new Intent();
                    intent.putExtra("page", PageTag.TAG_LOGIN.getPageTagNumber());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });

            // The list is never set up on this path, so its container is hidden and only the
            // prompt shows.
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    // Up does what Back does.
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.log(logTag, "on back press");
    }

    /**
     * Local rows go in before the adapter is built, so the first draw already shows stored
     * pickups. The fetch comes last because its success path calls adapter.refresh(), so the
     * adapter must exist by then.
     */
    private void showPickupHistory() {
        loadLocalData();
        setupRecyclerView();
        loadRemoteData();
    }

    private void loadLocalData() {
        // Appends rather than replaces; it runs once from onCreate, so the list starts empty.
        pickupHistories.addAll(getLocalPickupHistory());
        AppUtils.log(logTag, "getLocalData list size: " + pickupHistories.size());
        updateInfoVisibility();
    }

    private void setupRecyclerView() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        adapter = new PickupHistoryAdapter(pickupHistories, this, this);
        rvPickupHistory.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        rvPickupHistory.setAdapter(adapter);
        rvPickupHistory.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_gap)));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppUtils.log(logTag, "Refresh swipeRefreshLayout.");
                // A pull re-runs the same fetch; the current rows stay on screen until refreshData
                // replaces them.
                loadRemoteData();
            }
        });
    }

    private void loadRemoteData() {
        AppUtils.log(logTag, "Begin load remote data.");

        ApiClient.getInstance().getPickupHistory(new ApiClient.ApiCallback<PojoResponseGetPickupHistory>() {

            @Override
            public void onStart(String message) {
                AppUtils.log(logTag, "Start get Pickup History and show Swipe refresh.");
                showRefreshing(true);
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSuccess(final PojoResponseGetPickupHistory response) {
                AppUtils.log(logTag, String.format("Success - Total histories: %d",
                        response.getPickup().length));

                AppUtils.log(logTag, "Get Pickup History is success and hide Swipe refresh.");
                // The server pickups are saved first and then read back through
                // getLocalPickupHistory, so the list gets the store's view capped at the page
                // size.
                BookingDatabase.getInstance().savePickups(response.getPickup());

                String updatedOn = response.getUpdatedOn();
                // Stores the server's updatedOn value under updated_on_pickup_history; nothing in
                // this class reads it back.
                PreferenceHelper.getInstance().putString("updated_on_pickup_history", updatedOn);

                // Hiding the spinner and reloading the list wait 3000 ms after the save; the
                // Handler is bound to the looper of the thread running onSuccess.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRefreshing(false);
                        refreshData(getLocalPickupHistory());
                    }
                }, 3000);
            }

            @Override
            public void onError(String reason) {
                // Skips the snackbar and the spinner change when the activity is already
                // finishing.
                if (isFinishing()) return;

                showRefreshing(false);
                // The reason is shown wrapped in double quotes, so a reason of timeout appears as
                // "timeout".
                AppUtils.showSnackbar(findViewById(android.R.id.content),
                        String.format("\"%s\"", reason));
                AppLogger.log(Log.ERROR, "getPickupHistory failed with msg: " + reason);
            }
        });
    }

    /**
     * Posting to the layout runs the change on the UI thread, so callbacks can call this from any
     * thread; nothing happens while the field is null.
     */
    private void showRefreshing(final boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.log(logTag, "Show refreshing: " + refreshing);
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        }
    }

    /**
     * This method only ever hides the info text. An empty list leaves the current visibility
     * unchanged, so once rows have been shown the text stays hidden even if the list later
     * empties.
     */
    private void updateInfoVisibility() {
        if (pickupHistories.size() > 0) {
            txtInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at most pageMax rows from the start of the stored list, with a cap of 200 when
     * Constants.DISABLED is true and 20 otherwise. With a cap of 20, 35 stored rows give rows 0 to
     * 19 and 7 give all 7. The result is a subList view of the store's list, and callers copy it
     * with addAll.
     */
    private List<PojoPickupHistory> getLocalPickupHistory() {
        final int pageMax = Constants.DISABLED ? 200 : 20;
        List<PojoPickupHistory> allHistory = BookingDatabase.getInstance().getPickupHistories();

        int size = allHistory.size() <= pageMax ? allHistory.size() : pageMax;
        AppUtils.log(logTag, "Get all pickup history from Realm size: " + allHistory.size());
        return allHistory.subList(0, size);
    }

    /**
     * An empty list from the store keeps the rows already shown instead of clearing them; the info
     * check and adapter.refresh() run either way.
     */
    private void refreshData(List<PojoPickupHistory> pickups) {
        if (pickups.size() > 0) {
            pickupHistories.clear();
            pickupHistories.addAll(pickups);
            AppUtils.log(logTag, "List from server size: " + pickups.size());
        }

        updateInfoVisibility();
        adapter.refresh();

        AppUtils.log(logTag, "[refreshData] List Pickup history size: " + pickupHistories.size());
        AppUtils.log(logTag, "[refreshData] Adapter Pickup history size: " + adapter.getItemCount());
    }

    @Override
    public void onItemClick(View view, final int position) {
        AppUtils.log(logTag, "Clicked pos: " + position);
        AppUtils.log(logTag, "Pickup ID: " + pickupHistories.get(position).getPickup_id());

        PojoPickupHistory info = pickupHistories.get(position);
        final String pickupId = pickupHistories.get(position).getPickup_id();
        // The status must parse as an int for every tapped view, not just the menu button; a
        // non-numeric status throws NumberFormatException here before any branch runs.
        final int status = Integer.parseInt(pickupHistories.get(position).getStatus());
        switch (view.getId()) {
            case R.id.btnMenu:
                final PopupMenu popup = new PopupMenu(PickupHistoryActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.menu_pickup_item, popup.getMenu());

                AppUtils.log(logTag, "Menu size: " + popup.getMenu().size());
                // Cancelling is only allowed for statuses 0 to 3
                if (status >= 0 && status <= 3) {
                    // Index 1 is the second entry of the inflated menu. For example, status 3
                    // enables it with the enabled title, while status 4 or -1 disables it and
                    // shows the disabled title.
                    popup.getMenu().getItem(1).setEnabled(true);
                    popup.getMenu().getItem(1).setTitle(Html
                            .fromHtml(getString(R.string.btn_negative_cancel_formatted_enabled)));

                } else {
                    popup.getMenu().getItem(1).setEnabled(false);
                    popup.getMenu().getItem(1).setTitle(Html
                            .fromHtml(getString(R.string.btn_negative_cancel_formatted_disabled)));
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_menu_pickup_cancel:
                                // pickupId and position are captured when the menu opens and are
                                // used unchanged when an item is picked.
                                cancelPickup(pickupId, position);
                                break;
                            case R.id.action_menu_pickup_use_address:
                                showPickupDetailDialog(pickupHistories.get(position));
                                break;
                        }
                        // Returning false reports the click as not consumed.
                        return false;
                    }
                });
                popup.show();
                break;
            case R.id.frameLayoutPickedPackage:
                // The packages dialog opens only when the pickup has bookings; the log line below
                // runs either way.
                if (info.getBookings() != null) {
                    showPackagesDialog(info.getBookings());
                }

                AppUtils.log(logTag, "Bookings data: " + (info.getBookings() != null ?
                        info.getBookings() : "NO_BOOKINGS"));
                break;
            case R.id.imageButtonDriverCall:
                // The driver phone is trimmed and put into a tel: URI. ACTION_DIAL only fills in
                // the number in the dialer and does not place the call; a null driver phone throws
                // before the intent is built.
                String uriTel = String.format("tel:%s", info.getDriver_phone().trim());
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uriTel));

                // NO_HISTORY drops the started screen once the user leaves it, and NEW_TASK with
                // MULTIPLE_TASK starts it in a new task. NEW_DOCUMENT exists only from API 21,
                // hence the version check.
                int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                intent.addFlags(flags);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                // A device without a dialer (or a messaging app, below) only logs the error.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageButtonDriverSms:
                // Uses the same flags and version check as the call case, but sends an sms: URI
                // with ACTION_VIEW, which opens a messaging app addressed to the driver.
                String uriSms = String.format("sms:%s", info.getDriver_phone().trim());
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                int smsFlags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                smsIntent.addFlags(smsFlags);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                }
                smsIntent.setData(Uri.parse(uriSms));
                try {
                    startActivity(smsIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Asks for confirmation first; only the positive button sends the cancel request, and the
     * negative one just closes the dialog.
     */
    private void cancelPickup(final String pickupId, final int position) {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {

                    ApiClient.getInstance().cancelPickup(pickupId, new ApiClient.ApiCallback<PojoCancelOngoinPickup>() {
                        @Override
                        public void onStart(String message) {
                            AppUtils.log(logTag, "Begin cancelling pickup.");
                        }

                        @Override
                        public void onSuccess(PojoCancelOngoinPickup data) {
                            // The server reports a completed cancel with cancel == 1.
                            boolean isCanceled = data.cancel == 1;

                            // The local record is deleted whatever the cancel flag says; only the
                            // removal of the on-screen row depends on the flag and on the list
                            // being non-empty.
                            BookingDatabase.getInstance().deletePickup(pickupId);

                            if (isCanceled && !pickupHistories.isEmpty()) {
                                adapter.removeItem(position);
                            }
                        }

                        @Override
                        public void onError(String reason) {
                            // A failed request shows the server's reason in an OK dialog titled
                            // with the cancel-failed message.
                            DialogHelper.getInstance().showOkDialog(
                                    getString(R.string.msg_pickup_cancel_failed_title), reason,
                                    PickupHistoryActivity.this);
                        }
                    });
                    // The confirmation closes right after the request starts; the outcome arrives
                    // later through the callbacks.
                    dialog.dismiss();
                } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                    dialog.dismiss();
                }
            }
        };

        DialogHelper.getInstance().showYesNoDialog(getString(R.string.msg_pickup_cancel),
                PickupHistoryActivity.this, clickListener);
    }

    /**
     * Shows the pickup's name, address, phone and optional extra detail, with one button that
     * returns the pickup to the caller for reuse.
     */
    private void showPickupDetailDialog(final PojoPickupHistory info) {
        if (info == null) {
            return;
        }

        final Dialog dialog = new Dialog(PickupHistoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_pickup_history_detail);
        TextView txtName = dialog.findViewById(R.id.txtName);
        TextView txtAddress = dialog.findViewById(R.id.txtAddress);
        TextView txtPhone = dialog.findViewById(R.id.txtPhone);
        TextView txtExtraDetail = dialog.findViewById(R.id.txtExtraDetail);
        RelativeLayout relativeLayoutParentExtraDetail = dialog.findViewById(R.id.relativeLayoutParentExtraDetail);

        txtName.setText(info.getUser_name());
        txtAddress.setText(info.getAddress());
        txtPhone.setText(info.getUser_phone());

        // A null or empty extra detail hides the whole extra-detail row instead of leaving a blank
        // field.
        if (info.getExtra_detail() == null || info.getExtra_detail().equals("")) {
            relativeLayoutParentExtraDetail.setVisibility(View.GONE);
        } else {
            txtExtraDetail.setText(info.getExtra_detail());
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.buttonReUsePickup:
                        AppUtils.log(logTag, "Pickup ID: " + info.getPickup_id());
                        AppUtils.log(logTag, "Address: " + info.getAddress());
                        AppUtils.log(logTag, "Extra detail: " + info.getExtra_detail());
                        AppUtils.log(logTag, "Vehicle type: " + info.getVehicle_type());
                        AppUtils.log(logTag, "ZIP code: " + info.getZip_code());
                        AppUtils.log(logTag, "Lat: " + info.getLat() + ", " + "Lon: " + info.getLon());

                        // The dialog is dismissed before finish() so it is not left attached to a
                        // finishing activity.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        double lat;
                        double lon;

                        // Both coordinates are parsed in one block. A null or unparsable value in
                        // either one replaces both with the fixed fallback pair, so a valid
                        // latitude is dropped if the longitude fails.
                        try {
                            lat = Double.parseDouble(info.getLat());
                            lon = Double.parseDouble(info.getLon());
                        } catch (NumberFormatException | NullPointerException e) {
                            AppLogger.log(Log.ERROR, logTag + " - Number format exception while parsing LatLon");
                            // Fall back to a default location when the stored coordinates are invalid or missing
                            lat = -6.177647;
                            lon = 106.826377;
                        }

                        Address address = new Address(LocaleProvider.getInstance().getLocale());
                        address.setLatitude(lat);
                        address.setLongitude(lon);
                        address.setAddressLine(0, info.getAddress());
                        address.setPostalCode(info.getZip_code());

                        // This intent is not started here. It goes back as this activity's result
                        // with the pickup-form page tag, and finish() then closes the screen.
                        Intent intent = new Intent(PickupHistoryActivity.this, PickupFormActivity.class);
                        intent.putExtra("ARG_KEY_OPEN_PICKUP_MAP", true);
                        intent.putExtra("ARG_KEY_VEHICLE_TYPE", info.getVehicle_type());
                        intent.putExtra("ARG_KEY_ADDRESS", address);
                        intent.putExtra("ARG_KEY_EXTRA_DETAIL", info.getExtra_detail());
                        intent.putExtra("page", PageTag.TAG_PICKUP_FORM.getPageTagNumber());
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                        break;
                }
            }
        };

        dialog.findViewById(R.id.buttonReUsePickup).setOnClickListener(clickListener);

        dialog.show();
    }

    /**
     * Splits the comma-separated booking string and sorts the pieces as plain strings, so
     * "B2,A10,A1" becomes A1, A10, B2. Pieces are not trimmed: "A1, B2" yields "A1" and " B2", and
     * the space sorts " B2" first. A null string is caught and only logged.
     */
    private void showPackagesDialog(String packages) {
        try {
            String[] packs = packages.split(",");
            Arrays.sort(packs);

            ArrayList<String> packageList = new ArrayList<>();
            Collections.addAll(packageList, packs);

            FragmentDialogPackages.newInstance(packageList)
                    .show(getSupportFragmentManager(), "dialog_packages");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Required by the packages dialog's listener interface; a picked booking is only logged.
     */
    @Override
    public void onListFragmentInteraction(PojoBooking item) {
        AppUtils.log(logTag, "On List Fragment Interaction");
    }
}
