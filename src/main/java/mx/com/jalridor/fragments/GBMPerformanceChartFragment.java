/*
 * Shows a line chart of a strategy's position history for a chosen period, loading its data from
 * the server in two chained requests. onCreateView inflates the layout, and loadSubViews wires the
 * views, sets the default period, draws a one-point placeholder and calls loadData. loadData hides
 * the chart and starts requestPosition. Its success leads to requestTransaction, then
 * endSuccessRequest, which runs loadDataChart to rebuild the series. Picking a filter comes back
 * through selectFilter, which changes the frequency and grouping and runs the same chain again.
 * The full-chart button hands the current lists to GBMFullPerformanceChartFragment.
 */
package mx.com.jalridor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMEnums.GBMBehaivor;
import com.gallavan.webapi.GBMEnums.GBMFrequency;
import com.gallavan.webapi.GBMEnums.GBMGrouped;
import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMLog;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMFilter;
import com.gallavan.webapi.GBMTypes.GBMPosition;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMTypes.GBMTransaction;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.belratix.coreview.charts.lib.listener.OnChartValueSelectedListener;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.views.GBMFundsTextView;
import mx.com.jalridor.views.GBMLinePerformanceChart;
import mx.com.jalridor.views.GBMViewUtils;

public class GBMPerformanceChartFragment extends GBMBaseFragment implements View.OnClickListener, GBMFiltersFragment.GBMFiltersFragmentLister, OnChartValueSelectedListener
{

    private View mRootView;

    /**
     * Must be set before the view is created, because loadSubViews runs loadData, which calls
     * getBehavior on it straight away.
     */
    public GBMStrategy strategy;
    /**
     * Position of the last chosen filter, handed back to the filter screen so it can preselect it.
     * It starts at 0, which matches filter 0 (SixMonths), the default set in loadSubViews.
     */
    private int indexSelected = 0;
    private GBMLinePerformanceChart mPerformanceLineChart;
    private LinearLayout mFilterContainerLayout;
    private GBMFundsTextView mFilterTitleTextView;
    private FloatingActionButton mFullChartButton;
    private DotProgressBar mDotProgressBar;
    private RelativeLayout mLoadingContainer;

    private ArrayList<GBMTransaction> transactions = new ArrayList<>();
    private ArrayList<GBMPosition> positionArray;
    private GBMFrequency frequency;
    private GBMGrouped grouped;

    /**
     * Parallel series with one element per position. xVals holds blank axis labels, xFullVals the
     * formatted dates, yVals the chart entries and yFloatVals the same values as plain floats.
     */
    private ArrayList xVals = new ArrayList();
    private ArrayList xFullVals = new ArrayList();
    private ArrayList yVals = new ArrayList();
    private ArrayList yFloatVals = new ArrayList();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment instance, and so these fields, survives configuration changes. The view is
        // still rebuilt, and onCreateView then reloads from the server.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.performance_chart_fragment, container, false);
        loadSubViews();
        GBMGeneralTracker.shareInstance().GTMStrategyPositionPerformanceChartScreen();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadSubViews()
    {
        mPerformanceLineChart = (GBMLinePerformanceChart) mRootView.findViewById(R.id.performance_line_chart);
        mFilterContainerLayout = (LinearLayout) mRootView.findViewById(R.id.filter_container_layout);
        mFilterTitleTextView = (GBMFundsTextView) mRootView.findViewById(R.id.filter_title_text_view);
        mFullChartButton = (FloatingActionButton) mRootView.findViewById(R.id.full_chart_button);
        mDotProgressBar = (DotProgressBar) mRootView.findViewById(R.id.dot_progress_bar);
        mLoadingContainer = (RelativeLayout) mRootView.findViewById(R.id.loading_container);

        mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_START));
        mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_END));
        mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
        mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);

        mFilterContainerLayout.setOnClickListener(this);
        mFullChartButton.setOnClickListener(this);

        // Default period: six months grouped by month, the same pairing selectFilter uses for
        // filter 0.
        frequency = GBMFrequency.SixMonths;
        grouped = GBMGrouped.Month;

        initChart();
        loadData();


    }

    /**
     * Gives the chart a single (0, 0) point with an empty label, so it has something to draw
     * before the request returns. xFullVals and transactions go in as they are, which is empty on
     * a first creation.
     */
    private void initChart() {

        xVals = new ArrayList<String>();
        yVals = new ArrayList<Entry>();
        yFloatVals = new ArrayList<Float>();

        xVals.add("");
        yVals.add(new Entry(0f, 0));
        yFloatVals.add(0f);

        mPerformanceLineChart.loadData(xVals,yVals, yFloatVals, xFullVals, transactions);



    }

    public void loadData()
    {

        // Request
        mDotProgressBar.setVisibility(View.VISIBLE);
        mFullChartButton.setVisibility(View.INVISIBLE);
        mPerformanceLineChart.setVisibility(View.INVISIBLE);
        // Brings the loading container to x = 0. endSuccessRequest later slides it out to the
        // screen width.
        mLoadingContainer.animate().x(0).start();

        requestPosition();

    }

    private void requestPosition() {
        // Transactions are requested only after positions arrive, so endSuccessRequest always has
        // both lists. On failure only the dots are hidden: the chart and the full-chart button
        // stay invisible and the loading container stays where it is.
        strategy.getBehavior(GBMBehaivor.Positions, frequency, grouped, new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object object) {
                // The handler delivers a plain Object, so it is cast to the list type that this
                // request returns.
                positionArray = (ArrayList<GBMPosition>) object;
                requestTransaction();
            }

            @Override
            public void fail(GBMError error) {
                mDotProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
    private void requestTransaction()
    {
        strategy.getBehavior(GBMBehaivor.Transactions, frequency, grouped, new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object object)
            {
                transactions = (ArrayList)object;
                endSuccessRequest();
            }

            @Override
            public void fail(GBMError error) {
                mDotProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * If an activity is attached, the loading container slides off to the right by one screen
     * width and the chart is built on the UI thread. Otherwise loadDataChart runs directly and
     * still rebuilds the lists.
     */
    private void endSuccessRequest()
    {
        mDotProgressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null)
        {
            mLoadingContainer
                    .animate()
                    .x(GBMViewUtils.getWidthScreen(getContext()))
                    .setStartDelay(0)
                    .start();
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadDataChart();
                        }
                    }

            );
        } else
        {
            loadDataChart();
        }
    }

    /**
     * The x index is the position's order in positionArray. For example, three positions with
     * averageCost 10.5, 11 and 12 give entries (10.5, 0), (11, 1) and (12, 2), three blank labels
     * and three short dates. The blank xVals keep the small chart's axis unlabeled, while the
     * dates in xFullVals go to the tooltip data and to the full chart.
     */
    public void loadDataChart()
    {
        mFullChartButton.setVisibility(View.VISIBLE);
        mPerformanceLineChart.setVisibility(View.VISIBLE);

        int i = 0;
        xVals = new ArrayList<>();
        yVals = new ArrayList<>();
        yFloatVals = new ArrayList<>();
        xFullVals = new ArrayList<>();

        for (GBMPosition position : positionArray)
        {

            xFullVals.add(GBMCalendarUtils.formatShortDateFromString(position.operationDate));
            xVals.add("");
            yVals.add(new Entry(position.averageCost.floatValue(), i));
            yFloatVals.add(position.averageCost.floatValue());
            i++;

        }

        // The chart is pushed through the view's message queue and only when a view exists. The
        // inner check skips the update if the activity is gone or the chart reference is null.
        if (this.getView() != null)
        {
            this.getView().post( new Runnable() {
                @Override
                public void run()
                {
                    if (notEmptyActivty() && mPerformanceLineChart != null)
                    {
                        mPerformanceLineChart.loadData(xVals, yVals, yFloatVals, xFullVals, transactions);
                        mPerformanceLineChart.notifyDataSetChanged();
                        mPerformanceLineChart.invalidate();
                    }
                }
            });
        }

    }

    /**
     * Builds four filters, with ids 0 to 3, that pair each FILTERS_PERFORMANCE label with a
     * frequency. The id order must match the period order used by selectFilter and indexSelected.
     */
    public void showFilterFragment()
    {
        GBMGeneralTracker.shareInstance().GTMStrategyPositionPerformanceFilterScreen();

        List<GBMFilter> filters = new ArrayList<>();
        filters.add(new GBMFilter(0, GBMConstants.FILTERS_PERFORMANCE[0], GBMFrequency.SixMonths));
        filters.add(new GBMFilter(1, GBMConstants.FILTERS_PERFORMANCE[1], GBMFrequency.Year));
        filters.add(new GBMFilter(2, GBMConstants.FILTERS_PERFORMANCE[2], GBMFrequency.ThreeYears));
        filters.add(new GBMFilter(3, GBMConstants.FILTERS_PERFORMANCE[3], GBMFrequency.SixYears));

        GBMFiltersFragment fragment = new GBMFiltersFragment();
        fragment.init(this, filters, indexSelected, "Mostrar");
        showModalActivity(fragment);


    }

    /**
     * The same list objects are handed over, not copies. xFullVals becomes the full chart's xVals,
     * so that chart gets the dates rather than the blank labels. Its title is the current filter
     * text.
     */
    public void showFullChartFragment()
    {
        GBMFullPerformanceChartFragment fragment = new GBMFullPerformanceChartFragment();
        fragment.xVals = xFullVals;
        fragment.yVals = yVals;
        fragment.yFloatVals = yFloatVals;
        fragment.transactions = transactions;
        fragment.titleFilter = mFilterTitleTextView.getText().toString();
        showModalActivity(fragment);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mFilterContainerLayout)
        {
            showFilterFragment();

        } else if (v == mFullChartButton)
        {
            showFullChartFragment();

        }
    }

    /**
     * The period is chosen by comparing value fields. Six months and one year are grouped by
     * month; three and six years are grouped by year. A value that matches none keeps the previous
     * frequency and grouping, but loadData still refetches.
     */
    @Override
    public void selectFilter(GBMFilter filter, int indextSelected)
    {
        this.indexSelected = indextSelected;
        mFilterTitleTextView.setText(filter.desc);
        GBMFrequency frequency = (GBMFrequency)filter.value;
        if (frequency.value == GBMFrequency.SixMonths.value)
        {
            this.frequency = GBMFrequency.SixMonths;
            grouped = GBMGrouped.Month;
        } else if (frequency.value == GBMFrequency.Year.value)
        {
            this.frequency = GBMFrequency.Year;
            grouped = GBMGrouped.Month;
        } else if (frequency.value == GBMFrequency.ThreeYears.value)
        {
            this.frequency = GBMFrequency.ThreeYears;
            grouped = GBMGrouped.Year;
        } else if (frequency.value == GBMFrequency.SixYears.value)
        {
            this.frequency = GBMFrequency.SixYears;
            grouped = GBMGrouped.Year;
        }
        this.loadData();


    }

    /**
     * Chart selection events are only logged.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        GBMLog.logInfo("onValueSelected");
    }

    @Override
    public void onNothingSelected() {
        GBMLog.logInfo("onNothingSelected");
    }

}
