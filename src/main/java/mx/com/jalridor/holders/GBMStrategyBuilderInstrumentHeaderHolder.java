/*
 * Fills the header row for one fund group in the strategy-building list. The group key, matched
 * against constants on GBMStrategyBuilderDistributionAdapter, picks the text colour, the Spanish
 * group name, the group's total percentage from the shared GBMStrategyBuilder and the background
 * of the percentage badge. The constructor looks up the views once. setUpView can run again when
 * the row is reused, and each call re-reads the shared totals.
 */
package mx.com.jalridor.holders;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMStrategyBuilderDistributionAdapter;
import mx.com.jalridor.views.GBMFundsTextView;

/**
 * Item del adapter StrategyBuilderDistributionAdapter, para el item de header.
 */
public class GBMStrategyBuilderInstrumentHeaderHolder extends RecyclerView.ViewHolder {

    /**
     * Kept to reach the context and resources in setUpView; it is the same view the base class
     * stores as itemView.
     */
    private View mItemView;
    private GBMFundsTextView mFundTitleTextView;
    private GBMFundsTextView mFundTypeTextView;
    private GBMFundsTextView mFundPercentageTextView;
    private LinearLayout mFundPercentageLayout;

    public GBMStrategyBuilderInstrumentHeaderHolder(View view) {
        super(view);
        mItemView = view;
        mFundTitleTextView = (GBMFundsTextView) view.findViewById(R.id.fund_title_text_view);
        mFundTypeTextView = (GBMFundsTextView) view.findViewById(R.id.fund_type_text_view);
        mFundPercentageTextView = (GBMFundsTextView) view.findViewById(R.id.fund_percentage_text_view);
        mFundPercentageLayout = (LinearLayout) view.findViewById(R.id.fund_percentage_layout);
    }

    /**
     * fundType must not be null, since equals is called on it; a key matching none of the three
     * constants leaves every view as it was, so a recycled row would keep the previous group's
     * colours and texts.
     */
    public void setUpView(String fundType) {
        Resources resources = mItemView.getContext().getResources();

        // All three colours are resolved up front, though each call uses at most one of them.
        final int equityColor = resources.getColor(R.color.equity_fund);
        final int debtColor = resources.getColor(R.color.debt_fund);
        final int fundOfFundsColor = resources.getColor(R.color.fund_of_funds);

        // Each branch sets the same five things: title colour, type colour, type name, percentage
        // without decimals and badge background, so a new group must set all five to fully
        // overwrite a reused row.
        if (fundType.equals(GBMStrategyBuilderDistributionAdapter.kEquityFunds)) {
            mFundTitleTextView.setTextColor(equityColor);
            mFundTypeTextView.setTextColor(equityColor);
            mFundTypeTextView.setText("Renta Variable");
            mFundPercentageTextView.setText(GBMFormats.getPercentageWithoutDecimals(GBMStrategyBuilder.sharedInstance().getTotalPercentageEquity()));
            mFundPercentageLayout.setBackground(resources.getDrawable(R.drawable.fund_equity_button));
        } else if (fundType.equals(GBMStrategyBuilderDistributionAdapter.kDebtFunds)) {
            mFundTitleTextView.setTextColor(debtColor);
            mFundTypeTextView.setTextColor(debtColor);
            mFundTypeTextView.setText("Deuda");
            mFundPercentageTextView.setText(GBMFormats.getPercentageWithoutDecimals(GBMStrategyBuilder.sharedInstance().getTotalPercentageDebt()));
            mFundPercentageLayout.setBackground(resources.getDrawable(R.drawable.fund_debt_button));
        } else if (fundType.equals(GBMStrategyBuilderDistributionAdapter.kFundOfFunds)) {
            mFundTitleTextView.setTextColor(fundOfFundsColor);
            mFundTypeTextView.setTextColor(fundOfFundsColor);
            mFundTypeTextView.setText("Fondos");
            mFundPercentageTextView.setText(GBMFormats.getPercentageWithoutDecimals(GBMStrategyBuilder.sharedInstance().getTotalPercentageFundOfFunds()));
            mFundPercentageLayout.setBackground(resources.getDrawable(R.drawable.fund_of_fund_button));
        }
    }

}
