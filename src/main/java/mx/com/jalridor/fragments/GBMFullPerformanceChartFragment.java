/*
 * Shows a performance line chart full screen in landscape, with a title and a close button. The
 * caller fills the public value lists and title before the view is created. onCreateView forces
 * landscape, inflates the layout and hands off to loadSubView, which binds the views and loads the
 * lists into the chart once. The close button finishes the host activity.
 */
package mx.com.jalridor.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.views.GBMFundsTextView;
import mx.com.jalridor.views.GBMLinePerformanceChart;

public class GBMFullPerformanceChartFragment extends GBMBaseFragment implements View.OnClickListener{
    /**
     * These lists are read only once, in loadSubView, so they must be filled before the view is
     * created. Changes made later do not reach the chart.
     */
    public ArrayList xVals = new ArrayList();
    public ArrayList yVals = new ArrayList();
    public ArrayList yFloatVals = new ArrayList();
    public ArrayList transactions = new ArrayList();
    public String titleFilter = "";

    private ImageButton mCloseButton;
    private GBMFundsTextView mTitleFilterTextView;
    private GBMLinePerformanceChart mPerformanceLineChart;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        //force landscape
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        View v = inflater.inflate(R.layout.full_performance_chart_fragment, container, false);

        //load ui subView
        loadSubView(v);

        //track screen on GTM
        GBMGeneralTracker.shareInstance();
        GBMGeneralTracker.GTMStrategyPositionPerformanceChartFullScreen();

        return v;
    }

    private void loadSubView(View v){
        mPerformanceLineChart = (GBMLinePerformanceChart) v.findViewById(R.id.performance_line_chart);
        mCloseButton = (ImageButton) v.findViewById(R.id.close_button);
        mTitleFilterTextView = (GBMFundsTextView) v.findViewById(R.id.title_filter_text_view);

        //config actions
        mCloseButton.setOnClickListener(this);

        //configure ui
        mTitleFilterTextView.setText(titleFilter);


        // xVals is passed in both the first and the fourth argument positions.
        mPerformanceLineChart.loadData(xVals, yVals, yFloatVals, xVals, transactions);
        // Notify first, then invalidate at the end, so the chart redraws with the loaded data and
        // the enabled touch, drag and scale settings.
        mPerformanceLineChart.notifyDataSetChanged();
        mPerformanceLineChart.setTouchEnabled(true);
        mPerformanceLineChart.setDragEnabled(true);
        mPerformanceLineChart.setScaleEnabled(true);
        mPerformanceLineChart.invalidate();

    }

    @Override
    public void onClick(View view){
        if (view == mCloseButton){
            // Finishing the activity, rather than popping a fragment, closes the whole full-screen
            // host.
            getActivity().finish();
        }
    }
}
