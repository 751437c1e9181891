/*
 * Shows a strategy's deposit, withdrawal and transfer forms as tabs once the data they need has
 * arrived. On every resume it shows a loader and chains two server requests: bank accounts for the
 * strategy on the current contract, then deposit frequencies. Only when both succeed does loadForm
 * build the pager; any failure just hides the loader. loadForm chooses between the
 * permission-based tabs and an empty state, then binds the TabLayout, which takes its labels from
 * the adapter's page titles.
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

import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMTypes.GBMDepositFrequencies;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMUserAccount;

import java.util.ArrayList;
import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.utils.GBMTransactionType;

/**
 * {@link GBMStrategyOperationsFragment} Class implementation
 * This screen will show strategy Operations
 */
public class GBMStrategyOperationsFragment extends GBMBaseFragment {

    /**
     * Static, so every instance shares it and it outlives this fragment. setupViewPager restores
     * it, and the page listener updates it.
     */
    public static int position = 0;
    public GBMStrategy strategy;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    public GBMStrategyOperationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_operations_fragment, container, false);
        loadSubViews(view);
        return view;
    }

    private void loadSubViews(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats both requests and, on success, replaces the pager's adapter with a
        // newly built one.
        showDotLoader();
        requestBankAccounts();
    }

    private void requestBankAccounts(){
        // Frequencies are fetched only after the accounts request succeeds. A failure at either
        // step stops the chain and leaves the pager with whatever adapter it had, or none on first
        // display.
        GBMBankAccount.getBankAccountsByStrategy(GBMUserAccount.sharedInstance().currentContract, strategy, new GBMResponse.serverHandler() {
            @Override
            public void success() {
                requestFrequencies();
            }
            @Override
            public void fail(String errorMsg, int errorCode, int scServiceErrorCode) {
                hideDotLoader();
            }
        });
    }

    private void requestFrequencies() {
        GBMDepositFrequencies.sharedInstance().getDepositFrequencies(new GBMResponse.serverHandler() {
            @Override
            public void success() {
                hideDotLoader();
                loadForm();
            }
            @Override
            public void fail(String errorMsg, int errorCode, int scServiceErrorCode) {
                hideDotLoader();
            }
        });
    }

    private void loadForm() {
        // With no bank accounts, the deposit and withdrawal tabs become empty cards while the
        // transfer tab stays usable.
        if(strategy.bankAccounts.size() > 0)
        {
            setupViewPager(mViewPager);
        }
        else
        {
            showEmptyState(mViewPager);
        }
        // Runs after either branch has set an adapter, so the tabs always match the pages just
        // built.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void showEmptyState(ViewPager viewPager){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        GBMEmptyCardFragment emptyCardFragment = new GBMEmptyCardFragment();
        // Uses the same TRANSACTIONS indexes for titles as setupViewPager. The empty state neither
        // restores position nor tracks page changes.
        adapter.addFragment(emptyCardFragment, GBMConstants.TRANSACTIONS[0]);

        GBMEmptyCardFragment emptyCardFragment2 = new GBMEmptyCardFragment();
        adapter.addFragment(emptyCardFragment2, GBMConstants.TRANSACTIONS[1]);

        GBMStrategyTransactionsFragment transferFragment = new GBMStrategyTransactionsFragment();
        transferFragment.strategy = strategy;
        transferFragment.transactionType = GBMTransactionType.TransactionTypeTransfer;
        adapter.addFragment(transferFragment, GBMConstants.TRANSACTIONS[2]);
        viewPager.setAdapter(adapter);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // canDeposit adds a deposit tab, and canWithdraw adds withdrawal and then transfer. For
        // example, canDeposit false and canWithdraw true put withdrawal at page 0 and transfer at
        // page 1; if both are false, the pager has no pages.
        if (strategy.canDeposit) {
            GBMStrategyTransactionsFragment depositFragment = new GBMStrategyTransactionsFragment();
            depositFragment.strategy = strategy;
            depositFragment.transactionType = GBMTransactionType.TransactionTypeDeposit;
            adapter.addFragment(depositFragment, GBMConstants.TRANSACTIONS[0]);
        }
        if (strategy.canWithdraw) {
            GBMStrategyTransactionsFragment transferFragment = new GBMStrategyTransactionsFragment();
            GBMStrategyTransactionsFragment withDrawFragment = new GBMStrategyTransactionsFragment();
            transferFragment.strategy = strategy;
            transferFragment.transactionType = GBMTransactionType.TransactionTypeTransfer;
            withDrawFragment.strategy = strategy;
            withDrawFragment.transactionType = GBMTransactionType.TransactionTypeWithdrawal;
            adapter.addFragment(withDrawFragment, GBMConstants.TRANSACTIONS[1]);
            adapter.addFragment(transferFragment, GBMConstants.TRANSACTIONS[2]);
        }
        viewPager.setAdapter(adapter);
        // Restores the saved page index, which ViewPager clamps to the pages built. If permissions
        // differ from when the index was saved, it can land on a different tab type.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled reports the leftmost visible page during a scroll, so the tab
                // being viewed is saved without waiting for onPageSelected.
                position = i;
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /****************************************************************************/
    //                        Nested Classes                                    //
    /****************************************************************************/
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel lists that addFragment keeps aligned, so index n is both a page and its tab
         * label.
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
