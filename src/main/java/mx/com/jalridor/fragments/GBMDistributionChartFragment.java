/*
 * Shows a strategy's asset allocation as a pie chart plus up to three tappable category buttons,
 * and opens the strategy's instrument tabs when one is tapped. The caller sets the public strategy
 * field before the view is created. onCreateView inflates the layout, and loadSubView binds the
 * views, draws the chart through laodChart, fills the buttons and tags each with its index.
 * onClick reads that tag and hands it to showInstruments, which opens a
 * GBMStrategyFundsTabFragment at that tab position. The static animateDistribution flag is shared
 * by every instance, so only the first load animates.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.gallavan.webapi.GBMTypes.GBMStrategy;

import java.util.ArrayList;

import mx.com.belratix.coreview.charts.GBMCharts;
import mx.com.belratix.coreview.charts.GBMFundsChart;
import mx.com.belratix.coreview.charts.lib.charts.PieChart;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMAnimations;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMDistributionChartFragment extends GBMBaseFragment implements View.OnClickListener {
    private PieChart mDistributionChart;
    private RelativeLayout mChartContainer;
    private GBMFundsTextView mEquityPerTextView;
    private GBMFundsTextView mDebtPerTextView;
    private GBMFundsTextView mFundsOfFundsPerTextView;
    private LinearLayout mButtonsContainer;
    private LinearLayout mEquityContainer;
    private LinearLayout mDebtContainer;
    private LinearLayout mFundFundContainer;
    /**
     * Shared across instances. It stays true until the first view with a strategy is built, then
     * loadSubView clears it, so later loads skip both the chart and the label animations.
     */
    public static boolean animateDistribution = true;
    /**
     * Must be assigned before onCreateView; when it or its assetAllocation is null, the view is
     * left unbound, with no chart and no click listeners.
     */
    public GBMStrategy strategy;

    public GBMDistributionChartFragment() {
    }

    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.distribution_chart_fragment, container, false);
        loadSubView(view);

        // Records a screen view with the tracker each time the view is created.
        GBMGeneralTracker.shareInstance();
        GBMGeneralTracker.GTMStrategyPositionDistributionChartScreen();

        return view;
    }

    private void loadSubView(View view) {
        mDistributionChart = (PieChart)view.findViewById(R.id.distribution_pie_chart);
        mChartContainer = (RelativeLayout)view.findViewById(R.id.chart_container);
        mEquityPerTextView = (GBMFundsTextView)view.findViewById(R.id.equity_per_text_view);
        mDebtPerTextView = (GBMFundsTextView)view.findViewById(R.id.debt_per_text_view);
        mFundsOfFundsPerTextView = (GBMFundsTextView)view.findViewById(R.id.funds_of_funds_per_text_view);
        mButtonsContainer = (LinearLayout)view.findViewById(R.id.buttons_layout);
        mEquityContainer = (LinearLayout)view.findViewById(R.id.equity_container);
        mDebtContainer = (LinearLayout)view.findViewById(R.id.debt_container);
        mFundFundContainer = (LinearLayout)view.findViewById(R.id.funds_of_funds_container);
        // Returns before any listener is attached, so a fragment without allocation data shows the
        // bare layout and ignores taps.
        if (strategy == null || strategy.assetAllocation==null)
            return;

        mEquityContainer.setOnClickListener(this);
        mDebtContainer.setOnClickListener(this);
        mFundFundContainer.setOnClickListener(this);

        // The chart is drawn before the flag below is cleared, so on the first load it animates
        // too.
        laodChart();

        if (GBMDistributionChartFragment.animateDistribution) {
            GBMDistributionChartFragment.animateDistribution = false;
            GBMAnimations.animateView(mEquityPerTextView,Techniques.BounceInDown);
            GBMAnimations.animateView(mDebtPerTextView,Techniques.BounceInDown);
            GBMAnimations.animateView(mFundsOfFundsPerTextView,Techniques.BounceInDown);
        }

        // containers holds the buttons to fill, in screen order; i is the next tag, which becomes
        // the tab position passed on tap.
        ArrayList<LinearLayout>containers = new ArrayList<>();
        int i = 0;
        boolean showEquity = false;
        boolean showDebt = false;
        boolean showFundOfFunds = false;
        int buttonCount = 0;

        if (this.strategy.assetAllocation.equityPercentage > 0) {
            showEquity = true;
            buttonCount++;
        }
        if (this.strategy.assetAllocation.debtPercentage > 0) {
            showDebt = true;
            buttonCount++;
        }
        if (this.strategy.assetAllocation.fundOfFundsPercentage > 0) {
            showFundOfFunds= true;
            buttonCount++;
        }

        // The weight sum equals the number of non-zero categories, so the visible buttons split
        // the row evenly.
        mButtonsContainer.setWeightSum(buttonCount);

        // Buttons are taken by slot, not by category: the first visible slot is always the equity
        // container, whatever it ends up showing. If every percentage is zero, buttonCount is 0,
        // so nothing is added or hidden and no tags are set, and onClick then ignores taps.
        if (buttonCount == 1) {
            containers.add(mEquityContainer);
            mDebtContainer.setVisibility(View.GONE);
            mFundFundContainer.setVisibility(View.GONE);
        } else if (buttonCount == 2) {
            containers.add(mEquityContainer);
            containers.add(mDebtContainer);
            mFundFundContainer.setVisibility(View.GONE);
        } else if (buttonCount == 3) {
            containers.add(mEquityContainer);
            containers.add(mDebtContainer);
            containers.add(mFundFundContainer);
        }

        // Each pass gives the slot the first category still flagged and clears that flag, so
        // categories fill slots in the fixed order equity, debt, fund of funds. Example: equity
        // 60, debt 0 and fund of funds 40 give buttonCount 2. The equity slot shows equity with
        // tag 0, the debt slot shows fund of funds with tag 1, and the fund-of-funds slot is
        // hidden.
        for (LinearLayout button:containers) {
            // Relies on the child order inside each container: child 0 is the percentage label,
            // child 1 the name, child 2 the color swatch.
            GBMFundsTextView textView = (GBMFundsTextView) button.getChildAt(0);
            GBMFundsTextView nameTextView = (GBMFundsTextView) button.getChildAt(1);
            View colorView = button.getChildAt(2);

            if (showEquity) {
                button.setTag(i);
                i = i + 1;
                showEquity = false;
                colorView.setBackground(getResources().getDrawable(R.drawable.fund_equity_button));
                nameTextView.setText(GBMConstants.FUND_TYPES[0]);
                textView.setText(GBMFormats.getPercentageFormat((float) this.strategy.assetAllocation.equityPercentage));
            } else if (showDebt) {
                button.setTag(i);
                i = i + 1;
                showDebt = false;
                colorView.setBackground(getResources().getDrawable(R.drawable.fund_debt_button));
                nameTextView.setText(GBMConstants.FUND_TYPES[1]);
                textView.setText(GBMFormats.getPercentageFormat((float) this.strategy.assetAllocation.debtPercentage));
            } else if (showFundOfFunds) {
                button.setTag(i);
                i = i + 1;
                showFundOfFunds = false;
                colorView.setBackground(getResources().getDrawable(R.drawable.fund_of_fund_button));
                nameTextView.setText(GBMConstants.FUND_TYPES[2]);
                textView.setText(GBMFormats.getPercentageFormat((float) this.strategy.assetAllocation.fundOfFundsPercentage));
            }
        }
    }

    /**
     * Builds three pie entries at x indexes 0, 1 and 2, in the same order as the colors array, so
     * each slice takes its category's color. Zero shares are still added as entries, and all three
     * x labels are GBMCharts.NO_DATA.
     */
    private void laodChart() {
        int [] colors = new int[]{
                getContext().getResources().getColor(R.color.equity_fund),
                getContext().getResources().getColor(R.color.debt_fund),
                getContext().getResources().getColor(R.color.fund_of_funds)
        };

        ArrayList<Entry>yData = new ArrayList<>();
        yData.add(new Entry(((float)strategy.assetAllocation.equityPercentage),0));
        yData.add(new Entry(((float)strategy.assetAllocation.debtPercentage),1));
        yData.add(new Entry(((float)strategy.assetAllocation.fundOfFundsPercentage),2));

        ArrayList<String> xVals = new ArrayList<>();
        xVals.add(GBMCharts.NO_DATA);
        xVals.add(GBMCharts.NO_DATA);
        xVals.add(GBMCharts.NO_DATA);

        int whiteColor = getContext().getResources().getColor(R.color.white_color);

        // Passes the current animateDistribution value, which is true only on the first load.
        GBMFundsChart.distributionChart(mChartContainer,mDistributionChart,getActivity(),whiteColor,colors,yData,xVals,animateDistribution);
    }

    @Override
    public void onClick(View v) {
        // Only the three category containers react, and only when loadSubView gave them a tag; the
        // tag is the button's position among the visible categories.
        if ( ((v == mEquityContainer) || (v == mDebtContainer) || (v == mFundFundContainer) ) && (v.getTag() != null)) {
            showInstruments((Integer)  v.getTag());
        }
    }

    /**
     * Opens the instrument tabs at position i for this strategy in a modal activity. It returns
     * early when all three instrument lists are empty.
     */
    private void showInstruments(int i) {
        if(strategy.debtInstruments.size() == 0 && strategy.equityInstruments.size() == 0 && strategy.fundOfFundsInstruments.size() == 0){
            return;
        }
        GBMStrategyFundsTabFragment strategyFundsTabFragment = new GBMStrategyFundsTabFragment();
        strategyFundsTabFragment.position = i;
        strategyFundsTabFragment.strategy = strategy;
        showModalActivity(strategyFundsTabFragment);
    }


}
