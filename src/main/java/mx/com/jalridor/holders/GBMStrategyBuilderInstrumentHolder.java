/*
 * Shows one instrument row: its issue id, its percentage without decimals from a GBMDistribution,
 * and a settings button. setUpView stores the distribution and makes the holder the button's click
 * handler. A later click passes that stored distribution to the listener given through
 * setListener, so clicks reach nothing until setUpView has run and a listener is set.
 */
package mx.com.jalridor.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder.GBMDistribution;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.views.GBMFundsTextView;

/**
 * Item del adapter StrategyBuilderDistributionAdapter, para el item de instrumento.
 */
public class GBMStrategyBuilderInstrumentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface GBMStrategyBuilderInstrumentHolderListener {
        void showSettings(GBMDistribution distribution);
    }

    private GBMStrategyBuilderInstrumentHolderListener mListener;
    private GBMFundsTextView mInstrumentTitleTextView;
    private LinearLayout mInstrumentPercentageLayout;
    private GBMFundsTextView mInstrumentPercentageTextView;
    private ImageButton mSettingsButton;

    /**
     * Replaced on each setUpView, so a click on a reused row reports the item it currently shows.
     */
    private GBMDistribution mDistribution;

    public GBMStrategyBuilderInstrumentHolder(View view) {
        super(view);
        mInstrumentTitleTextView = (GBMFundsTextView) view.findViewById(R.id.instrument_title_text_view);
        mInstrumentPercentageLayout = (LinearLayout) view.findViewById(R.id.instrument_percentage_layout);
        mInstrumentPercentageTextView = (GBMFundsTextView) view.findViewById(R.id.instrument_percentage_text_view);
        mSettingsButton = (ImageButton) view.findViewById(R.id.settings_button);
    }

    public void setUpView(GBMDistribution distribution) {
        mDistribution = distribution;
        mInstrumentTitleTextView.setText(distribution.issueId);
        mInstrumentPercentageTextView.setText(GBMFormats.getPercentageWithoutDecimals(distribution.percentage));
        mSettingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the settings button is handled, and clicks are dropped while no listener is set.
        if (view == mSettingsButton && mListener != null) {
            mListener.showSettings(mDistribution);
        }
    }

    public GBMStrategyBuilderInstrumentHolderListener getListener() {
        return mListener;
    }

    /**
     * setUpView does not set the listener, so the adapter must call this for each holder.
     */
    public void setListener(GBMStrategyBuilderInstrumentHolderListener mListener) {
        this.mListener = mListener;
    }
}
