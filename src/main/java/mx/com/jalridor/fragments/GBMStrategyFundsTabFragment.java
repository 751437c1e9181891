/*
 * Builds a full-screen pager of a strategy's funds, with one tab for each asset class that has a
 * nonzero share of the allocation. setupViewPager creates a GBMStrategyFundsDetailFragment for
 * each tab, gives it the matching instrument list and registers it with the nested
 * ViewPagerAdapter. The TitlePageIndicator is then bound to the pager, and both open on position.
 * The caller must set strategy, and may set position, before the view is created.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMTypes.GBMTransaction;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;

/**
 * {@link GBMStrategyFundsTabFragment} Class implementation
 * This screen shows the strategy funds grouped in tabs by fund type
 */
public class GBMStrategyFundsTabFragment extends GBMBaseFragment implements View.OnClickListener {

    /**
     * Must be non-null before onCreateView, because setupViewPager reads its assetAllocation and
     * instrument lists without a null check.
     */
    public GBMStrategy strategy;
    public List<GBMTransaction> transactions = new ArrayList<>();
    /**
     * Index of the tab to open on. It counts only the tabs actually built, so its meaning depends
     * on which asset classes have a nonzero share.
     */
    public int position = 0;

    private Toolbar mTransactionsToolBar;
    private ImageButton mCloseButton;
    private ViewPager mViewPager;
    private TitlePageIndicator mTabLayout;


    public GBMStrategyFundsTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields the caller set are still
        // there when the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_funds_tab_fragment, container, false);
        loadSubViews(view);

        //Tracking
        GBMGeneralTracker.shareInstance().GTMStrategyPositionFundsDetailScreen();

        return view;
    }

    private void loadSubViews(View view) {
        mTransactionsToolBar = (Toolbar) view.findViewById(R.id.transactions_tool_bar);
        mCloseButton = (ImageButton) view.findViewById(R.id.close_button);
        mTabLayout = (TitlePageIndicator) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The adapter must be on the pager before setViewPager binds the indicator to it.
        setupViewPager(mViewPager);

        mCloseButton.setOnClickListener(this);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        mTabLayout.setTextColor(getActivity().getResources().getColor(R.color.gray_light_slate));
        mTabLayout.setSelectedColor(getActivity().getResources().getColor(R.color.gray_slate));
        mTabLayout.setFooterColor(getActivity().getResources().getColor(R.color.gray_light_slate));

        // Runs after the indicator is bound, so the indicator and the pager open on the same tab.
        selectPage();

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        String equity = GBMConstants.FUND_TYPES[0];
        String credit = GBMConstants.FUND_TYPES[1];
        String fund = GBMConstants.FUND_TYPES[2];
        ArrayList<String> fund_types = new ArrayList<>();

        // Tabs are added in a fixed order (equity, credit, fund of funds) and only for shares
        // above zero. For example, equity 60, debt 40 and fund of funds 0 give two tabs, at
        // positions 0 and 1.
        if(strategy.assetAllocation.equityPercentage > 0) {
            fund_types.add(equity.toUpperCase());
        }
        if(strategy.assetAllocation.debtPercentage > 0) {
            fund_types.add(credit.toUpperCase());
        }
        if(strategy.assetAllocation.fundOfFundsPercentage > 0) {
            fund_types.add(fund.toUpperCase());
        }

        for (String f: fund_types) {
            GBMStrategyFundsDetailFragment detailFragment = new GBMStrategyFundsDetailFragment();

            // Matches the upper-cased FUND_TYPES value against these literals. A title that
            // matches none of them leaves the detail fragment's instruments unassigned, but the
            // tab is still added.
            switch (f) {
                case "F. RENTA V.":
                    detailFragment.instruments = strategy.equityInstruments;
                    break;
                case "F. DEUDA":
                    detailFragment.instruments = strategy.debtInstruments;
                    break;
                case "F. FONDOS":
                    detailFragment.instruments = strategy.fundOfFundsInstruments;
                    break;
            }

            adapter.addFragment(detailFragment, f);
        }
        viewPager.setAdapter(adapter);
    }

    void selectPage() {
        mTabLayout.setCurrentItem(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View view) {

        // Only the close button is registered with this listener, and it ends the host activity.
        if (view == mCloseButton) {
            getActivity().finish();
        }
    }


    /****************************************************************************/
    //                        Nested Classes                                    //
    /****************************************************************************/
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists that addFragment keeps the same length, so index n holds both the page
         * and its title. Every page is built up front, and getItem returns that same instance.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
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
