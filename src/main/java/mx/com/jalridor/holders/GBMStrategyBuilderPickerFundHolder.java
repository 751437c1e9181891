/*
 * Drives the footer row of strategy building from the total percentage in the shared
 * GBMStrategyBuilder: the total decides whether an info text, an add-fund area and a
 * create-strategy button are shown, hidden or enabled. setUpView first resets every view to its
 * starting state, then applies the total. Clicks on the add area or the button go to the listener
 * given through setListener.
 */
package mx.com.jalridor.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.jalridor.R;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderPickerFundHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface GBMStrategyBuilderPickerFundListener {
        void createStrategy();
        void addFund();
    }

    private GBMStrategyBuilderPickerFundListener mListener;

    private GBMFundsTextView mInfoTextView;
    private RelativeLayout mAddFundContainerLayout;
    private Button mCreateStrategyButton;

    public GBMStrategyBuilderPickerFundHolder(View view) {
        super(view);

        mInfoTextView = (GBMFundsTextView) view.findViewById(R.id.info_text_view);
        mAddFundContainerLayout = (RelativeLayout) view.findViewById(R.id.add_fund_container_layout);
        mCreateStrategyButton = (Button) view.findViewById(R.id.create_strategy_button);
    }

    public void setUpView() {

        // Resetting first matters for reused rows: a row that was at 100 percent would otherwise
        // keep its hidden add area and enabled button.
        initStateViews();

        // Cases by total: 40 hides only the info text; exactly 100 also hides the add area and
        // enables a blue create button; 0, or any value outside 0 to 100, keeps the reset state
        // with a grey, disabled button.
        if (GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution() > 0 &&
                GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution() < 100) {
            mInfoTextView.setVisibility(View.GONE);
        } else if (GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution() == 100) {
            mInfoTextView.setVisibility(View.GONE);

            mAddFundContainerLayout.setVisibility(View.GONE);

            mCreateStrategyButton.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.blue_funds));
            mCreateStrategyButton.setEnabled(true);
        }

        // Both listeners are set again on every call, and the holder handles both clicks itself.
        mAddFundContainerLayout.setOnClickListener(this);
        mCreateStrategyButton.setOnClickListener(this);
    }

    /**
     * Half of the device height left after the status bar and the default action bar height.
     */
    private int getHeightHolder() {
        int topBarSize = (int) (GBMUIUtils.getStatusBarHeight(itemView.getContext()) + itemView.getContext().getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        return (GBMUIUtils.getDeviceHeight(itemView.getContext()) - topBarSize) / 2;
    }

    private void initStateViews() {
        mInfoTextView.setVisibility(View.VISIBLE);

        mAddFundContainerLayout.setVisibility(View.VISIBLE);

        mCreateStrategyButton.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.slate_gray_light));
        mCreateStrategyButton.setEnabled(false);

        // Only an empty distribution grows the row to half the screen.
        if (GBMStrategyBuilder.sharedInstance().getTotalPercentageDistribution() == 0) {
            itemView.setMinimumHeight(getHeightHolder());
            itemView.requestLayout();
        } else {
            // Set back to 0 so a reused row that was once empty shrinks to its content.
            itemView.setMinimumHeight(0);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch drops the click when no listener is set.
        if (view == mAddFundContainerLayout) {
            if (mListener != null)
                mListener.addFund();
        } else if (view == mCreateStrategyButton) {
            if (mListener != null)
                mListener.createStrategy();
        }
    }

    public GBMStrategyBuilderPickerFundListener getListener() {
        return mListener;
    }

    public void setListener(GBMStrategyBuilderPickerFundListener mListener) {
        this.mListener = mListener;
    }
}
