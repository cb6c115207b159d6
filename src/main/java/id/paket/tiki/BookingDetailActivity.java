/*
 * Shows one stored booking on screen and lets the user delete it while it is still in the booked
 * state. onCreate binds the views and passes the launching intent's extras to bindBooking.
 * bindBooking reads the booking and its history from BookingDatabase, fills the sender, receiver,
 * vendor, parcel and price sections, and hides each optional view whose value is empty or zero.
 * bindBooking also stores bookingId and status: the options menu uses status to decide whether
 * delete is visible, and deleteBooking sends bookingId to ApiClient. The progress dialog is
 * created lazily and is dismissed on error or in onDestroy.
 */
package id.paket.tiki;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.adapter.BookingHistoryAdapter;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.customview.ExpandableHeightListView;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.DialogHelper;
import id.paket.tiki.pojo.BookingStatus;
import id.paket.tiki.pojo.PojoBase;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.pojo.PojoBookingHistory;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BookingDetailActivity extends AppCompatActivity {
    @BindView(R.id.txtBookingCode)
    TextView txtBookingCode;
    @BindView(R.id.txtStatus)
    TextView txtStatus;
    @BindView(R.id.txtFromName)
    TextView txtFromName;
    @BindView(R.id.txtFromPhone)
    TextView txtFromPhone;
    @BindView(R.id.txtFromEmail)
    TextView txtFromEmail;
    @BindView(R.id.txtFromAddress)
    TextView txtFromAddress;
    @BindView(R.id.txtFromDaerah)
    TextView txtFromDaerah;
    @BindView(R.id.txtFromCityZip)
    TextView txtFromCityZip;
    @BindView(R.id.txtToName)
    TextView txtToName;
    @BindView(R.id.txtToPhone)
    TextView txtToPhone;
    @BindView(R.id.txtToEmail)
    TextView txtToEmail;
    @BindView(R.id.txtToAddress)
    TextView txtToAddress;
    @BindView(R.id.txtToDaerah)
    TextView txtToDaerah;
    @BindView(R.id.txtToCityZip)
    TextView txtToCityZip;
    @BindView(R.id.txtVendorName)
    TextView txtVendorName;
    @BindView(R.id.txtType)
    TextView txtType;
    @BindView(R.id.txtBerat)
    TextView txtBerat;
    @BindView(R.id.txtVolume)
    TextView txtVolume;
    @BindView(R.id.txtVolumetricWeight)
    TextView txtVolumetricWeight;
    @BindView(R.id.txtETA)
    TextView txtETA;
    @BindView(R.id.txtPrice)
    TextView txtPrice;
    @BindView(R.id.parentVendor)
    CardView parentVendor;
    @BindView(R.id.lvHistory)
    ExpandableHeightListView lvHistory;
    @BindView(R.id.parentHistory)
    CardView parentHistory;

    @BindView(R.id.imgBarcode)
    ImageView imgBarcode;

    @BindView(R.id.txtMessage)
    TextView txtMessage;

    @BindView(R.id.txtContent)
    TextView txtContent;

    @BindView(R.id.txtNote)
    TextView txtNote;

    /**
     * Copied from the loaded booking in bindBooking; deleteBooking sends it as a string, so it
     * must be set before delete is offered.
     */
    private long bookingId;
    /**
     * Created on first use by showProgressDialog and reused after that; null means no request has
     * shown a dialog yet.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Numeric booking status set in bindBooking; onCreateOptionsMenu compares it with
     * BookingStatus.BOOKED. It stays 0 until a booking is bound.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_package_detail_2);
        // Views must be bound before bindBooking, because bindBooking writes into these fields and
        // they are null until then.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The extras must carry a long under "bookingId"; bindBooking uses the bundle without a
        // null check.
        bindBooking(getIntent().getExtras());
    }

    /**
     * Each optional field either gets HTML-rendered text or has its view set to GONE. Nothing here
     * makes a view visible again, so this expects a freshly inflated layout.
     */
    public void bindBooking(Bundle bundle) {
        // Bundle.getLong returns 0 when the key is absent, so a missing extra looks up booking 0,
        // and the result is used without a null check.
        PojoBooking pojoBooking = BookingDatabase.getInstance().getBooking(bundle.getLong("bookingId"));

        // bookingId is taken from the loaded record rather than the bundle and kept for the later
        // delete call.
        bookingId = pojoBooking.realmGet$bookingId();

        // To
        txtToName.setText(pojoBooking.realmGet$toName());
        // The phone number is a format argument to a string resource that may contain markup,
        // which is why the result goes through Html.fromHtml.
        txtToPhone.setText(Html.fromHtml(getString(R.string.lbl_book_detail_phone, pojoBooking.realmGet$toPhone())));
        txtToAddress.setText(pojoBooking.realmGet$toAddress());
        txtToEmail.setVisibility(View.GONE);
        txtToCityZip.setText(pojoBooking.realmGet$toZipCode());

        // From
        String bookingCode = pojoBooking.realmGet$bookingCode();
        txtBookingCode.setText(bookingCode);
        // The stored status is a string; it must parse as an integer, or Integer.parseInt throws
        // and onCreate fails.
        status = Integer.parseInt(pojoBooking.realmGet$status());
        txtStatus.setTextColor(pojoBooking.getStatusTextColor(getApplicationContext()));
        txtStatus.setText(pojoBooking.realmGet$booking_status_text());
        txtFromAddress.setText(pojoBooking.realmGet$fromAddress());
        txtFromCityZip.setText(pojoBooking.realmGet$fromZipCode());
        txtFromEmail.setVisibility(View.GONE);
        txtFromName.setText(pojoBooking.realmGet$fromName());
        txtFromPhone.setText(pojoBooking.realmGet$fromPhone());

        // History
        lvHistory.setExpanded(true);
        // A new list is filled from the history query, so the adapter gets its own ArrayList
        // rather than the returned collection.
        List<PojoBookingHistory> dataHistory = new ArrayList<PojoBookingHistory>();
        dataHistory.addAll(BookingDatabase.getInstance().getBookingHistory(pojoBooking.getBookingId()));
        BookingHistoryAdapter adapter = new BookingHistoryAdapter(this, 0, dataHistory);
        lvHistory.setAdapter(adapter);

        // With no history rows the whole history card is hidden instead of showing an empty list.
        if (dataHistory.size() == 0) {
            parentHistory.setVisibility(View.GONE);
        }

        // Vendor detail
        String resi = pojoBooking.realmGet$vendorAirwayBill();
        // The vendor card is shown only when the airway bill is non-empty. The bill is then
        // wrapped in its label resource and rendered as HTML.
        if (AppUtils.isEmpty(resi)) {
            parentVendor.setVisibility(View.GONE);
        } else {
            resi = getString(R.string.lbl_book_detail_resi, resi);
            txtVendorName.setText(Html.fromHtml(resi));
        }

        // Shipping type
        if (AppUtils.isEmpty(pojoBooking.realmGet$serviceCode()) && AppUtils.isEmpty(pojoBooking.realmGet$serviceName())) {
            txtType.setVisibility(View.GONE);
        } else {
            String serviceType = String.format("%s (%s)", pojoBooking.realmGet$serviceCode(), pojoBooking.realmGet$serviceName());
            txtType.setText(serviceType);
        }

        // Weight is hidden when it is empty or numerically zero, so "0" and "0.00" both hide it
        // while "1.5" is shown.
        if (AppUtils.isEmpty(pojoBooking.realmGet$weight()) || isZeroNumber(pojoBooking.realmGet$weight())) {
            txtBerat.setVisibility(View.GONE);
        } else {
            txtBerat.setText(Html.fromHtml(getString(R.string.lbl_book_detail_weight, pojoBooking.realmGet$weight())));
        }

        if (AppUtils.isEmpty(pojoBooking.realmGet$volume()) || isZeroNumber(pojoBooking.realmGet$volume())) {
            txtVolume.setVisibility(View.GONE);
        } else {
            txtVolume.setText(Html.fromHtml(getString(R.string.lbl_book_detail_volume, pojoBooking.realmGet$volume())));
        }

        // This test has already ruled out empty values, so the emptiness check inside
        // setTextOrHide always passes here and the text is always set.
        if (!AppUtils.isEmpty(pojoBooking.realmGet$volumetricWeight()) && !isZeroNumber(pojoBooking.realmGet$volumetricWeight())) {
            setTextOrHide(txtVolumetricWeight, pojoBooking.realmGet$volumetricWeight(),
                    getString(R.string.lbl_book_detail_vol_weight, pojoBooking.realmGet$volumetricWeight()));
        } else {
            txtVolumetricWeight.setVisibility(View.GONE);
        }

        // ETA is shown as stored, with no label resource; the same string is both the visibility
        // check and the display value.
        setTextOrHide(txtETA, pojoBooking.realmGet$eta(), pojoBooking.realmGet$eta());

        // Currency code and tariff are joined with a space, e.g. "IDR" and "25000" give "IDR
        // 25000". Visibility depends only on the tariff, so a price still shows when the currency
        // code is empty.
        String tariff = pojoBooking.realmGet$currencyUnitCode() + " " + pojoBooking.realmGet$tariff();
        setTextOrHide(txtPrice, pojoBooking.realmGet$tariff(), getString(R.string.lbl_book_detail_tariff, tariff));

        // Message, content and note follow one rule: hidden when the raw field is empty, otherwise
        // shown through its label resource.
        setTextOrHide(txtMessage, pojoBooking.realmGet$message(), getString(R.string.lbl_book_detail_msg, pojoBooking.realmGet$message()));
        setTextOrHide(txtContent, pojoBooking.realmGet$content(), getString(R.string.lbl_book_detail_content, pojoBooking.realmGet$content()));
        setTextOrHide(txtNote, pojoBooking.realmGet$note(), getString(R.string.lbl_book_detail_note, pojoBooking.realmGet$note()));

        AppLogger.log();
    }

    /**
     * Depends on bindBooking having already set status during onCreate, so the delete action
     * reflects the loaded booking.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_booking, menu);
        // Only bookings with status 0 can be deleted
        menu.findItem(R.id.action_delete).setVisible(status == BookingStatus.BOOKED.getIntVal());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is consumed here. The delete case opens the dialog and then returns the
        // superclass result.
        int id = item.getItemId();

        switch (id) {
        case android.R.id.home:
            AppUtils.log("BookingDetailActivity", "Up navigation from detail.");
            onBackPressed();
            return true;

        case R.id.action_delete:
            showDeleteConfirmation();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the positive button starts the server delete; any button dismisses the dialog.
     */
    private void showDeleteConfirmation() {
        DialogHelper.getInstance().showConfirmDialog(getString(R.string.delete_confirmation), this
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int action) {
                        if (action == DialogInterface.BUTTON_POSITIVE) {
                            deleteBooking();
                        }
                        dialog.dismiss();
                    }
                }, getString(R.string.btn_positive_delete), getString(R.string.btn_negative_no));
    }

    /**
     * On success the activity returns RESULT_OK with REFRESH set to true so the caller can reload,
     * and clears the current booking in AppUtils.
     */
    private void deleteBooking() {
        ApiClient.getInstance().deleteBooking(String.valueOf(bookingId), new ApiClient.ApiCallback<PojoBase>() {
            @Override
            public void onStart(String message) {
                // The dialog is not cancelable, so the user cannot act again until the request
                // ends.
                showProgressDialog();
            }

            @Override
            public void onSuccess(PojoBase pojoBase) {
                AppUtils.log("BookingDetailActivity", "Delete success, now return to BOOKING_ACTIVITY");
                AppUtils.setCurrentBooking(null);
                Intent i = new Intent();
                i.putExtra("REFRESH", true);
                setResult(RESULT_OK, i);
                // The progress dialog is not dismissed here; finish leads to onDestroy, which
                // dismisses it.
                finish();
            }

            @Override
            public void onError(String error) {
                // A finishing activity leaves the dialog to onDestroy. Otherwise the error text is
                // shown to the user.
                if (isFinishing()) {
                    return;
                }

                // After a failure the dialog closes and the screen stays open, so the user can try
                // delete again.
                dismissProgressDialog();
                AppUtils.showToast(BookingDetailActivity.this, error);
            }
        });
    }

    /**
     * Visibility is decided by rawValue, but the HTML-rendered value is what gets displayed. A hidden
     * view is never shown again here.
     */
    private void setTextOrHide(TextView view, String rawValue, String value) {
        if (!AppUtils.isEmpty(rawValue)) {
            view.setText(Html.fromHtml(value));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the string parses as a number equal to zero, e.g. "0", "0.0" or "-0".
     * Empty or non-numeric input returns false, so callers treat it as non-zero.
     */
    private boolean isZeroNumber(String value) {
        if (AppUtils.isEmpty(value)) {
            return false;
        }

        try {
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The same dialog is reused across requests; title, indeterminate mode and non-cancelable
     * setting are applied only when it is first created.
     */
    private void showProgressDialog() {
        if (this.progressDialog == null) {
            AppUtils.log("BookingDetailActivity", "Create progress dialog.");
            this.progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.loading));
            progressDialog.setMessage(null);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created, so onDestroy can call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (this.progressDialog != null) {
            AppUtils.log("BookingDetailActivity", "Dismiss progress dialog.");
            progressDialog.dismiss();
        }
    }

    /**
     * Closes any open progress dialog before the window goes away, which covers the finish after a
     * successful delete.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
