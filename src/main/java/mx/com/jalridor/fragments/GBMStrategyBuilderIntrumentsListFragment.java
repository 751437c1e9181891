/*
 * Lists the available instruments grouped by fund type and opens a detail modal for the chosen
 * one. setUpView shows a loader and fetches all instruments; on success setUpAdapter splits them
 * into equity, debt and fund-of-funds groups and builds the expandable adapter into the linear
 * layout. The adapter calls back instrumentParentSelect to set the title and instrumentChildSelect
 * to open GBMStrategyBuilderTabIntrumentDetailFragment, which reports finishAddInstrument or
 * finishEditInstrument back here. Those callbacks set forceToBackView, which onResume acts on once
 * the modal closes and this fragment resumes. The back key and the back button both go through
 * backView.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMEnums;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMInstrument;
import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMInstrumentsAdapter;
import mx.com.jalridor.objects.GBMInstrumentParent;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderIntrumentsListFragment extends GBMBaseFragment implements View.OnClickListener , GBMInstrumentsAdapter.GBMInstrumentsAdapterListener, GBMStrategyBuilderTabIntrumentDetailFragment.GBMStrategyBuilderTabIntrumentDetailFragmentListener {


    private LinearLayout mInstrumentsLinearLayout;
    private GBMFundsTextView mTitleInstrumentsTextView;
    private ImageButton mBackButton;
    private GBMInstrumentsAdapter mAdapter;
    /**
     * DEFAULT means browse and add; EDIT or DETAIL mean the screen was opened for one existing
     * instrument, whose detail opens by itself once the list loads.
     */
    private IntrumentDetailType mType = IntrumentDetailType.DEFAULT;
    /**
     * Set by the detail callbacks and read in onResume, so leaving happens after returning from
     * the modal rather than while it is still on screen.
     */
    private boolean forceToBackView = false;
    /**
     * Matched against each instrument's tradingLineId in setUpAdapter.
     */
    private int mInstrumentId;

    enum IntrumentDetailType{
        EDIT,
        DETAIL,
        DEFAULT
    };
    /**
     * Leaves mType at DEFAULT and mInstrumentId at 0, so no detail opens automatically.
     */
    public GBMStrategyBuilderIntrumentsListFragment(){ }
    
    public GBMStrategyBuilderIntrumentsListFragment(IntrumentDetailType type, int instrumentId){
        mType = type;
        mInstrumentId = instrumentId;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GBMGeneralTracker.shareInstance().GTMStrategyBuilderTypeInstrumentsScreen();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_builder_instruments_list_fragment, container, false);
        setUpView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The key listener is set and focus requested again on every resume, so the root view can
        // receive the back key after returning from the modal.
        handlerBackButtonKey();

        // The adapter is null until the first fetch succeeds, so the reload is skipped on the
        // first resume and runs on later ones, such as after the modal closes.
        if(mAdapter != null){
            mAdapter.reloadData();
        }
        // Leaves the screen once an add brought the total distribution to 100 or an edit finished.
        if(forceToBackView){
            backFragment();
        }



    }

    private void setUpView(View view){
        mInstrumentsLinearLayout = (LinearLayout) view.findViewById(R.id.instruments_linear_layout);
        mBackButton = (ImageButton) view.findViewById(R.id.back_button);
        mTitleInstrumentsTextView = (GBMFundsTextView) view.findViewById(R.id.title_instruments_text_view);

        mBackButton.setOnClickListener(this);

        showDotLoader();

        GBMInstrument.getInstruments(new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object data) {
                hideDotLoader();
                // Raw cast: a response of another type would throw ClassCastException here.
                ArrayList<GBMInstrument> list = (ArrayList) data;

                setUpAdapter(list);
            }

            @Override
            public void fail(GBMError e) {
                hideDotLoader();
                showError(e);
            }
        });

    }

    private void setUpAdapter(ArrayList<GBMInstrument> list){

        ArrayList<GBMInstrument> equityList = new ArrayList<>();
        ArrayList<GBMInstrument> debtList = new ArrayList<>();
        ArrayList<GBMInstrument> fundOfFundsList = new ArrayList<>();

        // The three checks test the same fundType, so an instrument lands in at most one group,
        // and one whose type matches none of the three is left out of every group.
        for(GBMInstrument instruemnt : list) {

            if(instruemnt.fundType == GBMEnums.GBMFundType.Debt){
                debtList.add(instruemnt);
            }

            if(instruemnt.fundType == GBMEnums.GBMFundType.Equity){
                equityList.add(instruemnt);
            }

            if(instruemnt.fundType == GBMEnums.GBMFundType.FundOfFund){
                fundOfFundsList.add(instruemnt);
            }

        }

        GBMInstrumentParent incomeVariableGBMInstrumentParent = new GBMInstrumentParent("Renta Variable", GBMEnums.GBMFundType.Equity,  equityList);
        GBMInstrumentParent debtGBMInstrumentParent = new GBMInstrumentParent("Deuda", GBMEnums.GBMFundType.Debt,  debtList);
        GBMInstrumentParent fundOfFundsGBMInstrumentParent = new GBMInstrumentParent("Fondos",GBMEnums.GBMFundType.FundOfFund,  fundOfFundsList);

        // Groups always appear in the order equity, debt, fund of funds, whatever order the fetch
        // returned.
        ArrayList<GBMInstrumentParent> parents = new ArrayList<>(Arrays.asList(incomeVariableGBMInstrumentParent, debtGBMInstrumentParent, fundOfFundsGBMInstrumentParent));

        mAdapter = new GBMInstrumentsAdapter(getContext(), parents, mInstrumentsLinearLayout, this);

        if(mType != IntrumentDetailType.DEFAULT){
            GBMInstrument instrument = null;
            // The loop does not break, so if several instruments share the tradingLineId the last
            // one is opened; if none matches, nothing opens.
            for(GBMInstrument ins : list){
                if(ins.tradingLineId == mInstrumentId){
                    instrument = ins;
                }
            }
            if(instrument != null){
                instrumentChildSelect(instrument);
            }
        }


    }

    private void handlerBackButtonKey() {

        // Focus in touch mode lets the root view receive key events, so the back key reaches the
        // listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press calls backView once; the matching
                // ACTION_UP returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        backView();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    private void backView(){

        // With a group expanded, back first collapses it; a second back then leaves the fragment.
        if(mAdapter != null && mAdapter.showExpandable){
            mAdapter.collapse();
        } else {
            backFragment();
        }

    }

    @Override
    public void onClick(View view) {
        if(view == mBackButton){
            backView();
        }
    }

    @Override
    public void instrumentParentSelect(String name) {
        mTitleInstrumentsTextView.setText(name);
    }

    @Override
    public void instrumentChildSelect(GBMInstrument instrument) {

        GBMStrategyBuilderTabIntrumentDetailFragment fragmentIntrumentDetailFragment = new GBMStrategyBuilderTabIntrumentDetailFragment(instrument, mType, this);
        // The detail fragment is added to the back stack and shown in a modal activity; this
        // fragment is passed as its listener.
        fragmentIntrumentDetailFragment.addToBackStack = true;

        showModalActivity(fragmentIntrumentDetailFragment);

    }

    @Override
    public void finishAddInstrument() {
        if(mAdapter != null){
            mAdapter.collapse();

            // Exact comparison: distributions of 60 and 40 give 100 and force the return, while 60
            // and 30 give 90 and leave the user on the list to add more.
            if(GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution() == 100){
                forceToBackView = true;
            }


        }
    }

    @Override
    public void finishEditInstrument() {
        // An edit always forces the return, whatever the total.
        forceToBackView = true;
    }
}
