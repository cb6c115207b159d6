/*
 * Collects a sender, receiver, content, note and insured value, sends them through
 * ApiClient.createBooking, saves the returned booking in BookingDatabase and then shows a
 * BookingCreatedFragment dialog. Its onNewPacket and onBack callbacks reset the form, and onBack
 * also hands the bookings created so far to the host. The host activity must implement
 * NewBookingListener. onAttach stores it and onDetach clears it, and it receives loading changes
 * and created bookings. Sender and receiver text outlive pauses in MyApp fields, and whichever of
 * the two last had focus decides where an address-book result lands and which field is refocused
 * on resume. Stored bookings feed one autocomplete adapter shared by both fields, and the
 * insurance field is reformatted as Rupiah on every edit.
 */
package id.paket.tiki.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import id.paket.tiki.AddressBookActivity;
import id.paket.tiki.NearbyActivity;
import id.paket.tiki.R;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.ui.DialogHelper;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.pojo.PojoBookingParent;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;
import id.paket.tiki.tools.MyApp;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Booking form screen. Sender and receiver text survives pauses and new instances through MyApp
 * fields. The senderFocused flag records which of the two fields last had focus.
 */
public class NewBookingFragment extends Fragment implements View.OnFocusChangeListener, BookingCreatedFragment.BookingCreatedListener {
    private final String logTag = "NewBookingFragment";
    private AlertDialog helpDialog;
    /**
     * Host activity cast in onAttach; dialogs, intents, resources and updateLocationInfo use it,
     * so these paths assume the fragment is attached.
     */
    private AppCompatActivity activity;
    /**
     * Assigned in onAttach and set to null in onDetach; it receives loading changes from the
     * booking request and the created bookings on onBack.
     */
    private NewBookingListener listener;
    private AutoCompleteTextView senderField, receiverField;
    private EditText contentField, noteField, insuranceField;
    private TextInputLayout senderLayout, receiverLayout, contentLayout, noteLayout, insuranceLayout;
    private TextView bookingLocationInfo;
    private ViewGroup bannerInfo;
    /**
     * bookings is a snapshot taken once in setupAutoComplete and searched by filterSuggestions and
     * findMatchingText. createdBookings holds the bookings created since the last onBack, newest
     * first, because onSuccess inserts at index 0.
     */
    private List<PojoBooking> bookings, createdBookings = new ArrayList<>();
    /**
     * Layouts whose error slot is cleared whenever any watched field loses focus; content and note
     * are left out because they change hints, not errors.
     */
    private List<TextInputLayout> inputLayouts = new ArrayList<>();
    private ImageButton addressBookButton, helpButton;
    /**
     * Part of the last address-book result before the first "#".
     */
    private String lastAddress = "";
    //autocomplete things
    private List<String> suggestions = new ArrayList<>();
    /**
     * One adapter serves both the sender and receiver fields; filterSuggestions empties it and
     * addSuggestion fills it.
     */
    private ArrayAdapter<String> suggestionAdapter;

    /**
     * Must be implemented by the host activity, otherwise onAttach throws.
     */
    public interface NewBookingListener {
        void onBookingsChanged(List<PojoBooking> bookings);

        void onLoadingChanged(boolean isLoading);
    }


    /**
     * The argument bundle stays empty; the form reads nothing from it.
     */
    public static NewBookingFragment newInstance() {
        NewBookingFragment fragment = new NewBookingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds the views, wires the click, focus and text listeners, then restores the sender from
     * MyApp.userName and builds the autocomplete and the location banner. The last two rely on
     * activity, which onAttach has already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_newbooking, container, false);
        //Information about user's location
        bannerInfo = view.findViewById(R.id.parentBannerInfo);
        bookingLocationInfo = view.findViewById(R.id.textViewBookingOnCertainLocation);

        //setup bookingLyouts
        senderField = view.findViewById(R.id.editTextFrom);
        receiverField = view.findViewById(R.id.editTextTo);
        contentField = view.findViewById(R.id.editTextContent);
        noteField = view.findViewById(R.id.editTextNote);
        insuranceField = view.findViewById(R.id.edtInsuranceNewBooking);

        senderLayout = view.findViewById(R.id.textInputFrom);
        receiverLayout = view.findViewById(R.id.textInputTo);
        insuranceLayout = view.findViewById(R.id.txtInsuranceNewBooking);
        contentLayout = view.findViewById(R.id.textInputContent);
        noteLayout = view.findViewById(R.id.textInputNote);

        // Only these three layouts hold errors cleared on focus loss; see onFocusChange.
        inputLayouts.add(senderLayout);
        inputLayouts.add(receiverLayout);
        inputLayouts.add(insuranceLayout);


        addressBookButton = view.findViewById(R.id.btnAddAddressBook);
        helpButton = view.findViewById(R.id.btnHelp);


        addressBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; onActivityResult accepts data only when the result code equals
                // the request code, so the address book has to finish with result code 1.
                Intent i = new Intent(activity, AddressBookActivity.class);
                startActivityForResult(i, 1);
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showOkDialog can return null, hence the check before show.
                helpDialog = DialogHelper.getInstance().showOkDialog(activity.getString(R.string.msg_helper_title),
                        activity.getString(R.string.msg_helper_text), activity);
                if (helpDialog != null)
                    helpDialog.show();
            }
        });

        // Every field reports focus to onFocusChange, which shows the format hints and records
        // whether the sender or the receiver was focused last.
        senderField.setOnFocusChangeListener(this);
        receiverField.setOnFocusChangeListener(this);
        contentField.setOnFocusChangeListener(this);
        noteField.setOnFocusChangeListener(this);
        insuranceField.setOnFocusChangeListener(this);

        view.findViewById(R.id.buttonBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when both sender and receiver have text; content, note
                // and insurance may be empty. The e-mail comes from preferences and defaults to an
                // empty string.
                if (!TextUtils.isEmpty(senderField.getText()) && !TextUtils.isEmpty(receiverField.getText())) {
                    String email = PreferenceHelper.getInstance().getString("user_email", "");

                    // The insured value is sent as digits only, e.g. "Rp 2.500" as "2500"; the
                    // fifth argument is passed as an empty string.
                    ApiClient.getInstance().createBooking(senderField.getText().toString(),
                            receiverField.getText().toString(), contentField.getText().toString(),
                            noteField.getText().toString(), "", email, getInsuranceAmount(), new ApiClient.ApiCallback<PojoBookingParent>() {
                                // Evaluated once, when the callback object is created on the tap.
                                // A form detached since then (listener null) is checked on the response.
                                final boolean finishing = activity != null && activity.isFinishing();

                                @Override
                                public void onStart(String message) {
                                    AppUtils.log(logTag, "Start creating new package");
                                    listener.onLoadingChanged(true);
                                }


                                @Override
                                public void onSuccess(PojoBookingParent parent) {
                                    // The booking is stored locally before the detach check below,
                                    // so it is kept even when the form is gone.
                                    PojoBooking pb = parent.detail;
                                    BookingDatabase.getInstance().insert(pb);
                                    AppUtils.log(logTag, "Success creating new package");
                                    if (finishing || !isAdded()) {
                                        return;
                                    }
                                    //remember the sender for the next booking
                                    String senderName = AppUtils.getSenderName(pb);
                                    MyApp.getInstance().userName = senderName;

                                    AppUtils.log(logTag, "Reset last sender on create new package: " + senderName);
                                    listener.onLoadingChanged(false);
                                    // Newest first; onBack passes this list to the listener and
                                    // then empties it.
                                    createdBookings.add(0, pb);
                                    showCreatedDialog(pb);
                                }

                                @Override
                                public void onError(String error) {

                                    AppUtils.log(logTag, "Failed creating new package");
                                    if (finishing || !isAdded())
                                        return;
                                    listener.onLoadingChanged(false);
                                    // The server's error text is shown to the user as a toast.
                                    AppUtils.showToast(activity, error);
                                    AppLogger.log(Log.ERROR, "Create New Booking failed. Message: " + error);
                                }
                            });
                } else {

                    // With both fields empty, the sender's error is shown first.
                    if (!TextUtils.isEmpty(senderField.getText())) {
                        // Sender filled, so the receiver must be the empty one: its error is
                        // switched on and the sender's is switched off.
                        receiverLayout.setErrorEnabled(true);
                        senderLayout.setErrorEnabled(false);
                        senderLayout.refreshDrawableState();
                        receiverLayout.setError(getString(R.string.msg_receiver_empty));
                    } else {
                        // Reached when the sender is empty, whether or not the receiver is filled.
                        senderLayout.setErrorEnabled(true);
                        receiverLayout.setErrorEnabled(false);
                        receiverLayout.refreshDrawableState();
                        senderLayout.setError(getString(R.string.msg_senderr_empty));
                    }

                }
            }
        });


        // Rewrites the insurance text after each change: strip to digits, then regroup. E.g.
        // typing "1" after "Rp 1.000" gives "Rp 1.0001", then "10001", then "Rp 10.001".
        insuranceField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String unformatted = unformatAmount(s.toString());
                String formatted = formatAmount(unformatted);

                // The watcher is detached around setText; otherwise setText would fire
                // onTextChanged again and recurse.
                insuranceField.removeTextChangedListener(this);

                insuranceField.setText(formatted);

                insuranceField.addTextChangedListener(this);

                // setText resets the selection, so the cursor goes to the end, even after an edit
                // in the middle.
                insuranceField.setSelection(formatted.length()); //place cursor at end of text

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // userName is updated by onPause, onActivityResult and a successful booking, so the sender
        // survives a new instance of the form.
        senderField.setText(MyApp.getInstance().userName);
        AppUtils.log(logTag, "On create view, set Sender: " + MyApp.getInstance().userName);

        //setup autocomplete
        setupAutoComplete();
        updateLocationInfo();

        return view;
    }

    private String unformatAmount(String val) {
        // Inverse of formatAmount, e.g. "Rp 1.500.000" (or "Rp1.500.000") becomes "1500000".
        return val.replaceAll("[^0-9]", "");
    }

    /**
     * Empty input becomes "0", giving "Rp 0". BigInteger takes digit strings of any length without
     * overflow, and the Indonesian symbols group with dots, e.g. "1500000" becomes "Rp 1.500.000".
     */
    private String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        DecimalFormat format = new DecimalFormat("#,##0",
                new DecimalFormatSymbols(new Locale("id", "ID")));
        return String.format("Rp %s", format.format(new BigInteger(amount)));
    }

    /**
     * Digits only; an untouched field gives an empty string, and a field showing "Rp 0" gives "0".
     */
    private String getInsuranceAmount() {
        String ins = insuranceField.getText().toString();
        return unformatAmount(ins);
    }

    /**
     * Shows or hides the banner that links to the nearby locations page
     */
    private void updateLocationInfo() {
        // The banner appears only when at least one booking is stored locally.
        BookingDatabase db = BookingDatabase.getInstance();
        if (!db.isEmpty()) {
            // Html.fromHtml renders the markup in the string resource; tapping the text opens
            // NearbyActivity.
            bookingLocationInfo.setText(Html.fromHtml(activity.getString(R.string.lbl_new_booking_info)));
            bannerInfo.setVisibility(View.VISIBLE);
            bookingLocationInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, NearbyActivity.class));
                }
            });
        } else {
            bannerInfo.setVisibility(View.GONE);
        }
    }

    private void setupAutoComplete() {
        // Loaded once per view, so bookings created later are not searched until onCreateView runs
        // again.
        bookings = BookingDatabase.getInstance().getBookings();
        suggestionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, suggestions);
        senderField.setAdapter(suggestionAdapter);
        receiverField.setAdapter(suggestionAdapter);
        // A threshold of 1 opens the suggestion list after the first typed character.
        senderField.setThreshold(1);
        receiverField.setThreshold(1);

        senderField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is expanded to "name phone address" from the first stored
                // booking with that name. findMatchingText returns null when nothing matches, and
                // setText(null) then leaves the field empty.
                String item = suggestionAdapter.getItem(position);
                senderField.setText(findMatchingText(item));
                senderField.setSelection(senderField.getText().length());
            }
        });
        receiverField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = suggestionAdapter.getItem(position);
                receiverField.setText(findMatchingText(item));
                receiverField.setSelection(receiverField.getText().length());
            }
        });
        // Both fields rebuild the shared suggestions on every keystroke.
        senderField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterSuggestions(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        receiverField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterSuggestions(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the suggestions from the stored bookings. Text containing a digit gives none.
     * Otherwise names containing the text, ignoring case, are added, and for each booking the
     * receiver name is tried before the sender name. E.g. "an" with bookings (to "Ani", from
     * "Budi") and (to "Dewi", from "Anton") yields "Ani" and "Anton".
     */
    private void filterSuggestions(CharSequence s) {
        suggestionAdapter.clear();
        suggestions.clear();
        // Any digit means the user is typing phone or address details, so name suggestions stop.
        if (s.toString().matches(".*\\d+.*")) {
            return;
        }
        String chars = s.toString().toUpperCase();
        int count = 0;
        for (PojoBooking pb : bookings) {
            String receiver = pb.getToName().toUpperCase();
            if (receiver.contains(chars)) {
                // The limit is checked only on a match, so the loop ends at the fourth matching
                // booking. The count also includes names that addSuggestion skips as duplicates,
                // so fewer than three distinct names can show.
                if (count >= 3)
                    break;
                addSuggestion(pb.getToName());
                count++;
            } else {
                String sender = pb.getFromName().toUpperCase();
                if (sender.contains(chars)) {
                    if (count >= 3)
                        break;
                    addSuggestion(pb.getFromName());
                    count++;
                }
            }
        }
    }

    /**
     * Searches the bookings in order for a receiver or sender name equal to s, ignoring case. The
     * first hit returns "name phone address" for the matching side; when both names match, the
     * receiver side wins. Returns null if no booking matches.
     */
    private String findMatchingText(String s) {
        //prepare search text
        s = s.toUpperCase();
        AppUtils.log(logTag, "Search: " + s);
        for (PojoBooking pb : bookings) {
            if (pb.getToName().toUpperCase().equals(s) || pb.getFromName().toUpperCase().equals(s)) {
                StringBuilder str = new StringBuilder();
                // The outer test holds, so when the receiver name differs, the sender name is the
                // one that matched.
                if (!pb.getToName().toUpperCase().equals(s)) {
                    str.append(pb.getFromName());
                    str.append(" ");
                    str.append(pb.getFromPhone());
                    str.append(" ");
                    str.append(pb.getFromAddress());
                } else {
                    str.append(pb.getToName());
                    str.append(" ");
                    str.append(pb.getToPhone());
                    str.append(" ");
                    str.append(pb.getToAddress());
                }
                AppUtils.log(logTag, "Text to append: " + str.toString() + ", booking code: " + pb.getBookingCode());
                return str.toString();
            }
        }
        return null;
    }

    /**
     * The list is sorted first because binarySearch needs sorted input; a negative result means
     * the name is new. The comparison is case-sensitive, so "ANI" and "Ani" are both kept.
     */
    private void addSuggestion(String suggest) {
        try {
            Collections.sort(suggestions);
            if (Collections.binarySearch(suggestions, suggest) < 0) {
                suggestions.add(suggest);
                suggestionAdapter.add(suggest);
            }
            suggestionAdapter.notifyDataSetChanged();
        } catch (ClassCastException e) {
            e.printStackTrace();
            AppLogger.log(Log.ERROR, "Fail to add new item to autocomplete adapter.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log(logTag, " Fragment onActivityResult. Req. code: " + requestCode + ", Res. code: " + resultCode + ", Data: " + data);
        // The address book is started with request code 1, so only result code 1 with data is
        // taken.
        if (data != null && requestCode == resultCode) {
            // Only the text before the first "#" is used, e.g. "A#B" gives "A".
            lastAddress = data.getStringExtra("address_detail").split("#")[0];
            // The address goes into whichever field had focus last. The sender is remembered in
            // userName, the receiver in receiverText.
            if (MyApp.getInstance().senderFocused) {
                senderField.setText(lastAddress);
                senderField.setSelection(senderField.getText().length());
                MyApp.getInstance().userName = lastAddress;
                AppUtils.log(logTag, "On activity result, set Sender: " + MyApp.getInstance().userName);
            } else {
                receiverField.setText(lastAddress);
                receiverField.setSelection(receiverField.getText().length());
                MyApp.getInstance().receiverText = lastAddress;
            }
        }
    }

    /**
     * Saves both texts so that onResume, or onCreateView of a new instance, can restore them. The
     * fields are null until onCreateView has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (senderField != null && receiverField != null) {
            MyApp.getInstance().userName = senderField.getText().toString();
            MyApp.getInstance().receiverText = receiverField.getText().toString();
            AppUtils.log(logTag, "Pause - Sender  : " + senderField.getText().toString());
            AppUtils.log(logTag, "Pause - Receiver: " + receiverField.getText().toString());
        } else {
            AppUtils.log(logTag, "View is not created yet");
        }
    }

    /**
     * Restores both texts and refocuses the field that had focus last. requestFocusFromTouch
     * triggers onFocusChange, which stores the same senderFocused value again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.log(logTag, "Resume Create New Booking Page!");
        if (senderField != null && receiverField != null) {
            senderField.setText(MyApp.getInstance().userName);
            receiverField.setText(MyApp.getInstance().receiverText);
            senderField.setSelection(senderField.getText().length());
            receiverField.setSelection(receiverField.getText().length());
            if (MyApp.getInstance().senderFocused) {
                senderField.requestFocusFromTouch();
            } else {
                receiverField.requestFocusFromTouch();
            }
            AppUtils.log(logTag, "On resume, set Sender: " + MyApp.getInstance().userName);
            AppUtils.log(logTag, "Resume - Sender  : " + MyApp.getInstance().userName);
            AppUtils.log(logTag, "Resume - Receiver: " + MyApp.getInstance().receiverText);
        } else {
            AppUtils.log(logTag, "Resume empty thing!");
        }
    }

    /**
     * Focuses the receiver when the sender has text, else the sender, puts the cursor at the end
     * and toggles the soft keyboard. If any argument is null it only logs.
     */
    public void focusEmptyField(Activity act, EditText textFrom, EditText textTo) {
        try {
            // Read only for the log line below.
            String userId = PreferenceHelper.getInstance().getString("user_id", "");
            AppUtils.log(logTag, "Last sender. " + AppUtils.isEmpty(userId));
            AppUtils.log(logTag, "Set focus on edit text. "
                    + ((textFrom == null) ? "Sender null" : "textFrom is not null"));
            AppUtils.log(logTag, "Activity ? " + ((act == null) ? "NULL" : "is not null"));
            if (textFrom != null && textTo != null && act != null) {
                InputMethodManager inputMgr = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

                boolean senderFilled = !AppUtils.isEmpty(textFrom.getText().toString());
                if (senderFilled) {
                    textTo.requestFocusFromTouch();
                    textTo.setSelection(textTo.getText().length());
                    inputMgr.toggleSoftInputFromWindow(textTo.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                } else {
                    textFrom.requestFocusFromTouch();
                    textFrom.setSelection(textFrom.getText().length());
                    inputMgr.toggleSoftInputFromWindow(textFrom.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard, removes any dialog still tagged "dialog", then shows the created-booking
     * dialog on the back stack with this fragment as its target.
     */
    private void showCreatedDialog(PojoBooking booking) {
        AppUtils.hideKeyboard(activity, activity.findViewById(android.R.id.content));
        FragmentTransaction transaction = prepareDialogTransaction();
        transaction.addToBackStack(null);
        // Create and show the dialog.
        DialogFragment bookingCreatedFragment = BookingCreatedFragment.newInstance(booking);
        bookingCreatedFragment.setTargetFragment(this, 0);
        bookingCreatedFragment.show(transaction, "dialog");
    }

    /**
     * The "dialog" tag looked up here must match the tag passed to show() in showCreatedDialog.
     */
    public FragmentTransaction prepareDialogTransaction() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            ft.remove(prev);
        }
        return ft;
    }

    /**
     * Keeps the sender from userName and clears receiver, content and note; the insurance field is
     * left as it is. Focus goes to the receiver when a sender name is known.
     */
    private void resetFields() {
        senderField.setText(MyApp.getInstance().userName);
        receiverField.setText(null);
        contentField.setText(null);
        noteField.setText(null);
        if (!AppUtils.isEmpty(MyApp.getInstance().userName)) {
            receiverField.requestFocusFromTouch();
        } else {
            senderField.requestFocusFromTouch();
        }
        AppUtils.log(logTag, "On resetFields, set Sender: " + MyApp.getInstance().userName);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        AppUtils.log(logTag, " Fragment onAttach");
        // The loading shown for a booking still on its way ends with the form. listener is null
        // from here until the next onAttach.
        listener.onLoadingChanged(false);
        listener = null;
    }

    /*******
     * Callback
     ******/
    @Override
    public void onNewPacket() {
        // Starting another booking clears the form but keeps createdBookings until the next
        // onBack.
        resetFields();
    }

    /**
     * The listener gets the same list instance that is cleared right after, so it must copy
     * anything it keeps beyond the call.
     */
    @Override
    public void onBack() {
        resetFields();
        listener.onBookingsChanged(createdBookings);
        createdBookings.clear();
    }

    /**
     * On focus, sender and receiver show the booking format in their error slot and move the help
     * buttons, and the insurance field shows a value hint. Note and content append extra hint text
     * to their current hint. On focus loss, the three error slots are cleared and the note and
     * content hints are reset.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.editTextFrom:
                    senderLayout.setError(getString(R.string.lbl_booking_format));
                    animateHelpButtons(true);
                    MyApp.getInstance().senderFocused = true;
                    break;
                case R.id.editTextTo:
                    receiverLayout.setError(getString(R.string.lbl_booking_format));
                    animateHelpButtons(false);
                    MyApp.getInstance().senderFocused = false;
                    break;
                case R.id.edtInsuranceNewBooking:
                    insuranceLayout.setError("Item value (Leave blank if uninsured.)");
                    break;
                case R.id.editTextNote:
                    // Appended to whatever hint is showing; the branch for focus loss puts back
                    // the plain R.string.note.
                    noteLayout.setHint(String.format("%s %s", noteLayout.getHint(), getString(R.string.hint_package_note)));
                    break;
                case R.id.editTextContent:
                    contentLayout.setHint(String.format("%s %s", contentLayout.getHint(), getString(R.string.hint_package_content)));
                    break;
            }
        } else {
            // All three layouts are cleared, not just the one for v.
            for (TextInputLayout layout : inputLayouts) {
                layout.setError("");
            }
            if (v.getId() == R.id.editTextNote) {
                noteLayout.setHint(getString(R.string.note));
            }
            if (v.getId() == R.id.editTextContent) {
                contentLayout.setHint(getString(R.string.content));
            }
        }
    }

    /**
     * When showing, the help button shrinks to half size and rises 40 px, and the address-book
     * button rises by its size plus size/1.3. E.g. a 48 px size gives 48 + 36.92 = 84.92 px up.
     * Before layout the height is 0, so the clickable_size dimension is used instead.
     */
    private void animateHelpButtons(Boolean show) {
        int defaultSize = helpButton.getHeight();
        if (defaultSize == 0) {
            defaultSize = (int) activity.getResources().getDimension(R.dimen.clickable_size);
        }
        if (show) {
            helpButton.animate().translationY(-40).scaleX(0.5f).scaleY(0.5f);
            addressBookButton.animate().translationY(-(defaultSize + defaultSize / 1.3f));
        } else {
            helpButton.animate().translationY(0f).scaleX(1f).scaleY(1f);
            addressBookButton.animate().translationY(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.log(logTag, "Fragment onAttach");
        // The context must be an AppCompatActivity; any other context fails this cast before the
        // listener check is reached.
        this.activity = (AppCompatActivity) context;
        // A host without NewBookingListener makes attaching throw a RuntimeException.
        if (context instanceof NewBookingListener) {
            listener = (NewBookingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Returns the live list, not a copy; onBack clears it.
     */
    public List<PojoBooking> getCreatedBookings() {
        return createdBookings;
    }
}
