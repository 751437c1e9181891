/*
 * Shows a RecyclerView list of strategies, each cell holding the strategy name, current balance, a
 * plus/minus line and an arrow. Binding draws a cell at once from the strategy's cached position
 * when it has already been fetched. Otherwise the cell is reset and the position is requested for
 * the shared user account's current contract, and the cell is filled when the reply arrives. Both
 * paths end in loadPosition, which relies on the context captured when holders are inflated. Taps
 * are passed to an optional listener as the holder's layout position.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMUserAccount;

import java.util.ArrayList;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyCellAdapter extends RecyclerView.Adapter<GBMStrategyCellAdapter.GBMStrategyHolder> {

    /**
     * Held by reference as given to the constructor, so getItemCount and onBindViewHolder always
     * read the caller's current list.
     */
    private ArrayList<GBMStrategy> strategies;
    private GBMStrategyCellAdapterLister listener;
    /**
     * Set each time a holder is created and read by loadPosition to build the arrow drawable, so
     * loadPosition only works after onCreateViewHolder has run at least once.
     */
    Context context;

    public GBMStrategyCellAdapter(ArrayList<GBMStrategy> strategies) {
        this.strategies = strategies;
    }

    @Override
    public GBMStrategyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.strategy_cell_layout, parent, false);
        context = parent.getContext();
        return new GBMStrategyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GBMStrategyHolder holder, final int position) {
        // position must be a valid index into strategies, because get throws otherwise.
        final GBMStrategy strategy = strategies.get(position);
        holder.mStrategyNameTextView.setText(strategy.name);
        // Holders are recycled, so the balance, plus/minus and arrow are reset before the position
        // arrives. Otherwise the previous strategy's would show.
        holder.mBalanceValueTextView.setText("$0");
        holder.mBalanceValueTextView.setCurrencyCountry();
        holder.mPlusMinusTextView.setText("");
        holder.mArrowImage.setImageDrawable(null);
        // requestPosition becomes true once a fetch succeeds, and from then on binding reuses
        // strategy.position without asking the server again.
        if (strategy.requestPosition) {
            loadPosition(holder,strategy.position);

        } else {
            // Position not loaded yet: request it and fill the cell when it arrives
            strategy.getStrategyPosition(GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverHandler() {
                @Override
                public void success() {
                    // Set before filling the cell so any rebind skips the request. A cell
                    // recycled meanwhile for another row is left to that row.
                    strategy.requestPosition = true;
                    if (holder.getAdapterPosition() == position) {
                        loadPosition(holder,strategy.position);
                    }
                }

                @Override
                public void fail(String message, int code, int extra) {

                }
            });
        }
    }

    /**
     * Formats a position into the cell. A null position returns before any view changes, leaving
     * whatever the bind reset put there. The plus/minus line is the percentage, the currency
     * amount and the plus/minus message, separated by three spaces each.
     */
    public void loadPosition(GBMStrategyHolder holder, GBMStrategy.Position position) {
        StringBuffer positionText = new StringBuffer();
        if (position == null) return;
        positionText.append(GBMFormats.getPercentageFormat(
            	(float) position.plusMinusPercentage))
            .append("   ")
            .append(GBMFormats.getCurrencyFormat(position.plusMinus))
            .append("   ")
            .append(GBMStringUtils.getPlusMinusMessage(position.plusMinus));

        holder.mBalanceValueTextView.setText(GBMFormats.getCurrencyFormat(position.currentBalance));
        holder.mPlusMinusTextView.setText(positionText.toString());

        holder.mBalanceValueTextView.setCurrencyCountry();

        // A negative plusMinus turns the arrow 180 degrees; zero or positive turns it back.
        if (position.plusMinus < 0) {
            holder.mArrowImage.setRotation(GBMConstants.ROTATED_POSITION);
        } else {
            holder.mArrowImage.setRotation(GBMConstants.INITIAL_POSITION);
        }

        // GBMUIUtils picks the drawable from the sign of plusMinus and needs the stored context.
        // For example, a plusMinus of -150 gets the rotated arrow and a sign-based image.
        holder.mArrowImage.setImageDrawable(GBMUIUtils.setImagePlusMinus(position.plusMinus, context));


    }

    @Override
    public int getItemCount() {
        return this.strategies.size();
    }

    /**
     * Callback for cell taps; the int is the tapped row's layout position.
     */
    public interface GBMStrategyCellAdapterLister {
        void selectItem(int position);
    }

    public GBMStrategyCellAdapterLister getListener() {
        return listener;
    }

    public void setListener(GBMStrategyCellAdapterLister listener) {
        this.listener = listener;
    }

    /**
     * Not static so that onClick can reach the adapter's current listener field.
     */
    public class GBMStrategyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mStrategyNameTextView;
        public GBMFundsTextView mPlusminusTextView;
        public GBMFundsTextView mBalanceValueTextView;
        public GBMFundsTextView mPlusMinusTextView;
        public ImageView mArrowImage;

        public GBMStrategyHolder(View view) {
            super(view);
            this.mStrategyNameTextView = (GBMFundsTextView) view.findViewById(R.id.strategy_name_text_view);
            this.mPlusminusTextView = (GBMFundsTextView) view.findViewById(R.id.plusminus_text_view);
            this.mBalanceValueTextView = (GBMFundsTextView) view.findViewById(R.id.balance_value_text_view);
            this.mPlusMinusTextView = (GBMFundsTextView) view.findViewById(R.id.plusminus_text_view);

            this.mArrowImage = (ImageView) view.findViewById(R.id.arrow_image_view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The listener is read at tap time, so setting it after holders exist still takes
                // effect. With no listener, taps are ignored.
                listener.selectItem(getLayoutPosition());
            }
        }
    }
}
