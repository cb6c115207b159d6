/*
 * Shows the user's bookings in a RecyclerView, filled from the Realm-backed BookingDatabase and
 * refreshed from the server through ApiClient. Once the host activity is created, loadLocalData
 * fills the bookings list given to PackageAdapter, then loadRemoteData fetches, saves the response
 * and its updatedOn timestamp, and reloads local data after a short delay. updateState switches
 * the loading, error, empty and content views. Tapping a row opens BookingDetailActivity with
 * request code 2, and a result carrying REFRESH true triggers another fetch. The first visible row
 * is kept in MyApp across pause and resume.
 */
package id.paket.tiki.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.BookingDetailActivity;
import id.paket.tiki.Constants;
import id.paket.tiki.R;
import id.paket.tiki.adapter.PackageAdapter;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.ui.BookingDatabase;
import id.paket.tiki.decoration.DividerItemDecoration;
import id.paket.tiki.helper.PreferenceHelper;
import id.paket.tiki.listener.Callback2;
import id.paket.tiki.listener.ItemClickListener;
import id.paket.tiki.pojo.PojoBooking;
import id.paket.tiki.pojo.PojoResponseGetBooking;
import id.paket.tiki.tools.AppLogger;
import id.paket.tiki.tools.AppUtils;
import id.paket.tiki.tools.MyApp;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyBookingsFragment extends Fragment implements ItemClickListener, Callback2<RealmResults<PojoBooking>> {

    private final String tag = "MyBookingsFragment";

    /**
     * Plain final ints with constant initializers are compile-time constants, which the switch in
     * updateState needs for its case labels.
     */
    private final int stateLoading = 1,
            stateError = 2,
            stateEmpty = 3,
            stateContent = 4;

    /**
     * Filled by ButterKnife.bind in onCreateView through MyBookingsFragment_ViewBinding, which
     * sets them back to null when unbound.
     */
    @BindView(R.id.listView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvEmptyBooking) TextView tvEmptyBooking;
    @BindView(R.id.btnAddBooking) Button btnAddBooking;

    //Variable declaration
    private List<PojoBooking> bookings = new ArrayList<>();
    private PackageAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, so the adapter and layout manager built
     * there get a non-null context.
     */
    private AppCompatActivity activity;

    public static MyBookingsFragment newInstance() {
        return new MyBookingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        AppUtils.log(tag, "On create view");
        // First, inflate the fragment view hierarchy
        final View view = inflater.inflate(R.layout.fragment_mybookings, container, false);
        ButterKnife.bind(this, view);
        adapter = new PackageAdapter(activity, bookings, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh only starts the server fetch; the list itself is rebuilt by
        // loadLocalData once onSuccess fires.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRemoteData();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Local data first so cached bookings appear at once, then the network refresh; both run
        // after onCreateView, so the views and adapter exist.
        loadLocalData();
        loadRemoteData();
    }

    /**
     * The isAdded guard matters because getString on a detached fragment throws. Any value other
     * than the four states does nothing.
     */
    private void updateState(int state) {
        if (isAdded())
            switch (state) {
                case stateLoading:
                    AppUtils.log(tag, "State loading data");
                    tvEmptyBooking.setText(activity.getString(R.string.msg_loading_data));
                    swipeRefresh.setRefreshing(true);
                    btnAddBooking.setVisibility(View.INVISIBLE);
                    break;
                case stateError:
                    AppUtils.log(tag, "State error!!!");
                    swipeRefresh.setRefreshing(false);
                    tvEmptyBooking.setText(getString(R.string.lbl_network_problem));
                    // In the error state the button only carries a subtitle and cannot be tapped;
                    // the empty state makes it clickable again.
                    btnAddBooking.setText(getString(R.string.lbl_network_problem_subtitle));
                    btnAddBooking.setClickable(false);
                    tvEmptyBooking.setVisibility(View.VISIBLE);
                    btnAddBooking.setVisibility(View.VISIBLE);
                    break;
                case stateEmpty:
                    AppUtils.log(tag, "State nodata.");
                    swipeRefresh.setRefreshing(false);
                    tvEmptyBooking.setText(getString(R.string.lbl_no_booking));
                    btnAddBooking.setText(getString(R.string.btn_tap_to_add));
                    btnAddBooking.setClickable(true);
                    tvEmptyBooking.setVisibility(View.VISIBLE);
                    btnAddBooking.setVisibility(View.VISIBLE);
                    break;
                case stateContent:
                    swipeRefresh.setRefreshing(false);
                    if (tvEmptyBooking != null && btnAddBooking != null) {
                        tvEmptyBooking.setVisibility(View.INVISIBLE);
                        btnAddBooking.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
    }

    private void loadRemoteData() {
        AppUtils.log(tag, "Begin remote data fetching");
        // Without a connection the spinner is stopped and the current list is left as is; no error
        // state is shown.
        if (AppUtils.isNoConnection(activity)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.getBooking(new ApiClient.ApiCallback<PojoResponseGetBooking>() {
            @Override
            public void onStart(String message) {
                AppUtils.log(tag, "Load remote Bookings data started.");
                updateState(stateLoading);
            }

            @Override
            public void onSuccess(final PojoResponseGetBooking data) {
                // The request can finish after the fragment was removed, so results are dropped
                // when it is no longer added.
                if (!isAdded()) return;
                AppUtils.log(tag, "[request success] Booking size: " + data.getBookings().length);
                AppUtils.log(tag, "[request success] Booking history size: " + data.getBookingHistories().length);
                // Saved to Realm before the delayed loadLocalData, which reads the stored bookings
                // back rather than using this response directly.
                BookingDatabase.getInstance().saveBookingResponse(data);
                AppUtils.log(tag, "3 - Finished save to Realm.");

                //Update get_booking sync updatedOn timestamp
                PreferenceHelper.getInstance().putString("updated_on_get_booking", data.getUpdatedOn());
                AppUtils.log(tag, "4 - Set updated_on get_booking: " + data.getUpdatedOn());

                if (Constants.DISABLED) {
                    Toast.makeText(getContext(), "[request success] Booking size: " + data.getBookings().length, Toast.LENGTH_LONG).show();
                }
                // new Handler() binds to the calling thread's Looper; the reload waits
                // config_longAnimTime milliseconds, the platform's long animation duration.
                Handler handler = new Handler();
                int delay = activity.getResources().getInteger(android.R.integer.config_longAnimTime);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.log(tag, "Reload local data begin.");
                        loadLocalData();
                    }
                }, delay);
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) return;
                AppUtils.log(tag, "Load remote Bookings data failed.");
                updateState(stateError);
            }
        });
    }

    //Handle result from BookingDetailActivity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log(tag, String.format(Locale.ENGLISH, "On activity result. Req: %d, Res: %d, Data: %s", requestCode, resultCode, data));
        // Only request code 2, the one onItemClick uses, with RESULT_OK and a REFRESH extra of
        // true leads to a refetch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data.hasExtra("REFRESH") && data.getBooleanExtra("REFRESH", false)) {
                    //deleted 1 package, reload remote data
                    AppUtils.log(tag, "Package deleted success, now set App lastSender to \"\" (empty string). And then reload remote data.");
                    // Passes null, the same value onValue uses when there are no bookings, before
                    // fetching the list again.
                    AppUtils.setUserName(null);
                    loadRemoteData();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The cast relies on the LinearLayoutManager set in onCreateView. With no visible rows
        // this yields -1 (RecyclerView.NO_POSITION), which onResume treats as nothing to restore.
        MyApp.getInstance().bookingListPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        AppUtils.log(tag, "Save Last RV pos: " + MyApp.getInstance().bookingListPosition);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (MyApp.getInstance().bookingListPosition != -1) {
            AppUtils.log(tag, "Restore Last RV pos: " + MyApp.getInstance().bookingListPosition);
            mRecyclerView.getLayoutManager().scrollToPosition(MyApp.getInstance().bookingListPosition);
        }
    }

    //Reload Local Storage data
    public void loadLocalData() {
        AppUtils.log(tag, "Reload data from local storage.");
        List<PojoBooking> tmpList;
        RealmResults<PojoBooking> realmObjects = BookingDatabase.getInstance().getAllBookings();
        // At most 500 bookings are shown: with 750 stored, rows 0 to 499 are copied into a plain
        // ArrayList and the rest are left out.
        if (realmObjects.size() > 500) {
            tmpList = new ArrayList<>(realmObjects.subList(0, 500));
        } else {
            tmpList = new ArrayList<>(realmObjects);
        }
        if (!tmpList.isEmpty()) {
            AppUtils.log("booking is emtpy", "booking is not empty");
            // The first booking is passed to setUserName and the returned value is logged.
            AppUtils.log(tag, String.format("First user on SP: \"%s\"", AppUtils.setUserName(tmpList.get(0))));
            AppUtils.log(tag, String.format("First user on App var: \"%s\"", MyApp.getInstance().userName));
            updateState(stateContent);
            if (tvEmptyBooking != null && btnAddBooking != null) {
                tvEmptyBooking.setVisibility(View.INVISIBLE);
                btnAddBooking.setVisibility(View.INVISIBLE);
            }

            if (!bookings.isEmpty()) {
                bookings.clear();
                bookings.addAll(tmpList);
            } else {
                bookings.addAll(tmpList);
            }
            adapter.showAllBookings();
            // The rebuilt menu restores the search box, whose text then searches the reloaded list.
            activity.invalidateOptionsMenu();

        } else {
            AppUtils.log("booking is emtpy", "booking is empty");
            // Clearing here removes rows left from an earlier load when storage is now empty.
            bookings.clear();
            adapter.showAllBookings();
            updateState(stateEmpty);
        }

        //Stop loading indicator
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Rows go in at adapter position 0; the scroll to the top is delayed 250 ms so it runs after
     * the insert animation.
     */
    public void addBookings(List<PojoBooking> list) {
        int size = list.size();
        AppLogger.log(Log.INFO, String.format(Locale.US, "Insert %d to package list.", size));
        adapter.addBookings(0, list);
        //Recyclerview will scroll up when the animation inserting item ended
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mRecyclerView.getLayoutManager().scrollToPosition(0);
            }
        }, 250);

        AppUtils.log(tag, String.format(Locale.ENGLISH, "Adapter size -> %d, list size -> %d", adapter.getItemCount(), bookings.size()));
        // The state follows the adapter's count rather than the bookings list, whose size is
        // logged just above for comparison.
        if (adapter.getItemCount() > 0)
            updateState(stateContent);
        else
            updateState(stateEmpty);
    }

    public List<PojoBooking> getBookings() {
        return bookings;
    }

    public PackageAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Negative positions such as RecyclerView.NO_POSITION are ignored. A NullPointerException
     * while resolving the booking is caught and logged with the code read from the row's txtCode
     * view, or "NULL TEXTVIEW" if that view is missing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) return;

        try {
            PojoBooking pojoBooking = adapter.getBooking(position);
            if (pojoBooking != null) {
                Intent intent = new Intent(activity, BookingDetailActivity.class);
                intent.putExtra("bookingId", pojoBooking.getBookingId());
                // Request code 2 is what onActivityResult checks to decide on a refresh.
                startActivityForResult(intent, 2);
            }
        } catch (NullPointerException ex) {
            int id = R.id.txtCode;
            String bookingCode = "NULL TEXTVIEW";
            if (view.findViewById(id) != null) {
                TextView tv = view.findViewById(id);
                bookingCode = String.valueOf(tv.getText());
            }
            AppLogger.log(Log.ERROR, "Clicked item from list not found. Booking code: " + bookingCode, ex);
        }
    }

    /**
     * Receives the database results through Callback2, replaces the list contents and redraws
     * every row with notifyDataSetChanged.
     */
    @Override
    public void onValue(RealmResults<PojoBooking> bookings) {
        AppUtils.log(tag, "2. Database process finished. Data size: " + bookings.size());
        // Logged before this check, so a late result still shows in the log even when ignored.
        if (!isAdded()) return;
        AppUtils.setUserName(bookings.isEmpty() ? null : bookings.get(0));

        this.bookings.clear();
        this.bookings.addAll(bookings);
        adapter.notifyDataSetChanged();

        // An empty result leaves the current state on screen; only a non-empty one switches to
        // content.
        if (!bookings.isEmpty()) {
            updateState(stateContent);
        }
        AppUtils.log(tag, "[onDatabaseProcessFinished] - List Pojo Booking size:" + this.bookings.size());
        AppUtils.log(tag, "[onDatabaseProcessFinished] - Adapter size:" + adapter.getItemCount());
    }
}
