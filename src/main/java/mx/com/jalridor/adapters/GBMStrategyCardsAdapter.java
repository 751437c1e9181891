/*
 * Supplies strategy cards to an adapter view from its own list of GBMStrategy, and shows a single
 * empty card when that list has no entries. getView inflates a new card each time, sizes it for
 * tall screens, and shows the name with a zero balance. It then fills in the position either at
 * once or after an asynchronous request. loadPosition writes the balance, the gain or loss text
 * and an arrow into the card.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class GBMStrategyCardsAdapter extends ArrayAdapter<GBMStrategy> {
    private static final int MARGIN_LAYOUT = 36;
    private static final float MAX_HEIGHT_SCREEN = 1500;
    private final ArrayList<GBMStrategy> strategies;
    private final LayoutInflater layoutInflater;

    public GBMStrategyCardsAdapter(Context context, ArrayList<GBMStrategy> objects) {
        // The resource id is not used because getView inflates its own layouts, and the base list
        // stays empty; getCount and getItem read strategies instead.
        super(context, -1);
        strategies = objects;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getCount reports 1 for an empty list, so position 0 lands here and gets the empty
        // layout.
        if (strategies.size() == 0) {
            return layoutInflater.inflate(R.layout.empty_strategy_card_layout, parent, false);
        }

        GBMStrategy strategy = strategies.get(position);
        View myView = layoutInflater.inflate(R.layout.strategy_card_layout, parent, false);
        LinearLayout containerLayout = (LinearLayout)myView.findViewById(R.id.container_layout);

        RelativeLayout principalLayout = (RelativeLayout)myView.findViewById(R.id.principal_container_layout);
        GBMFundsTextView nameTextView = (GBMFundsTextView)myView.findViewById(R.id.strategy_name_text_view);
        GBMFundsTextView balanceTextView = (GBMFundsTextView)myView.findViewById(R.id.balance_value_text_view);
        float deviceHeight = GBMUIUtils.getDeviceHeightDP(getContext());
        // Only for screens taller than 1500 as reported by getDeviceHeightDP. For example, a
        // height of 1600 gives a cardHeight of 400, and the container's top margin becomes 1200
        // minus 72 dp in pixels, with 36 on each side.
        if (deviceHeight > MAX_HEIGHT_SCREEN) {
            int cardHeight = (int) (deviceHeight/4);
            principalLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, cardHeight));

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)containerLayout.getLayoutParams();
            layoutParams.setMargins(MARGIN_LAYOUT, (cardHeight*3)-GBMUIUtils.dpToPx(getContext(), 72), MARGIN_LAYOUT, 0);
            containerLayout.setLayoutParams(layoutParams);
        }
        nameTextView.setText(strategy.name);
        // Placeholder until a position is loaded; it stays if the request fails or the position is
        // null.
        balanceTextView.setText("$0");
        balanceTextView.setCurrencyCountry();
        if (strategy.requestPosition) {
            loadPosition(myView, strategy.position);
        } else {
            // After either outcome requestPosition is true, so later getView calls reuse
            // strategy.position instead of asking again; on failure the card keeps its
            // placeholder.
            strategy.getStrategyPosition(GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverHandler() {
                @Override
                public void success() {
                    strategy.requestPosition = true;
                   loadPosition(myView, strategy.position);
                }

                @Override
                public void fail(String reasonFailure, int errorCode, int errorDetail) {
                   strategy.requestPosition = true;
                }
            });
        }

        return myView;
    }

    public void loadPosition(View v, GBMStrategy.Position position) {
        if (position == null) {
            return;
        }
        // The text reads percentage, amount and message, separated by three spaces.
        StringBuffer buffer = new StringBuffer()
                .append(GBMFormats.getPercentageFormat((float) position.plusMinusPercentage))
                .append("   ")
                .append(GBMFormats.getCurrencyFormat(position.plusMinus))
                .append("   ")
                .append(GBMStringUtils.getPlusMinusMessage(position.plusMinus));

        GBMFundsTextView balanceTextView = (GBMFundsTextView)v.findViewById(R.id.balance_value_text_view);
        GBMFundsTextView plusMinusTextView = (GBMFundsTextView)v.findViewById(R.id.plusminus_text_view);
        ImageView arrowImageView = (ImageView)v.findViewById(R.id.arrow_image_view);

        balanceTextView.setText(GBMFormats.getCurrencyFormat(position.currentBalance));
        plusMinusTextView.setText(buffer.toString());
        balanceTextView.setCurrencyCountry();
        // The arrow is rotated only for a loss and never reset, which relies on getView inflating
        // a fresh view for every card.
        if (position.plusMinus < 0) {
            arrowImageView.setRotation(GBMConstants.ROTATED_POSITION);
        }
        arrowImageView.setImageDrawable(GBMUIUtils.setImagePlusMinus(position.plusMinus, getContext()));
    }

    @Override
    public GBMStrategy getItem(int position) {
        if (strategies.size() == 0) {
            // Returns a new empty strategy for the placeholder row rather than reading the empty
            // list.
            return new GBMStrategy();
        }
        return strategies.get(position);
    }

    @Override
    public int getCount() {
        if (strategies.size() == 0) {
            return 1;
        }
        return strategies.size();
    }
}
