/*
 * Drives the strategy builder's mixed list, whose items are marker strings and GBMDistribution
 * objects. getItemViewType maps each marker to a type constant and each distribution to
 * typeInstrument. onCreateViewHolder inflates the matching holder layout, and onBindViewHolder
 * fills a holder chosen by its class, passing header markers as titles and distributions as data.
 * The picker and instrument holders report add fund, settings and create strategy actions back to
 * this adapter, which forwards each one to its listener when one is set.
 */
package mx.com.jalridor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import java.util.ArrayList;

import mx.com.jalridor.R;
import mx.com.jalridor.holders.GBMStrategyBuilderDistributionChartHolder;
import mx.com.jalridor.holders.GBMStrategyBuilderInstrumentHeaderHolder;
import mx.com.jalridor.holders.GBMStrategyBuilderInstrumentHolder;
import mx.com.jalridor.holders.GBMStrategyBuilderPickerFundHolder;

public class GBMStrategyBuilderDistributionAdapter extends RecyclerView.Adapter implements GBMStrategyBuilderPickerFundHolder.GBMStrategyBuilderPickerFundListener, GBMStrategyBuilderInstrumentHolder.GBMStrategyBuilderInstrumentHolderListener {

    public interface GBMStrategyBuilderDistributionAdapterListener {
        public void adpaterAddFund();
        public void adapterShowSettings(GBMStrategyBuilder.GBMDistribution distribution);
        public void adapterCreateStrategy();
    }

    /**
     * Marker items for the list; they are compared with equals, so the list must hold strings
     * equal to these values.
     */
    public static String kDistribution = "kDistrubition";
    public static String kAddFund = "kAddFund";
    public static String kEquityFunds = "kEquityFunds";
    public static String kDebtFunds = "kDebtFunds";
    public static String kFundOfFunds = "kFundOfFunds";

    /**
     * View types returned by getItemViewType; the three header types share one holder class and
     * differ only in the title they bind.
     */
    public static int typeDefault = -1;
    public static int typeDistribution = 0;
    public static int typeAddFund = 1;
    public static int typeEquityFunds = 3;
    public static int typeDebtFunds = 4;
    public static int typeFundOfFunds = 5;
    public static int typeInstrument = 2;

    private ArrayList mItems;
    private GBMStrategyBuilderDistributionAdapterListener mListener;

    public GBMStrategyBuilderDistributionAdapter(ArrayList list, GBMStrategyBuilderDistributionAdapterListener listener) {
        mItems = list;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A type with no branch here, such as typeDefault for an unknown string or object, leaves
        // viewHolder null, so the list may hold only the recognised markers and distributions.
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        if (i == typeDistribution) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.strategy_builder_distribution_chart_holder, viewGroup, false);
            GBMStrategyBuilderDistributionChartHolder holder = new GBMStrategyBuilderDistributionChartHolder(itemView);
            viewHolder = holder;
        } else if (i == typeAddFund) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.strategy_builder_picker_fund_holder, viewGroup, false);
            GBMStrategyBuilderPickerFundHolder holder = new GBMStrategyBuilderPickerFundHolder(itemView);
            // Both interactive holders get this adapter as their listener, so their actions pass
            // through the forwarding methods below.
            holder.setListener(this);
            viewHolder = holder;
        } else if (i == typeEquityFunds || i == typeDebtFunds || i == typeFundOfFunds) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.strategy_builder_instrument_header_holder, viewGroup, false);
            GBMStrategyBuilderInstrumentHeaderHolder holder = new GBMStrategyBuilderInstrumentHeaderHolder(itemView);
            viewHolder = holder;
        } else if (i == typeInstrument) {
            itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.strategy_builder_instrument_holder, viewGroup, false);
            GBMStrategyBuilderInstrumentHolder holder = new GBMStrategyBuilderInstrumentHolder(itemView);
            holder.setListener(this);
            viewHolder = holder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches by holder class: the chart and picker holders take nothing from mItems, a
        // header receives its marker string as its title, and an instrument holder receives its
        // distribution.
        if (viewHolder instanceof GBMStrategyBuilderDistributionChartHolder) {
            GBMStrategyBuilderDistributionChartHolder holder = (GBMStrategyBuilderDistributionChartHolder)viewHolder;
            holder.setUpView(holder.itemView);
        } else if (viewHolder instanceof GBMStrategyBuilderPickerFundHolder) {
            GBMStrategyBuilderPickerFundHolder holder = (GBMStrategyBuilderPickerFundHolder)viewHolder;
            holder.setUpView();
        } else if(viewHolder instanceof GBMStrategyBuilderInstrumentHeaderHolder) {
            // Header positions must hold a String for this cast to succeed.
            String title = (String)mItems.get(i);
            GBMStrategyBuilderInstrumentHeaderHolder holder = (GBMStrategyBuilderInstrumentHeaderHolder)viewHolder;
            holder.setUpView(title);
        } else if(viewHolder instanceof GBMStrategyBuilderInstrumentHolder) {
            GBMStrategyBuilder.GBMDistribution distribution = (GBMStrategyBuilder.GBMDistribution)mItems.get(i);
            GBMStrategyBuilderInstrumentHolder holder = (GBMStrategyBuilderInstrumentHolder)viewHolder;
            holder.setUpView(distribution);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, kEquityFunds yields 3 and a GBMDistribution yields 2, while a string
        // matching no marker falls through to typeDefault.
        Object obj = mItems.get(position);

        if (obj instanceof String) {
            String title = (String)mItems.get(position);
            if (title.equals(kDistribution)) {
                return typeDistribution;
            } else if (title.equals(kAddFund)) {
                return typeAddFund;
            } else if (title.equals(kEquityFunds)) {
                return typeEquityFunds;
            } else if (title.equals(kDebtFunds)) {
                return typeDebtFunds;
            } else if (title.equals(kFundOfFunds)) {
                return typeFundOfFunds;
            }
        }

        if (obj instanceof GBMStrategyBuilder.GBMDistribution) {
            return typeInstrument;
        }
        return typeDefault;
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * These holder callbacks reach the listener only when it is set; otherwise the action is
     * dropped.
     */
    @Override
    public void addFund() {
        if (mListener!= null) {
            mListener.adpaterAddFund();
        }
    }

    @Override
    public void showSettings(GBMStrategyBuilder.GBMDistribution distribution) {
        if (mListener != null) {
            mListener.adapterShowSettings(distribution);
        }
    }

    @Override
    public void createStrategy() {
        if (mListener != null) {
            mListener.adapterCreateStrategy();
        }
    }

    public GBMStrategyBuilderDistributionAdapterListener getListener() {
        return mListener;
    }

    /**
     * Replaces the listener for all later holder actions, including those from holders already
     * created, since those holders call this adapter.
     */
    public void setListener(GBMStrategyBuilderDistributionAdapterListener listener) {
        mListener = listener;
    }
}
