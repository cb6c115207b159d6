package id.paket.tiki.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import id.paket.tiki.fragment.TrackingResultFragment;
import id.paket.tiki.tools.AppUtils;

import java.util.ArrayList;

/**
 * Pages a ViewPager through tracking numbers, one TrackingResultFragment per number, with the
 * number itself as each page title. The page count is zero until setTrackingNumbers supplies a
 * list. Each time a page is instantiated, its fragment tag is recorded by position.
 */
public class TrackingResultPagerAdapter extends FragmentPagerAdapter {

    // track fragment tags
    private SparseArray<String> fragmentTags;

    private FragmentManager fragmentManager;
    private ArrayList<String> trackingNumbers;
    private Context context;
    private int count;

    public TrackingResultPagerAdapter(Context ctx, FragmentManager fragmentManager) {
        super(fragmentManager);

        this.fragmentManager = fragmentManager;
        this.context = ctx;
        fragmentTags = new SparseArray<>();
    }

    /**
     * Set tracking numbers and only register
     * the tracking numbers will be shown in UI
     * @param trackingNumbers
     */
    public void setTrackingNumbers(ArrayList<String> trackingNumbers) {
        // The list is kept by reference. getCount, getItem and getPageTitle all read it, so it
        // must be set before the pager asks for pages.
        this.trackingNumbers = trackingNumbers;
        this.count = trackingNumbers.size();
    }


    @Override
    public Fragment getItem(int position) {

        AppUtils.log("TrackingResultPagerAdapter", "Get item at pos: " + position);
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet. A fragment that already exists is reattached instead, so it keeps the
        // number it was created with.
        return TrackingResultFragment.newInstance(trackingNumbers.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either finds the existing fragment or creates one through getItem; either
        // way the tag is recorded afterwards.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            String tag = ((Fragment) obj).getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    /**
     * Get the title of the page.
     * @param position the index of the page.
     * @return the tracking number at this position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return trackingNumbers.get(position);
    }

    @Override
    public int getCount() {
        // Stays 0 until a list is set, so the pager requests no pages before then.
        return (trackingNumbers != null) ? trackingNumbers.size() : 0;
    }
}
