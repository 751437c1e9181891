/*
 * Shows one instrument's performance percentage as a page of the instrument detail pager. The
 * constructor keeps the instrument and logs a historical-screen tracking event. onCreateView
 * inflates the layout and passes it to setUpView, which hides the content, starts a dot loader and
 * asks the instrument to fetch its performance. On success the loader gives way to the content and
 * the instrument's percentage is formatted into the text view. On failure only the loader is
 * hidden and the error is shown, so the content stays hidden.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMError;
import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMInstrument;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderIntrumentPerformanceFragment extends GBMBaseFragment{

    private RelativeLayout mMainContainerLayout;
    private GBMFundsTextView mFundPerformanceercentageTextView;
    private GBMInstrument mInstrument;
    private DotProgressBar mDotProgressBar;
    private final static int DOT_INDICATOR_NUMBER = 3;

    /**
     * The tracking event fires each time an instance is constructed, so it counts fragment
     * creations rather than times the page is shown.
     */
    public GBMStrategyBuilderIntrumentPerformanceFragment(GBMInstrument instrument){
        mInstrument = instrument;
        GBMGeneralTracker.shareInstance().GTMStrategyBuilderInstrumentDetailHistoricalScreen(instrument.fundType);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mInstrument across configuration changes, since it arrives
        // only through the constructor and is never written to a Bundle.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_builder_intrument_performance_fragment, container, false);
        setUpView(view);


        return view;
    }

    public void setUpView(View view)
    {
        mMainContainerLayout = (RelativeLayout) view.findViewById(R.id.main_container_layout);
        mFundPerformanceercentageTextView = (GBMFundsTextView) view.findViewById(R.id.fund_performance_percentage_text_view);
        mDotProgressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);

        // Content starts hidden so no empty percentage appears before the request answers.
        mMainContainerLayout.setVisibility(View.GONE);
        mDotProgressBar.setVisibility(View.VISIBLE);

        mDotProgressBar.setStartColor(getContext().getResources().getColor(R.color.dot_indicator_start_color));
        mDotProgressBar.setEndColor(getContext().getResources().getColor(R.color.dot_indicator_end_color));

        mDotProgressBar.setAnimationTime(700);
        // DOT_INDICATOR_NUMBER sets the loader to three dots.
        mDotProgressBar.setDotAmount(DOT_INDICATOR_NUMBER);

        // Both callbacks touch the views found above, so this request must start only after
        // setUpView has assigned them.
        mInstrument.getInstrumentPerformance(new GBMResponse.serverObjectHandler() {
            @Override
            public void success(Object response) {

                mDotProgressBar.setVisibility(View.GONE);
                mMainContainerLayout.setVisibility(View.VISIBLE);
                // The response argument is ignored: the value shown is read from the instrument's
                // own percentage field and formatted without a percent symbol.
                mFundPerformanceercentageTextView.setText(GBMFormats.getPercentageFormatWithOutSymbol(mInstrument.percentage));
            }

            @Override
            public void fail(GBMError error) {
                mDotProgressBar.setVisibility(View.GONE);
                showError(error);
            }
        });
    }

}
