/*
 * Hosts one strategy's detail screen: a toolbar whose navigation pops the back stack, a content
 * container, and one of two bottom bars chosen by strategy.isPettyCash. The caller must set the
 * public strategy field before the view is created, since loadSubViews reads it. Selecting a tab
 * replaces the container content with a summary, operations or charts fragment, each given the
 * same strategy. Each view creation also clears stored transaction changes through
 * GBMStrategyTransactionsFragment.cleanStorage.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.jalridor.R;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyDetailTabFragment extends GBMBaseFragment implements OnTabSelectListener {

    private BottomBar mBottomBar;
    private BottomBar mBottomBarPettyCash;
    private Toolbar mToolbar;
    private GBMFundsTextView mTitleTextView;
    private FrameLayout mContentContainer;
    /**
     * Must be non-null before onCreateView; loadSubViews reads isPettyCash without a check.
     */
    public GBMStrategy strategy;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.strategy_detail_tab_fragment, container, false);

        loadSubViews(view);

        //Clean storage from Strategy Transaction changes made to strategy
        cleanPreferences();

        return view;
    }

    private void loadSubViews(View view){
        mBottomBarPettyCash = (BottomBar) view.findViewById(R.id.bottom_bar_petty_cash);
        mBottomBar = (BottomBar) view.findViewById(R.id.bottom_bar);
        mToolbar = (Toolbar) view.findViewById(R.id.strategy_tool_bar);
        mTitleTextView = (GBMFundsTextView) view.findViewById(R.id.title_text_view);
        mContentContainer = (FrameLayout) view.findViewById(R.id.content_container);

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle("");

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the activity's fragment back stack, not the child manager used for tabs.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Exactly one bottom bar stays visible, and only that bar gets the tab listener, so the
        // hidden bar never reaches onTabSelected.
        if (strategy.isPettyCash) {
            mBottomBar.setVisibility(View.GONE);

            mBottomBarPettyCash.setMeasureWithLargestChildEnabled(false);
            mBottomBarPettyCash.setOnTabSelectListener(this);

            mBottomBarPettyCash.setTabTitleTypeface(CustomeType.getRobotoLight(getContext()));
            mBottomBarPettyCash.setActiveTabColor(getResources().getColor(R.color.blue_funds));

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

            mToolbar.setTitle(null);
            mTitleTextView.setText("Caja chica");

            //Set Content Container to Position above tabBar

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            // Only this branch adds the rule; the other branch leaves the container's layout
            // params as inflated.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar_petty_cash);

        } else {

            mBottomBarPettyCash.setVisibility(View.GONE);

            mBottomBar.setMeasureWithLargestChildEnabled(false);
            mBottomBar.setOnTabSelectListener(this);

            mBottomBar.setTabTitleTypeface(CustomeType.getRobotoLight(getContext()));
            mBottomBar.setActiveTabColor(getResources().getColor(R.color.blue_funds));
        }
    }

    public void cleanPreferences() {
        GBMStrategyTransactionsFragment.cleanStorage(getContext());
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {

        // Each selection uses a new transaction, and replace discards the previous tab fragment;
        // nothing is added to the back stack, so back does not step through tabs.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // A tab id matching none of the three commits an empty transaction and leaves the content
        // unchanged.
        if(tabId == R.id.tab_summary){
            GBMStrategySummaryFragment summaryFragment = new GBMStrategySummaryFragment();
            summaryFragment.strategy = strategy;
            ft.replace(R.id.content_container, summaryFragment);
        } else if( tabId == R.id.tab_operations){
            GBMStrategyOperationsFragment operationsFragment = new GBMStrategyOperationsFragment();
            operationsFragment.strategy = strategy;
            ft.replace(R.id.content_container, operationsFragment);
        } else if(tabId == R.id.tab_position){
            GBMStrategyChartsFragment chartFragment = new GBMStrategyChartsFragment();
            chartFragment.strategy = strategy;
            ft.replace(R.id.content_container, chartFragment);
        }
        // Allowing state loss lets the swap run even after the state was saved, at the cost that
        // it may not survive a restore.
        ft.commitAllowingStateLoss();
    }

}
