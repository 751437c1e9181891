/*
 * Shows a strategy's instruments in a vertical RecyclerView. The caller fills the public
 * instruments list, and on view creation loadSubViews wraps it in GBMStrategyFundsAdapter under a
 * linear layout manager.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.webapi.GBMTypes.GBMInstrument;

import java.util.ArrayList;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMStrategyFundsAdapter;

public class GBMStrategyFundsDetailFragment extends GBMBaseFragment {

    private RecyclerView mFundsDetailList;

    /**
     * Must be set before onCreateView, since the adapter receives this reference as it is at that
     * point.
     */
    public ArrayList<GBMInstrument> instruments;
    private GBMStrategyFundsAdapter mAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps instruments across configuration changes, since it is never
        // written to a Bundle.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_funds_detail_fragment, container, false);
        loadSubViews(view);
        return view;
    }

    private void loadSubViews(View view){

        mFundsDetailList = (RecyclerView) view.findViewById(R.id.funds_detail_list);

        mAdapter = new GBMStrategyFundsAdapter(instruments);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mFundsDetailList.setLayoutManager(llm);
        // Fixed size tells RecyclerView that content changes do not alter its own dimensions, so
        // item updates skip a full relayout.
        mFundsDetailList.setHasFixedSize(true);
        mFundsDetailList.setAdapter(mAdapter);
    }

}
