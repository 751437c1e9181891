/*
 * Shows a pie chart of how a strategy's percentage is split among equity, debt and fund-of-funds
 * groups, read from the shared GBMStrategyBuilder instance. The constructor looks up the chart,
 * its container and the total-percentage label, and sizes the row to half the screen below the
 * status and action bars. setUpView must then be called with a view whose resources and context
 * build the chart. Each call re-reads the shared builder, so the chart shows its totals at that
 * moment.
 */
package mx.com.jalridor.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import mx.com.belratix.coreview.charts.GBMCharts;
import mx.com.belratix.coreview.charts.GBMFundsChart;
import mx.com.belratix.coreview.charts.lib.charts.PieChart;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderDistributionChartHolder extends RecyclerView.ViewHolder {

    private PieChart mDistributionBuilderPieChart;
    private RelativeLayout mChartContainer;
    private GBMFundsTextView mPercentageTextView;

    public GBMStrategyBuilderDistributionChartHolder(View view) {
        super(view);

        mDistributionBuilderPieChart = (PieChart) view.findViewById(R.id.distribution_builder_pie_chart);
        mChartContainer = (RelativeLayout) view.findViewById(R.id.chart_container);
        mPercentageTextView = (GBMFundsTextView) view.findViewById(R.id.percentage_text_view);

        // The minimum height is set only here, since setUpView never changes it.
        itemView.setMinimumHeight(getHeightHolder());
        itemView.requestLayout();
    }

    public void setUpView(View view) {

        mPercentageTextView.setText(GBMFormats.getDecimalFormat((float)GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution()));

        // Colours are listed in the same order as the entry x-indices 0 to 3 below, so the fourth,
        // clear colour lines up with the remainder slice.
        final int[] colors =
                new int[]{view.getResources().getColor(R.color.equity_fund),
                        view.getResources().getColor(R.color.debt_fund),
                        view.getResources().getColor(R.color.fund_of_funds),
                        view.getResources().getColor(R.color.clear_color)};

        Entry e1 = new Entry((float)GBMStrategyBuilder.sharedInstance().getTotalPercentageEquity(), 0);
        Entry e2 = new Entry((float)GBMStrategyBuilder.sharedInstance().getTotalPercentageDebt(), 1);
        Entry e3 = new Entry((float)GBMStrategyBuilder.sharedInstance().getTotalPercentageFundOfFunds(),2);
        // The fourth slice is the share not yet assigned: with 70 percent distributed it is 100 -
        // 70 = 30, drawn in the clear colour.
        Entry e4 = new Entry(100f- (float)GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution(),3);

        ArrayList<Entry> entries = new ArrayList<>( Arrays.asList(e1, e2, e3, e4));
        // Every slice gets the same GBMCharts.NO_DATA label.
        ArrayList<String> labels = new ArrayList<>(Arrays.asList(GBMCharts.NO_DATA, GBMCharts.NO_DATA,
                GBMCharts.NO_DATA, GBMCharts.NO_DATA));

        GBMFundsChart.distributionChart( mChartContainer, mDistributionBuilderPieChart, view.getContext(),
                -1, colors, entries, labels, true);
    }

    private int getHeightHolder() {
        int topBarSize = (int) (GBMUIUtils.getStatusBarHeight(itemView.getContext()) + itemView.getContext().getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        // Example: a 1920-pixel device with a 60-pixel status bar and a 112-pixel action bar gives
        // (1920 - 172) / 2 = 874 pixels.
        return (GBMUIUtils.getDeviceHeight(itemView.getContext()) - topBarSize) / 2;
    }

}
