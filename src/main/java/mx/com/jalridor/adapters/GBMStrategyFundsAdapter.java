/*
 * Fills a RecyclerView with one card per instrument, showing its title and nine figures.
 * onBindViewHolder reads a single GBMInstrument and formats each field through GBMFormats. Amounts
 * use the currency format and the per-unit average cost and market price use the long currency
 * format. The plus/minus and investment shares use the percentage format, and the share count uses
 * the decimal format. Each holder looks up its views once when it is created, and binding only
 * writes text into them.
 */
package mx.com.jalridor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.webapi.GBMTypes.GBMInstrument;

import java.util.ArrayList;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyFundsAdapter extends RecyclerView.Adapter<GBMStrategyFundsAdapter.GBMStrategyFundHoler> {

    /**
     * Set from a raw ArrayList, so each element must be a GBMInstrument or the implicit cast in
     * onBindViewHolder throws ClassCastException.
     */
    private final ArrayList<GBMInstrument> instruments;

    public GBMStrategyFundsAdapter(ArrayList array) {
        this.instruments = array;
    }


    @Override
    public GBMStrategyFundHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.strategy_fund_card, parent, false);
        return new GBMStrategyFundHoler(v);
    }

    @Override
    public void onBindViewHolder(GBMStrategyFundHoler holder, int position) {
        GBMInstrument currentInstrument = instruments.get(position);
        // An empty issueName falls back to issueId, so a name of "" with id "ABC" shows "ABC".
        // issueName must not be null, because length() is called on it.
        holder.mFundTitleTextView.setText(
                (currentInstrument.issueName.length() > 0) ?
                        currentInstrument.issueName : currentInstrument.issueId);
        // marketAmount fills both this view and the total market price view below, so the two
        // always show the same figure.
        holder.mAssignedMoneyValueTextView.setText(
                GBMFormats.getCurrencyFormat(currentInstrument.marketAmount.doubleValue()));

        holder.mPlusMinusValueTextView.setText(GBMFormats.getPercentageFormat(
                currentInstrument.plusMinusPercentage.floatValue()));

        holder.mPercentageInvestmentTextView.setText(GBMFormats.getPercentageFormat(
                currentInstrument.investmentPercentage.floatValue()));

        // intValue drops any fractional part before formatting, so 12.7 shares show as 12.
        holder.mSharesTitleTextView.setText(GBMFormats.getDecimalFormat(currentInstrument.shares.intValue()));

        // Per-unit prices use the long currency format, while the totals around them use the
        // shorter one.
        holder.mAverageCostValueTextView.setText(
                GBMFormats.getCurrencyLongFormat(currentInstrument.averageCost.doubleValue()));

        holder.mMarketPriceValueTextView.setText(
                GBMFormats.getCurrencyLongFormat(currentInstrument.marketPrice.doubleValue()));

        holder.mAmountCostValueTextView.setText(
                GBMFormats.getCurrencyFormat(currentInstrument.costAmount.doubleValue()));

        holder.mPlusMinusAmountTextView.setText(
                GBMFormats.getCurrencyFormat(currentInstrument.plusMinusAmount.doubleValue()));

        holder.mTotalMarketPriceValeTextView.setText(
                GBMFormats.getCurrencyFormat(currentInstrument.marketAmount.doubleValue()));

        // Only the assigned money view gets setCurrencyCountry, and it is called after its text
        // has been set.
        holder.mAssignedMoneyValueTextView.setCurrencyCountry();
    }

    @Override
    public int getItemCount() {
        return instruments.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter and depends only on the views found in
     * its card.
     */
    public static class GBMStrategyFundHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mFundTitleTextView;
        public GBMFundsTextView mAssignedMoneyValueTextView;
        public GBMFundsTextView mPlusMinusValueTextView;
        public GBMFundsTextView mPercentageInvestmentTextView;

        public GBMFundsTextView mSharesTitleTextView;
        public GBMFundsTextView mAverageCostValueTextView;
        public GBMFundsTextView mMarketPriceValueTextView;
        public GBMFundsTextView mAmountCostValueTextView;
        public GBMFundsTextView mPlusMinusAmountTextView;
        public GBMFundsTextView mTotalMarketPriceValeTextView;

        GBMStrategyFundHoler(View view) {
            super(view);

            mFundTitleTextView = (GBMFundsTextView) view.findViewById(R.id.fund_title_text_view);
            mAssignedMoneyValueTextView = (GBMFundsTextView) view.findViewById(R.id.assigned_money_value_text_view);

            mPlusMinusValueTextView = (GBMFundsTextView) view.findViewById(R.id.plus_minus_value_text_view);

            mPercentageInvestmentTextView = (GBMFundsTextView) view.findViewById(R.id.percentage_investment_text_view);

            mSharesTitleTextView = (GBMFundsTextView) view.findViewById(R.id.shares_title_text_view);
            mAverageCostValueTextView = (GBMFundsTextView) view.findViewById(R.id.average_cost_value_text_view);
            mMarketPriceValueTextView = (GBMFundsTextView) view.findViewById(R.id.market_price_value_text_view);
            mAmountCostValueTextView = (GBMFundsTextView) view.findViewById(R.id.amount_cost_value_text_view);
            mPlusMinusAmountTextView = (GBMFundsTextView) view.findViewById(R.id.plus_minus_amount_text_view);
            mTotalMarketPriceValeTextView = (GBMFundsTextView) view.findViewById(R.id.total_market_price_vale_text_view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
