/*
 * Shows the tracking events of one number. onCreateView binds the views, then asks ApiClient to
 * track the number given to newInstance; the answer either fills the list or shows the error text.
 * The request is made anew each time the view is created. onDestroyView unbinds, which nulls the
 * bound list, and that is how the callbacks tell that the view is gone.
 */
package id.paket.tiki.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import id.paket.tiki.R;
import id.paket.tiki.adapter.TrackingStatusAdapter;
import id.paket.tiki.api.ApiClient;
import id.paket.tiki.pojo.PojoTrackingData;
import id.paket.tiki.tools.AppUtils;


/**
 * One tracking page: the statuses of one tracking number, in the order the server gives them.
 */
public class TrackingResultFragment extends Fragment {

    private static final String ARG_TRACKING_NUMBER = "tracking_number";

    private final String logTag = "TrackingResultFragment";

    @BindView(R.id.recyclerViewTracking)
    RecyclerView recyclerViewTracking;

    /**
     * This view is looked up by hand, not through ButterKnife, so onDestroyView clears it itself.
     */
    private TextView textViewMessage;
    private Unbinder unbinder;

    public static TrackingResultFragment newInstance(String trackingNumber) {
        TrackingResultFragment fragment = new TrackingResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRACKING_NUMBER, trackingNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracking_result, container, false);
        // Binding must come before the list is used below; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        textViewMessage = view.findViewById(R.id.textViewTrackingMessage);
        recyclerViewTracking.setLayoutManager(new LinearLayoutManager(getActivity()));

        final String number = getArguments().getString(ARG_TRACKING_NUMBER);
        ApiClient.getInstance().trackPackage(number, new ApiClient.ApiCallback<PojoTrackingData>() {
            @Override
            public void onStart(String message) {
                AppUtils.log(logTag, "Track " + number);
            }

            @Override
            public void onSuccess(PojoTrackingData result) {
                // The page may be gone by the time the answer arrives.
                if (recyclerViewTracking == null) return;
                // A new adapter is made for each answer; a null tracking list shows zero rows.
                recyclerViewTracking.setAdapter(new TrackingStatusAdapter(result.tracking));
            }

            @Override
            public void onError(String message) {
                if (recyclerViewTracking == null) return;
                textViewMessage.setText(message);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nothing here cancels the pending request, so its answer can still arrive after this and
        // must find the bound list null.
        unbinder.unbind();
        textViewMessage = null;
    }
}
