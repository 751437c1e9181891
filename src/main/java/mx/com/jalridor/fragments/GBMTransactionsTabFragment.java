/*
 * Shows a swipeable pager of transaction details, one GBMTransactionDetailFragment per entry in
 * the public transactions list, each titled with its formatted operation date. The public fields
 * must be set before the view is created: transactions fills the pager, position picks the page
 * opened first, and isPettyCash chooses which tracking screen event is logged. A title indicator
 * is attached to the pager and styled, and the close button finishes the host activity.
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

import com.gallavan.webapi.GBMTypes.GBMTransaction;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;

public class GBMTransactionsTabFragment extends GBMBaseFragment implements View.OnClickListener {

    //region Variables
    public List<GBMTransaction> transactions = new ArrayList<>();
    public boolean isPettyCash = false;
    public int position = 0;

    private Toolbar mTransactionsToolBar;

    private ImageButton mCloseButton;

    private TitlePageIndicator mTabLayout;

    private ViewPager mViewPager;
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and the transaction list assigned to its public fields, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transactions_tab_fragment, container, false);
        loadSubViews(view);

        // Exactly one of the two screen events is logged each time the view is created.
        if (isPettyCash) {
            GBMGeneralTracker.shareInstance().GTMPettyCashTransactionsScreen();
        } else {
            GBMGeneralTracker.shareInstance().GTMStrategySummaryTransactionScreen();
        }

        return view;
    }
    //endregion

    //region Events
    private void loadSubViews(View view) {
        this.mTransactionsToolBar = (Toolbar) view.findViewById(R.id.transactions_tool_bar);
        this.mCloseButton = (ImageButton) view.findViewById(R.id.close_button);

        this.mTabLayout = (TitlePageIndicator) view.findViewById(R.id.tabs);
        this.mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter is installed before the indicator is attached, since the indicator reads its
        // pages from the pager's adapter.
        setupViewPager(this.mViewPager);

        this.mCloseButton.setOnClickListener(this);

        mTabLayout.setViewPager(this.mViewPager);
        mTabLayout.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        mTabLayout.setTextColor(getActivity().getResources().getColor(R.color.gray_light_slate));
        mTabLayout.setSelectedColor(getActivity().getResources().getColor(R.color.gray_slate));
        mTabLayout.setFooterColor(getActivity().getResources().getColor(R.color.gray_light_slate));
        mTabLayout.setFooterLineHeight(1.5f);
        mTabLayout.setFooterIndicatorHeight(10f);

        selectPage();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages are nested fragments, so they are managed by this fragment's child manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // An empty list gives an adapter with no pages; each detail fragment receives its
        // transaction through the public field.
        for (GBMTransaction transaction : this.transactions) {
            String formatDate = GBMCalendarUtils.formatDateFromString(transaction.operationDate);
            GBMTransactionDetailFragment transactionDetail = new GBMTransactionDetailFragment();
            transactionDetail.transaction = transaction;

            adapter.addFragment(transactionDetail, formatDate);
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Holds pages and titles in two parallel lists kept at the same index by addFragment.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager instead of creating a new one.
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

    /**
     * Moves both the indicator and the pager to the requested index so they start on the same
     * page.
     */
    void selectPage() {
        mTabLayout.setCurrentItem(position);
        mViewPager.setCurrentItem(position);
    }
    //endregion

    //region Action Listeners
    @Override
    public void onClick(View view) {
        if (view == this.mCloseButton) {
            getActivity().finish();
        }
    }
    //endregion

}
