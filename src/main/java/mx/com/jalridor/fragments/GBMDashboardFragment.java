/*
 * Shows one contract's dashboard: its summary amounts, its strategies as swipeable cards and as a
 * list, and its petty cash balance. Building the view binds the widgets, hides the summary blocks
 * and registers a receiver for session expiry. The first onResume after that asks the server for
 * the contract summary. On success it fills and animates the summary, refreshes the petty cash
 * position if there is one, and then builds both strategy adapters from one shared list. Clicks
 * open other fragments or modals, and a contract chosen in the filters modal becomes the current
 * contract before the main activity is shown.
 */
package mx.com.jalridor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMTypes.GBMContractSummary;
import com.gallavan.webapi.GBMTypes.GBMFilter;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMUserAccount;
import com.gallavan.webapi.dataModel.GBMDataModelHelper;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import mx.com.belratix.coreview.GBMAnimations;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMStrategyCardsAdapter;
import mx.com.jalridor.adapters.GBMStrategyCellAdapter;
import mx.com.jalridor.objects.GBMForeground;
import mx.com.jalridor.objects.GBMSessionHandler;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsTextView;
import mx.com.jalridor.views.swipecardlib.SwipeCardView;

/**
 * Acts as click handler for its own buttons, card-click listener for the swipe view, selection
 * listener for the contracts filter modal and row listener for the strategy list.
 */
public class GBMDashboardFragment extends GBMBaseFragment implements View.OnClickListener, SwipeCardView.OnItemClickListener, GBMFiltersFragment.GBMFiltersFragmentLister, GBMStrategyCellAdapter.GBMStrategyCellAdapterLister {

    public ImageButton mMenuButton;
    private ImageButton mSettingsButton;
    private ImageButton mPettyCashButton;
    private DotProgressBar mDotProgressBar;
    private LinearLayout mContractLayout;
    private RecyclerView mStrategyList;
    private GBMFundsTextView mContributionAmountTextView;
    private LinearLayout mContributionLayout;
    private GBMFundsTextView mBalanceValueTextView;
    private RelativeLayout mBalanceLayout;
    private GBMFundsTextView mPlusminusAmountTextView;
    private RelativeLayout mPettyCashLayout;
    private GBMFundsTextView mContractNumberTextView;
    private GBMFundsTextView mBalanceDateTextView;
    private GBMFundsTextView mPlusminusPerTextView;
    private GBMFundsTextView mPettyTitleTextView;
    private GBMFundsTextView mPettyValueTextView;
    private View mContributionDiver;
    private View mBalanceDiver;
    /**
     * Static, so it outlives any single instance; once handlerAnimations has run it stays true
     * until initStates resets it when a new view is built.
     */
    private static boolean animateView;

    private ImageView mContractArrowImageView;
    private Spring mSpringDown;
    private SwipeCardView mSwipeCardView;
    private FloatingActionButton mNewStrategyButton;
    private GBMContractSummary mContractSummary;

    /**
     * True while the strategy list is open over the cards; the menu button reads it to decide
     * between closing the list and opening the side menu.
     */
    private boolean showList = false;

    /**
     * Static flag that makes onResume fetch the summary only once per created view: onCreateView
     * clears it and onResume sets it right after starting the request.
     */
    public static boolean requestData;

    private GBMFundsTextView mPlusminusTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared here so that the first onResume after this view exists issues the summary
        // request again.
        requestData = false;

        View view = inflater.inflate(R.layout.dashboard_fragment,container,false);
        loadSubViews(view);
        return view;
    }


    public void loadSubViews(View view){

        mContractLayout = (LinearLayout) view.findViewById(R.id.contract_layout);
        mContributionLayout = (LinearLayout) view.findViewById(R.id.contribution_layout);
        mBalanceLayout = (RelativeLayout) view.findViewById(R.id.balance_layout);
        mPettyCashLayout = (RelativeLayout) view.findViewById(R.id.petty_cash_layout);
        mSwipeCardView = (SwipeCardView) view.findViewById(R.id.swipe_card_view);
        mContributionDiver = view.findViewById(R.id.contribution_diver);
        mBalanceDiver = view.findViewById(R.id.balance_diver);
        mBalanceValueTextView = (GBMFundsTextView) view.findViewById(R.id.balance_value_text_view);
        mPlusminusAmountTextView = (GBMFundsTextView) view.findViewById(R.id.plusminus_amount_text_view);
        mPlusminusPerTextView = (GBMFundsTextView) view.findViewById(R.id.plusminus_per_text_view);
        mContributionAmountTextView = (GBMFundsTextView) view.findViewById(R.id.contribution_amount_text_view);
        mContractNumberTextView = (GBMFundsTextView) view.findViewById(R.id.contract_number_text_view);
        mBalanceDateTextView = (GBMFundsTextView) view.findViewById(R.id.balance_date_text_view);
        mPettyTitleTextView = (GBMFundsTextView) view.findViewById(R.id.petty_title_text_view);
        mPettyValueTextView = (GBMFundsTextView) view.findViewById(R.id.petty_value_text_view);
        mPettyCashButton  =(ImageButton) view.findViewById(R.id.petty_cash_button);
        mMenuButton = (ImageButton) view.findViewById(R.id.menu_button);
        mSettingsButton = (ImageButton) view.findViewById(R.id.settings_button);
        mStrategyList = (RecyclerView) view.findViewById(R.id.strategy_list);
        mNewStrategyButton = (FloatingActionButton) view.findViewById(R.id.new_strategy_button);
        mDotProgressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);
        mContractArrowImageView =(ImageView) view.findViewById(R.id.contract_arrow_image_view);
        mPlusminusTitleTextView = (GBMFundsTextView) view.findViewById(R.id.plusminus_title_text_view);
        // All five clickable widgets route to onClick, which tells them apart by identity.
        mPettyCashButton.setOnClickListener(this);
        mMenuButton.setOnClickListener(this);
        mSettingsButton.setOnClickListener(this);
        mContractLayout.setOnClickListener(this);
        mNewStrategyButton.setOnClickListener(this);
        // initStates must run after every widget above is bound, because it sets their alpha and
        // position directly.
        initStates();

        GBMSessionHandler.sharedInstance().startSession(getActivity());

        // Registered on each view creation and unregistered in onDestroyView, so the receiver only
        // lives as long as this view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mShowLoginReceiver, new IntentFilter("sessionDidExpire"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mShowLoginReceiver);
    }

    private void initStates(){

        mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_GREEN_START));
        mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_GREEN__END));
        mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
        mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);
        mDotProgressBar.setAlpha(1.0f);
        // Every summary block starts fully transparent so that handlerAnimations can fade it in
        // once data has arrived.
        mContractLayout.setAlpha(0.0f);
        mContributionLayout.setAlpha(0.0f);
        mBalanceLayout.setAlpha(0.0f);
        mPettyCashLayout.setAlpha(0.0f);
        mContributionDiver.setAlpha(0.0f);
        mBalanceDiver.setAlpha(0.0f);
        mSwipeCardView.setAlpha(0.0f);


        // The three amounts start 200 pixels above the top, which is where the spring in
        // handlerAnimations picks them up; with getY at -200 the end value there comes out as -200
        // + 200 = 0.
        mBalanceValueTextView.setY(-200);
        mPlusminusAmountTextView.setY(-200);
        mContributionAmountTextView.setY(-200);

        // Kept hidden until loadStrategies or the list callbacks decide that creating a strategy
        // is allowed.
        mNewStrategyButton.setVisibility(View.GONE);
        animateView = false;

        // With only one contract there is nothing to switch to, so the arrow is hidden;
        // showContracts returns early in the same case.
        if(GBMUserAccount.sharedInstance().contractsBP.size() == 1) {
            mContractArrowImageView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request on later resumes of the same view, such as returning from a pushed
        // fragment, so the shown data is not reloaded.
        if(requestData) return;

        GBMUserAccount.getContractSummary(GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object object) {
                // The dots are made transparent on any success, even when the returned object is
                // null or not a summary, and in that case nothing else is loaded.
                mDotProgressBar.setAlpha(0.0f);
                if (null != object) {
                    if(object instanceof GBMContractSummary){
                        GBMContractSummary contractInfo = (GBMContractSummary) object;
                        // The summary must be loaded first: loadStrategies reads
                        // mContractSummary.isReadOnly, which is only set in loadContractInfo.
                        loadContractInfo(contractInfo);
                        strategiesResultHandler();
                    }
                }
            }

            @Override
            public void fail(GBMError error) {
                // On failure the dots are removed from layout rather than faded, and the summary
                // blocks stay transparent.
                mDotProgressBar.setVisibility(View.GONE);
                showError(error);
            }
        });
        // Set right after the request starts, not when it completes, so a second resume while the
        // call is pending does not start another request.
        requestData = true;
    }

    /**
     * Refreshes the petty cash position before the strategies are shown; both the success and the
     * failure callbacks go on to loadStrategies, so a failed position call never blocks the cards.
     */
    private void  strategiesResultHandler(){
        if(null != GBMUserAccount.sharedInstance().pettyCash){
            GBMUserAccount.sharedInstance().pettyCash.getStrategyPosition( GBMUserAccount.sharedInstance().currentContract,
                    new GBMResponse.serverHandler() {
                        @Override
                        public void success() {
                            loadStrategies();
                        }
                        @Override
                        public void fail(String reason, int errorCode, int idStatus) {
                            loadStrategies();
                        }
                    }
            );
        }else{
            loadStrategies();
        }


    }

    private void loadContractInfo(GBMContractSummary summary){
        mContractSummary = summary;
        // The shared summary date is replaced only by a non-null, non-empty operation date, so an
        // empty value from the server keeps the previous one.
        if(null != summary.operationDate && 0 < summary.operationDate.length() )GBMCalendarUtils.SUMMARY_DATE = summary.operationDate;

        mContractNumberTextView.setText(GBMUserAccount.sharedInstance().currentContract.contractId);
        mContributionAmountTextView.setText(GBMFormats.getCurrencyFormat(summary.initialBalance));
        mPlusminusAmountTextView.setText(GBMFormats.getCurrencyFormat(summary.plusMinus));
        mPlusminusPerTextView.setText(GBMFormats.getPercentageFormat((float)summary.yield));
        mBalanceValueTextView.setText(GBMFormats.getCurrencyFormat(summary.currentBalance));
        mBalanceDateTextView.setText(GBMCalendarUtils.currentDateSummary());
        // The caption is chosen from the sign or value of plusMinus by the string helper, not from
        // a fixed resource.
        mPlusminusTitleTextView.setText(GBMStringUtils.getPlusMinusMessage(summary.plusMinus));

        mContributionAmountTextView.setCurrencyCountry();
        mPlusminusAmountTextView.setCurrencyCountry();
        mBalanceValueTextView.setCurrencyCountry();

        // Called on every summary load, but the animateView guard inside lets the slide-in run
        // only once per view.
        handlerAnimations();
    }

    public void loadStrategies(){
        // This runs from asynchronous callbacks, so the fragment may already be detached; without
        // an activity the adapters and layout manager below could not be created.
        if(null == getActivity()) return;

        // A fresh list holding the contract's strategies in the same order, so selectItem's
        // position lines up with the contract's own list; both adapters below share this one copy.
        ArrayList<GBMStrategy> strategies =  new ArrayList<>();

        strategies.addAll(GBMUserAccount.sharedInstance().currentContract.strategies);
        // With no strategies the swipe view is marked empty and the create button is shown at
        // once, unless the summary says the contract is read only.
        if( strategies.size() == 0){
            mSwipeCardView.isEmpty = true;
            if(!mContractSummary.isReadOnly) mNewStrategyButton.setVisibility(View.VISIBLE);
        }


        GBMStrategyCardsAdapter cardsAdapter = new GBMStrategyCardsAdapter(getActivity(), strategies);

        cardsAdapter.notifyDataSetChanged();
        mSwipeCardView.setAdapter(cardsAdapter);
        GBMAnimations.animateAlpha(mSwipeCardView, 1.0f, 300);

        cardsAdapter.notifyDataSetChanged();
        mSwipeCardView.setOnItemClickListener(this);
        mSwipeCardView.setFlingListener(new SwipeCardView.OnCardFlingListener() {

            @Override
            public void onCardExitLeft(Object dataObject) {

            }

            @Override
            public void onCardExitRight(Object dataObject) {

            }

            @Override
            public void onCardExitTop(Object dataObject) {

            }

            @Override
            public void onCardExitBottom(Object dataObject) {

            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {

            }

            @Override
            public void onShowList(int itemsInAdapter) {

                // Opening the list is tracked as its own screen, fades the list in from
                // transparent and turns the menu icon into a close icon.
                GBMGeneralTracker.shareInstance().GTMStrategyListScreen();
                mStrategyList.setVisibility(View.VISIBLE);
                mStrategyList.setAlpha(0.0f);
                GBMAnimations.animateAlpha(mStrategyList, 1.0f, 300);
                mMenuButton.setImageResource(R.drawable.icn_clos_down);
                showList = true;
                // With cards present the create button only appears while the list is open and the
                // contract is not read only.
                if(!mSwipeCardView.isEmpty && !mContractSummary.isReadOnly) mNewStrategyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideList() {
                mStrategyList.setVisibility(View.GONE);
                mMenuButton.setImageResource(R.drawable.icn_mnu);
                // When the card view is empty the button is left visible, because the empty state
                // shows it independently of the list.
                if(!mSwipeCardView.isEmpty) mNewStrategyButton.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(float scrollProgressPercent) {

            }
        });

        // Rows report taps through selectItem, which looks the strategy up by position in the
        // current contract.
        GBMStrategyCellAdapter cellAdapter = new GBMStrategyCellAdapter(strategies);
        cellAdapter.setListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mStrategyList.setLayoutManager(layoutManager);
        mStrategyList.setItemAnimator(new DefaultItemAnimator());
        mStrategyList.setAdapter(cellAdapter);


        // The petty cash value is filled last, after strategiesResultHandler has had a chance to
        // refresh its position.
        loadPettyCashInfo();
    }

    private void loadPettyCashInfo(){
        if(null != GBMUserAccount.sharedInstance().pettyCash){
            GBMStrategy.Position strategyInfo =       GBMUserAccount.sharedInstance().pettyCash.position;
            // If there is no position yet the value text is left unchanged rather than cleared.
            if (null != strategyInfo){
                mPettyValueTextView.setText(GBMFormats.getCurrencyFormat(strategyInfo.currentBalance));
                mPettyValueTextView.setCurrencyCountry();
            }

        }
    }

    private void handlerAnimations(){
        // Stops a second summary load from creating another spring and fading the blocks again.
        if(animateView) return;
        mSpringDown = SpringSystem.create().createSpring();
        // The spring starts where the amounts are, so that it has a way to go.
        mSpringDown.setCurrentValue(mBalanceValueTextView.getY());
        // Rebound config with tension 800 and friction 20; the spring moves toward the end value
        // from the current value set above.
        mSpringDown.setSpringConfig(new SpringConfig(800, 20));
        mSpringDown.setEndValue(mBalanceValueTextView.getY() + 200);
        mSpringDown.setEndValue(mPlusminusAmountTextView.getY() + 200);
        mSpringDown.setEndValue(mContributionAmountTextView.getY() + 200);


        GBMAnimations.animateAlpha( mContractLayout, 1.0f, 300);
        GBMAnimations.animateAlpha( mContributionLayout, 1.0f, 300);
        GBMAnimations.animateAlpha( mBalanceLayout, 1.0f, 300);
        GBMAnimations.animateAlpha( mPettyCashLayout, 1.0f, 300);

        GBMAnimations.animateAlpha( mBalanceDiver, 1.0f, 300);
        GBMAnimations.animateAlpha( mContributionDiver, 1.0f, 300);
        GBMAnimations.animateAlpha( mContributionDiver, 1.0f, 300);

        // One spring drives all three amounts, so they always share the same Y while it moves.
        mSpringDown.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();

                mBalanceValueTextView.setY(value);
                mPlusminusAmountTextView.setY(value);
                mContributionAmountTextView.setY(value);
            }
        });

        // Set at the end so that the next call returns before creating another spring.
        animateView = true;
    }
    public void showConfig(){

        pushFragment(new GBMConfigurationFragment());
    }

    public void showContracts(){

        // Nothing to choose with a single contract, matching the hidden arrow from initStates.
        if(GBMUserAccount.sharedInstance().contractsBP.size() == 1)return;

        List<GBMFilter> filters = new ArrayList<>();
        // Index of the saved contract in the list, 0 if none matches; for example with three
        // contracts and the saved id equal to the second one's subAccountId, select ends as 1.
        int select =0;

        for (int i=0; i< GBMUserAccount.sharedInstance().contractsBP.size(); i++ ){
            GBMContract contract = GBMUserAccount.sharedInstance().contractsBP.get(i);
            // The saved preference holds the subAccountId as a string, the same key and format
            // that selectFilter writes; if several matched, the last match would win.
            if(GBMSharedPreferences.getValue("CurrentContract", getContext()).equals(contract.subAccountId.toString())) select =i;
            GBMFilter filter = new GBMFilter(contract.subAccountId, contract.contractId, contract);
            filters.add(filter);
        }

        GBMGeneralTracker.shareInstance().GTMDashboardContractsScreen();
        GBMFiltersFragment contractsFragment = new GBMFiltersFragment();
        // The modal calls back into selectFilter on this fragment with the chosen filter, whose
        // value carries the full contract.
        contractsFragment.init(this, filters, select, "Contratos");
        showModalActivity( contractsFragment);
    }

    @Override
    public void onClick(View v) {

        if(v == mMenuButton){
            // When the list is open the menu button closes it instead of opening the side menu;
            // the icon itself is switched back in onHideList.
            if(showList){

                showList = false;
                mSwipeCardView.relayoutChildToCloseList();
            }else{
                GBMGeneralTracker.shareInstance().GTMSideMenuScreen();
                handlerMenu();
            }
        }else if(v== mSettingsButton){
            showConfig();
        }else if(v== mPettyCashButton){
            // The petty cash button does nothing when the account has no petty cash strategy.
            if(null != GBMUserAccount.sharedInstance().pettyCash) showPetyCash(GBMUserAccount.sharedInstance().pettyCash );
        }else if(v == mContractLayout) {

            showContracts();
        }else if(v == mNewStrategyButton){
            showStrategyBuilderFragment();
        }
    }


    @Override
    public void selectFilter(GBMFilter filter, int selectedIndexPath) {
        // The contract is set first so that the saved id and validateContract both see the new
        // selection before the main activity is shown.
        GBMUserAccount.sharedInstance().currentContract = (GBMContract) filter.value;
        GBMSharedPreferences.saveValue(GBMUserAccount.sharedInstance().currentContract.subAccountId.toString(), "CurrentContract", getActivity());
        GBMDataModelHelper.shareInstance().validateContract();
        showMainActivity();
    }

    @Override
    public void selectItem(int position) {
        // Guards against an empty contract; position indexes the contract's list, which has the
        // same order as the list handed to the row adapter.
        if(0 < GBMUserAccount.sharedInstance().currentContract.strategies.size()){
            GBMStrategy strategy = GBMUserAccount.sharedInstance().currentContract.strategies.get(position);
            showStrategyDetail(strategy);
        }
    }

    @Override
    public void onItemClicked(int itemPosition, Object dataObject) {
        // The swipe view hands the card's own data object, so no index lookup is needed here.
        showStrategyDetail((GBMStrategy) dataObject);
    }

    private void showStrategyDetail(GBMStrategy strategy ){
        // A detail is opened only when the current contract has strategies, even when the strategy
        // is passed in directly.
        if(0 < GBMUserAccount.sharedInstance().currentContract.strategies.size()){
            GBMStrategyDetailTabFragment strategyDetailTabFragment = new GBMStrategyDetailTabFragment();
            // Static flag read by the distribution chart fragment, set so it animates when the
            // detail opens.
            GBMDistributionChartFragment.animateDistribution = true;
            // The strategy's values are cleaned before it is handed to the detail fragment, which
            // receives the same instance.
            strategy.cleanValues();
            strategyDetailTabFragment.strategy = strategy;
            strategyDetailTabFragment.addToBackStack = true;
            pushFragment(strategyDetailTabFragment);
        }
    }

    private void showStrategyBuilderFragment(){
        GBMStrategyBuilderAddNameFragment strategyBuilderAddNameFragment = new GBMStrategyBuilderAddNameFragment();
        strategyBuilderAddNameFragment.addToBackStack = true;
        pushFragment(strategyBuilderAddNameFragment);
    }

    public void showPetyCash(GBMStrategy strategy ) {

        GBMStrategyDetailTabFragment strategyDetailTabFragment = new GBMStrategyDetailTabFragment();
        // Opened as a circular modal from the petty cash button rather than pushed, and without
        // setting the back stack flag that showStrategyDetail sets.
        strategy.cleanValues();
        strategyDetailTabFragment.strategy = strategy;
        showCircularModalActivity(mPettyCashButton, strategyDetailTabFragment);
    }

    public void pushFragment(GBMBaseFragment fagment){

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // The fragment is added over the dashboard rather than replacing it, so this view stays
        // underneath and back pops the new fragment off.
        fragmentTransaction.add(R.id.main_container, fagment);
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, in which case this transaction may be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    //
    //  Receiver for session handler
    //
    private BroadcastReceiver mShowLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread and waits for the foreground check to finish; the app shows
            // login only when there is an activity and it is in the foreground, and closes the app
            // otherwise or when the check is interrupted or fails.
            try {
                boolean foreground = null != getActivity() && new GBMForeground().execute(getActivity()).get();
                if (foreground) {
                    showLogin();
                }else{
                    closeApp();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                closeApp();
            } catch (ExecutionException e) {
                e.printStackTrace();
                closeApp();
            }
        }
    };
}
