/*
 * Second step: shows the strategy's current fund distribution as one list built from the shared
 * strategy builder, and routes the list's actions to adding, viewing, editing and deleting funds
 * and to creating the strategy. loadSections rebuilds a flat list of section markers and
 * distributions, and reloadData builds a new adapter over it. The pair runs on every resume and
 * after each delete or undo, so the screen follows the builder's state. Creating the strategy
 * first needs the current contract's execution terms approved; otherwise a terms screen is shown,
 * and accepting it re-enters the same creation path.
 */
package mx.com.jalridor.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;
import com.gallavan.webapi.GBMUserAccount;

import java.util.ArrayList;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMStrategyBuilderDistributionAdapter;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.views.GBMDeleteInstrumentToast;

public class GBMStrategyBuilderDistributionFragment extends GBMBaseFragment
        implements View.OnClickListener, GBMStrategyBuilderDistributionAdapter.GBMStrategyBuilderDistributionAdapterListener,
        GBMDistributionSettingsFragment.GBMDistributionSettingsFragmentListner, GBMDeleteInstrumentToast.GBMDeleteInstrumentToastListener,
        GBMApproveTermsFragment.GBMApproveTermsFragmentListener {

    private RecyclerView mStrategyBuilderDistributionList;
    private GBMStrategyBuilderDistributionAdapter mAdapter;

    private ImageButton mBackButton;
    private AppBarLayout mAppBar;

    /**
     * Raw list that mixes the adapter's section constants with distribution objects. The adapter
     * decides what to draw from each entry.
     */
    private ArrayList mSections;

    private RelativeLayout mMainContainerLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        GBMGeneralTracker.shareInstance().GTMStrategyBuilderDistributionScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.strategy_builder_distribution_fragment, container, false);

        setUpView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on resume picks up changes made by screens pushed on top, such as
        // addDistribution calls from the percentage screen, which write to the shared builder
        // rather than back here.
        loadSections();
        reloadData();
    }

    private void setUpView(@NonNull View view){

        // Must run before the adapter is created, because the adapter is built over mSections.
        loadSections();

        mMainContainerLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        mBackButton = (ImageButton) view.findViewById(R.id.back_button);
        mStrategyBuilderDistributionList = (RecyclerView) view.findViewById(R.id.strategy_builder_distribution_list);
        mAppBar = (AppBarLayout) view.findViewById(R.id.app_bar);


        mAdapter = new GBMStrategyBuilderDistributionAdapter(mSections, this);
        mStrategyBuilderDistributionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStrategyBuilderDistributionList.setHasFixedSize(true);
        mStrategyBuilderDistributionList.setNestedScrollingEnabled(false);
        mStrategyBuilderDistributionList.setAdapter(mAdapter);

        mBackButton.setOnClickListener(this);

        // A null outline provider removes the app bar's elevation shadow. Outline providers only
        // exist from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mAppBar.setOutlineProvider(null);
        }
    }

    private void loadSections() {

        // A new list is built each time instead of clearing the old one. The current adapter keeps
        // the old list until reloadData replaces it, so loadSections alone does not change the
        // screen.
        mSections = new ArrayList<>();
        mSections.add(GBMStrategyBuilderDistributionAdapter.kDistribution);

        // A fund-type section appears only when its total is above zero. For example, with equity
        // 60, debt 40 and fund of funds 0, the list is kDistribution, kEquityFunds, the equity
        // funds, kDebtFunds, the debt funds, kAddFund.
        if(GBMStrategyBuilder.sharedInstance().getTotalPercentageEquity() > 0){
            mSections.add(GBMStrategyBuilderDistributionAdapter.kEquityFunds);
            mSections.addAll(GBMStrategyBuilder.sharedInstance().getEquityFunds());
        }

        if(GBMStrategyBuilder.sharedInstance().getTotalPercentageDebt() > 0){
            mSections.add(GBMStrategyBuilderDistributionAdapter.kDebtFunds);
            mSections.addAll(GBMStrategyBuilder.sharedInstance().getDebtFunds());
        }

        if(GBMStrategyBuilder.sharedInstance().getTotalPercentageFundOfFunds() > 0) {
            mSections.add(GBMStrategyBuilderDistributionAdapter.kFundOfFunds);
            mSections.addAll(GBMStrategyBuilder.sharedInstance().getFundOfFunds());
        }
        mSections.add(GBMStrategyBuilderDistributionAdapter.kAddFund);
    }

    private void reloadData(){

        // Does nothing until setUpView has built the first adapter.
        if (mAdapter == null)
            return;
        // The old adapter is detached, and a new one is created over the freshly built mSections.
        mStrategyBuilderDistributionList.setAdapter(null);

        mAdapter = new GBMStrategyBuilderDistributionAdapter(mSections, this);
        mStrategyBuilderDistributionList.setAdapter(mAdapter);
    }

    /**
     * Opens the instrument list fragment in the given mode for one instrument id, replacing this
     * fragment in main_container with a back-stack entry.
     */
    private void showFundDetail(GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType detailType, int instrumentId){
        GBMStrategyBuilderIntrumentsListFragment gbmStrategyBuilderIntrumentsListFragment = new GBMStrategyBuilderIntrumentsListFragment(detailType, instrumentId);
        gbmStrategyBuilderIntrumentsListFragment.addToBackStack = true;
        changeFragment(gbmStrategyBuilderIntrumentsListFragment, R.id.main_container);
    }



    /**
     * The toast is a view: its layout parameters are set before it is added over the main layout.
     */
    private void showToastDeleteInstrument(GBMStrategyBuilder.GBMDistribution distribution){
        GBMDeleteInstrumentToast toast = new GBMDeleteInstrumentToast(getActivity(), distribution, this);
        toast.configLayoutParameters();

        mMainContainerLayout.addView(toast);
    }

    /**
     * View.OnClickListener
     */
    @Override
    public void onClick(View view) {

        if(view == mBackButton){
            backFragment();
        }
    }

    /**
     * GBMStrategyBuilderDistributionAdapterListener
     */
    @Override
    public void adpaterAddFund() {
        GBMStrategyBuilderIntrumentsListFragment gbmStrategyBuilderIntrumentsListFragment = new GBMStrategyBuilderIntrumentsListFragment();
        gbmStrategyBuilderIntrumentsListFragment.addToBackStack = true;
        changeFragment(gbmStrategyBuilderIntrumentsListFragment, R.id.main_container);
    }

    @Override
    public void deleteDistribution(GBMStrategyBuilder.GBMDistribution distribution) {
        // Order matters here. The distribution is removed from the builder by instrumentId, the
        // list is rebuilt from the builder, and then the removed object is handed to the toast.
        GBMStrategyBuilder.sharedInstance().deleteDistribution(distribution.instrumentId);
        loadSections();
        reloadData();
        showToastDeleteInstrument(distribution);
    }

    @Override
    public void adapterShowSettings(GBMStrategyBuilder.GBMDistribution distribution) {
        GBMDistributionSettingsFragment gbmDistributionSettingsFragment = new GBMDistributionSettingsFragment(distribution, this);
        gbmDistributionSettingsFragment.addToBackStack = true;
        // Uses addFrament, while every other navigation here uses changeFragment.
        addFrament(gbmDistributionSettingsFragment, R.id.main_container);
    }

    /**
     * GBMDistributionSettingsFragmentListner
     */
    @Override
    public void undoDleteDistribution() {
        // Only rebuilds the list from the builder, so the builder must already hold the restored
        // distribution when this is called.
        loadSections();
        reloadData();
    }
    @Override
    public void showEditDistributionFragment(GBMStrategyBuilder.GBMDistribution distribution) {
        showFundDetail(GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType.EDIT, distribution.instrumentId);
    }
    @Override
    public void showDetailDistributionFragment(GBMStrategyBuilder.GBMDistribution distribution) {
        showFundDetail(GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType.DETAIL, distribution.instrumentId);
    }
    @Override
    public void adapterCreateStrategy() {

        // The approval flag is read on every call. If it is still false when
        // acceptTermsAndConditions re-enters, the terms screen is shown again.
        GBMUserAccount userAccount = GBMUserAccount.sharedInstance();

        if (!userAccount.currentContract.byExecutionTermsApproved) {
            GBMApproveTermsFragment gbmApproveTermsFragment = new GBMApproveTermsFragment(this);
            showModalActivity(gbmApproveTermsFragment);
        }
        else {

            // The loading indicator is hidden in both the success and the failure callback.
            showLoading();
            GBMStrategyBuilder.sharedInstance().createStrategy(userAccount.currentContract, new GBMResponse.serverObjectHandler() {
                @Override
                public void success(Object object) {
                    hideLoading();
                    // The title's emoticon comes from a code point through Character.toChars,
                    // which gives two chars for code points above U+FFFF. Accept goes to the main
                    // activity; cancel does nothing.
                    showAuthorization(String.format("¡Felicidades! %s", new String(Character.toChars(GBMConstants.CLAPS_EMOTICON))), "Tu estrategia fue creada con éxito","IR A RESUMEN", null, getContext(), new GBMBaseFragmentAlertListener() {
                        @Override
                        public void acceptButton() {
                            showMainActivity();
                        }

                        @Override
                        public void cancelButton() {}
                    });
                    GBMGeneralTracker.shareInstance().GTMStrategyBuilderSuccessCreationScreen();
                }

                @Override
                public void fail(GBMError error) {
                    hideLoading();
                    showError(error);
                    GBMGeneralTracker.shareInstance().GTMStrategyBuilderFailCreationScreen();
                }
            });
        }

    }

    /**
     * GBMApproveTermsFragmentListener
     */
    @Override
    public void acceptTermsAndConditions() {
        // Re-enters the creation path so the approval flag is checked again before the strategy is
        // created.
        adapterCreateStrategy();
    }
}
