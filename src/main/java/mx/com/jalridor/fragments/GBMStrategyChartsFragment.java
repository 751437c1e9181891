/*
 * Builds a two-page pager and lets the tab strip mirror it. setupViewPager creates both chart
 * fragments and gives each the same strategy reference. It adds them to an adapter that keeps them
 * in order. The adapter serves them by position, and the tab layout reads its titles.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.webapi.GBMTypes.GBMStrategy;

import java.util.ArrayList;
import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Position tab of the strategy detail: the real distribution and the performance charts, each in
 * a tab titled by GBMConstants.CHARTS_FRAGMENTS. strategy must be set before the view is created.
 */
public class GBMStrategyChartsFragment extends GBMBaseFragment {

    /**
     * Read only while the view is built; a value set later does not reach chart pages already
     * created.
     */
    public GBMStrategy strategy;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_charts_fragment, container, false);
        loadSubViews(view);
        return view;
    }

    private void loadSubViews(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.charts_view_pager);
        mTabLayout = (TabLayout) view.findViewById(R.id.charts_tabs);
        setupViewPager(mViewPager);
        // After the adapter is set, since the tabs are built from its page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child manager drops the chart pages together with this fragment when the tab changes.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // The order of addFragment is the tab order: distribution at position 0 and performance at
        // 1. They are titled by CHARTS_FRAGMENTS[0] and [1], so that array needs at least two
        // entries.
        GBMDistributionChartFragment distributionChartFragment = new GBMDistributionChartFragment();
        distributionChartFragment.strategy = strategy;
        adapter.addFragment(distributionChartFragment, GBMConstants.CHARTS_FRAGMENTS[0]);

        GBMPerformanceChartFragment performanceChartFragment = new GBMPerformanceChartFragment();
        performanceChartFragment.strategy = strategy;
        adapter.addFragment(performanceChartFragment, GBMConstants.CHARTS_FRAGMENTS[1]);

        viewPager.setAdapter(adapter);
    }

    /****************************************************************************/
    //                        Nested Classes                                    //
    /****************************************************************************/
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists: addFragment appends to both, so index i in one always matches index i in
         * the other.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the stored instance rather than a new one; the adapter calls this
            // whenever it has no live fragment for the position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Two here, one for each addFragment call in setupViewPager.
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
