package id.paket.tiki;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import id.paket.tiki.adapter.TrackingResultPagerAdapter;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;

/**
 * Tracks one or more numbers typed into mEditText, one result page (tab) per number.
 */
public class TrackingActivity extends AppCompatActivity {

    private final String logTag = "TrackingActivity";

    @BindView(R.id.viewVerticalLine)
    View viewVerticalLine;
    @BindView(R.id.imageButtonBack)
    ImageButton imageButtonBack;
    @BindView(R.id.recyclerViewTracking)
    RecyclerView mRecyclerView;
    @BindView(R.id.editTextTracking)
    EditText mEditText;
    @BindView(R.id.viewGroupBtnCheck)
    ViewGroup viewGroupBtnCheck;
    @BindView(R.id.container)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        ButterKnife.bind(this);

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewGroupBtnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResults();
            }
        });
    }

    /**
     * Numbers are separated by commas, spaces or new lines, e.g. "A1, A2\nA3" gives 3 tabs.
     */
    private void showResults() {
        ArrayList<String> numbers = new ArrayList<>();
        for (String number : mEditText.getText().toString().split("[,\\s]+")) {
            if (!number.isEmpty()) {
                numbers.add(number);
            }
        }

        if (numbers.isEmpty()) {
            mEditText.setError(getString(R.string.msg_tracking_empty));
            return;
        }
        AppUtils.log(logTag, "Tracking numbers: " + numbers);

        // The pager's adapter finds its pages by the tag "android:switcher:<pager id>:<position>", detached
        // ones too, so the pages of an earlier check are removed by that tag; otherwise they would show
        // again for the new numbers.
        PagerAdapter oldAdapter = mViewPager.getAdapter();
        if (oldAdapter != null) {
            mViewPager.setAdapter(null);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < oldAdapter.getCount(); i++) {
                Fragment page = fragmentManager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
                if (page != null) transaction.remove(page);
            }
            transaction.commitNow();
        }

        TrackingResultPagerAdapter adapter = new TrackingResultPagerAdapter(this, getSupportFragmentManager());
        adapter.setTrackingNumbers(numbers);
        mViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(mViewPager);
    }
}
