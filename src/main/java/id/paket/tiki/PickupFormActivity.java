/*
 * Collects a pickup address, an extra detail note and a vehicle type, asks the server whether a
 * pickup can be made there, and then books or declines it. The address arrives as a Parcelable
 * extra and is shown by fillForm. The pickup button runs checkPickup, whose answer opens a confirm
 * dialog that leads to bookPickup, whose answer may open the pickup history. Leaving by back or up
 * returns the address and the edited detail to the caller with RESULT_OK, and a history result
 * that carries a page extra is passed on to the caller the same way.
 */
package id.paket.tiki;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import id.paket.tiki.api.ApiClient;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.pojo.PageTag;
import id.paket.tiki.pojo.PojoResponseBookPickup;
import id.paket.tiki.pojo.PojoResponseCheckPickup;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.DialogHelper;
import id.paket.tiki.ui.pickupMap.view.PickupMapActivity;

/**
 * Serves as the click listener for the car, motorbike and pickup buttons, and sorts their clicks
 * in onClick by view id.
 */
public class PickupFormActivity extends BaseActivity implements View.OnClickListener{

    private EditText addressEdit;
    private EditText extraDetailEdit;
    private ImageButton mobilButton;
    private ImageButton motorButton;
    private Button pickupButton;
    private TextView pickupInfoText;
    private ViewGroup parentBanner;

    private ProgressDialog progressDialog;

    /**
     * Both come from the launching intent. address stays null when no address extra was sent, and
     * later code checks for that.
     */
    private String extraDetail;
    private Address address;

    private final String TAG = "PickupFormActivity";

    /**
     * Holds 1 for the motorbike or 2 for the car, defaults to 1, and is sent to the server as its
     * string form.
     */
    private int vehicleType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The extra detail and vehicle type are read only when an address is present, so without
        // one they keep their defaults.
        if (bundle != null) {
            if (bundle.containsKey("ARG_KEY_ADDRESS")) {
               address = bundle.getParcelable("ARG_KEY_ADDRESS");

                AppUtils.log(TAG, String.format("Addres parceable found: %s", address));

                extraDetail = bundle.getString("ARG_KEY_EXTRA_DETAIL", "");
                // Any value other than "bike" maps to 2, and a missing key falls back to "bike",
                // which gives 1.
                vehicleType = bundle.getString("ARG_KEY_VEHICLE_TYPE", "bike").equals("bike") ? 1 : 2;
            }
        }

        // initViews must run before fillForm, because fillForm writes into the views that
        // initViews looks up.
        initViews();
        fillForm();
    }

    private void initViews() {
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        parentBanner = findViewById(R.id.parentBannerInfo);
        pickupInfoText = findViewById(R.id.textViewPickupOnCertainLocation);
        addressEdit = findViewById(R.id.edtAddress);
        extraDetailEdit = findViewById(R.id.edtExtraDetail);
        mobilButton = findViewById(R.id.btnMobil);
        motorButton = findViewById(R.id.btnMotor);
        pickupButton = findViewById(R.id.btnPickup);

        mobilButton.setOnClickListener(this);
        motorButton.setOnClickListener(this);

        pickupButton.setOnClickListener(this);

        setupBanner();
    }

    /**
     * Shows the info banner only to users who are not logged in, and hides it otherwise.
     */
    private void setupBanner()
    {
        boolean loggedIn = BookingDatabase.getInstance().isLoggedIn();

        if(!loggedIn)
        {
            pickupInfoText.setText(Html.fromHtml(getString(R.string.lbl_pickup_info)));
            pickupInfoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. The resolveActivity check skips startActivity on
                    // devices that have no dialer, which would otherwise throw.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0215550123"));
                    if (callIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(callIntent);
                    }
                }
            });
            parentBanner.setVisibility(View.VISIBLE);
        }
        else
        {
            parentBanner.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the address text from the first address line, plus the locality on a second line when
     * there is one. For example, line "Jl. A 5" with locality "B" gives "Jl. A 5\nB". A null
     * address leaves the field empty.
     */
    private void fillForm() {
        if (!AppUtils.isEmpty(extraDetail)) {
            extraDetailEdit.setText(extraDetail);
            extraDetailEdit.setSelection(extraDetailEdit.getText().length());
        }
        String addressLine = "";

        if(address!=null){
            String locality = address.getLocality();
            if(AppUtils.isEmpty(locality)){
                locality = "";
            }
            if(AppUtils.isEmpty(locality))
                addressLine = address.getAddressLine(0);
            else
                addressLine = String.format("%s\n%s",
                        address.getAddressLine(0),
                        address.getLocality());
        }

        addressEdit.setText(addressLine);
        // Puts the cursor at the end of the filled text so the user can go on typing.
        addressEdit.setSelection(addressEdit.getText().toString().length());
        updateVehicleSelection();
    }

    /**
     * Returns the original Address object, not the text typed in the address field, together with
     * the current detail text, which the caller can use to reopen the map. address may be null
     * here.
     */
    private void finishWithResult() {
        String detail = extraDetailEdit.getText().toString();
        Intent intent = new Intent(this, PickupMapActivity.class);
        intent.putExtra("ARG_KEY_OPEN_PICKUP_MAP", true);
        intent.putExtra("ARG_KEY_ADDRESS", address);
        intent.putExtra("ARG_KEY_EXTRA_DETAIL", detail);
        intent.putExtra("page", PageTag.TAG_PICKUP_MAP.getPageTagNumber());

        AppUtils.log(TAG, "Open map with address: " + address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_pickup, menu);
        // Hides the maps search item on this screen and tints the help icon white.
        menu.findItem(R.id.menu_item_search_maps).setVisible(false);
        menu.findItem(R.id.action_help_map).getIcon().setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_ATOP);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up navigation returns the same result as the back button.
            case android.R.id.home:
                AppUtils.log(TAG, "Up nav on action bar clicked.");
                finishWithResult();
                break;
            case R.id.action_help_map:
                AppUtils.openUrl(this, "http://courier.example/faq");
                break;
            case R.id.action_history:
                openPickupHistory();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.log(TAG, "Back pressed.");
        finishWithResult();
        super.onBackPressed();
    }

    private void openPickupHistory() {
        AppUtils.log(TAG, "Open pickup history.");
        Intent intent = new Intent(this, PickupHistoryActivity.class);
        intent.putExtra("page", PageTag.TAG_PICKUP_HISTORY.getPageTagNumber());
        // Request code 89 is matched in onActivityResult to tell the history result apart.
        startActivityForResult(intent, 89);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 89:
                    // Passes a history result upward only when it names a page, then closes this
                    // form so the caller can act on it.
                    if (data.hasExtra("page")) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_pickup_form;
    }

    private void updateVehicleSelection() {
        // Exactly one button is highlighted. The car gets the accent colour only for 2, and every
        // other value highlights the motorbike.
        mobilButton.setBackgroundColor(ContextCompat.getColor(this, vehicleType == 2 ? R.color.colorAccent : R.color.style_overlay_grey));
        motorButton.setBackgroundColor(ContextCompat.getColor(this, vehicleType != 2 ? R.color.colorAccent : R.color.style_overlay_grey));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMobil:
                vehicleType = 2;
                updateVehicleSelection();
                break;
            case R.id.btnMotor:
                vehicleType = 1;
                updateVehicleSelection();
                break;
            case R.id.btnPickup:
                v.setEnabled(false); // disable to prevent double request...
                // The pickup button is enabled again either by checkPickup when the address is
                // empty or by hideProgress once the request ends.
                checkPickup();
                break;
        }
    }

    private void showProgress() {
        // Creates the loading dialog on first use and reuses the same instance on later requests.
        if (progressDialog == null) {
            progressDialog = DialogHelper.getInstance().showLoadingDialog(this);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Also enables the pickup button again, so every request path that hides the progress frees
     * the button for another try.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (pickupButton != null) {
            pickupButton.setEnabled(true);
        }
    }

    private void checkPickup() {
        // An empty address field stops the request, marks the field with an error and focuses it.
        if(AppUtils.isEmpty(addressEdit.getText().toString())){
            AppUtils.showFieldError(addressEdit, getString(R.string.msg_address_empty));
            addressEdit.requestFocusFromTouch();
            pickupButton.setEnabled(true);
            return;
        }

        // These defaults are sent unchanged when no Address was passed in, so the server then gets
        // only the typed text, the detail and the vehicle type.
        String lat = "";
        String lon = "";
        String addressStr = addressEdit.getText().toString();
        String extraDetailStr = extraDetailEdit.getText().toString();
        String zipCode = "";
        String adminArea = "";

        if (address != null) {
            try {
                // Address.getLatitude and getLongitude throw IllegalStateException when the
                // Address has no coordinates, and the catch then sends fixed fallback values
                // instead.
                lat = String.valueOf(address.getLatitude());
                lon = String.valueOf(address.getLongitude());
            }catch (IllegalStateException  e){
                AppLogger.log(Log.ERROR, "Latitude and longitude is not available.", e);
                lat = "-6.177647";
                lon = "106.826377";
            }


            // A missing postal code is sent as "0", while a missing admin area is sent as an empty
            // string.
            zipCode = address.getPostalCode() != null ? address.getPostalCode() : "0";
            adminArea = address.getAdminArea() != null ? address.getAdminArea() : "";
        }

        AppUtils.log(TAG, "Lat: " + lat);
        AppUtils.log(TAG, "Lon: " + lon);
        AppUtils.log(TAG, "Address: " + addressStr);
        AppUtils.log(TAG, "Extra detail: " + extraDetailStr);
        AppUtils.log(TAG, "Zip code: " + zipCode);
        AppUtils.log(TAG, "Vehicle type: " + vehicleType);
        AppUtils.log(TAG, "Admin area: " +adminArea);

        ApiClient.getInstance().checkPickup(
                lat,
                lon,
                addressStr,
                extraDetailStr,
                zipCode,
                String.valueOf(vehicleType),
                adminArea,
                new ApiClient.ApiCallback<PojoResponseCheckPickup>() {
                    @Override
                    public void onStart(String message) {
                        showProgress();
                    }

                    @Override
                    public void onSuccess(final PojoResponseCheckPickup response) {
                        hideProgress();
                        // With the positive button, a booking is sent with "1" only when the
                        // server marked the pickup as available. With the negative button, a
                        // booking is still sent, with "0", to record the decline.
                        AlertDialog dialog = DialogHelper.getInstance().showConfirmDialog(
                                response.getInfo(),
                                PickupFormActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(which==DialogInterface.BUTTON_POSITIVE)
                                        {
                                            if(response.getAvailable()==1)
                                            {
                                                bookPickup(
                                                        String.valueOf(response.getPickupId()),
                                                        "1");
                                            }
                                        }
                                        else if (which==DialogInterface.BUTTON_NEGATIVE)
                                        {
                                            bookPickup(String.valueOf(response.getPickupId()),"0");
                                            dialog.dismiss();
                                        }
                                    }
                                },
                                getString(R.string.menu_pickup),
                                getString(R.string.btn_negative_cancel));

                        // When the pickup is unavailable, the positive button is greyed and its
                        // click listener is removed, so tapping it does nothing and cancel is left
                        // as the way to respond.
                        if(response.getAvailable()==0) {
                            Button btnYes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            btnYes.setOnClickListener(null);
                            btnYes.setTextColor(Color.GRAY);

                        }

                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideProgress();

                        AppUtils.showMessage(PickupFormActivity.this, errorMsg);
                        AppLogger.log(Log.ERROR, "Check pickup failed. Msg: " + errorMsg);
                    }
                });
    }

    private void bookPickup(String pickupId, final String response) {
        // Sends an empty token when no gcm_token has been stored.
        String gcmToken = PreferenceHelper.getInstance().getString("gcm_token", "");
        AppUtils.log(TAG, String.format("PickupID: %s, response: %s", pickupId, response));

        ApiClient.getInstance().bookPickup(pickupId,
                response,
                gcmToken,
                new ApiClient.ApiCallback<PojoResponseBookPickup>() {

                    @Override public void onStart(String message) {
                        showProgress();
                    }

                    @Override public void onSuccess(PojoResponseBookPickup output) {
                        // Skips the UI work if the activity is already closing or the server
                        // returned no body.
                        if ((isFinishing()) || (output==null)) return;
                        hideProgress();
                        final int book = output.getBook();

                        DialogHelper.getInstance().showHtmlDialog("Info",
                                output.msg,
                                PickupFormActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // A booking value of 1 opens the pickup history.
                                    // PICKUP_REQUESTED is stored as true only when no
                                    // USER_NAME_FORM value has been saved yet.
                                    if(book == 1)
                                    {
                                        openPickupHistory();
                                        if(TextUtils.isEmpty(PreferenceHelper.getInstance().getString(
                                                "USER_NAME_FORM",
                                                "")))
                                        {
                                            PreferenceHelper.getInstance().putBoolean(
                                                    "PICKUP_REQUESTED",
                                                    true);
                                        }
                                    }
                                    }
                                });
                    }

                    @Override public void onError(String message) {
                        // A booking error hides the progress dialog and shows the message.
                        if ((isFinishing())) return;
                        hideProgress();
                        AppUtils.showMessage(PickupFormActivity.this, message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open loading dialog before the activity goes away, so its window does not
        // outlive the activity.
        hideProgress();
        super.onDestroy();
    }
}
