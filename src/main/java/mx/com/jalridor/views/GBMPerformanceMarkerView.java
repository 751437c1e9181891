/*
 * Chart marker that, for a highlighted entry, shows the entry's value as currency, along with
 * deposit and withdrawal counts and amounts from any transaction whose short-formatted operation
 * date equals the entry's x label. refreshContent fills those texts, then picks which arrow to
 * show and where to put it. It stores x and y offset multipliers in fields that getXOffset and
 * getYOffset read later to place the marker, so refreshContent must run for an entry before its
 * offsets are requested.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMTypes.GBMTransaction;

import java.util.ArrayList;

import mx.com.belratix.coreview.charts.lib.components.MarkerView;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;

public class GBMPerformanceMarkerView extends MarkerView {
	private Context context;
	private ArrayList<String> xVals = new ArrayList<String>();
	private float yMaxValue = 0;
	private ArrayList<GBMTransaction> transactions = new ArrayList<>();

	/**
	 * Entry x index from the last refreshContent call, compared against the label count to choose
	 * the arrow's side.
	 */
	private int index = 0;
	/**
	 * Divisor of the marker width in getXOffset: 2 centers the marker on the point, 8 shifts it
	 * left by only an eighth of its width, and 1.12 shifts it left by most of its width.
	 */
	private float xOffsetMultiplier = 0;
	/**
	 * Divisor of the marker height in getYOffset: 1 puts the marker fully above the point, and 1.5
	 * raises it by two thirds of its height.
	 */
	private float yOffsetMultiplier = 0;

	/**
	 * These lookups are field initializers, which Java runs right after super(context,
	 * layoutResource) returns and before the constructor body.
	 */
	private GBMFundsTextView depositsTextVuew = (GBMFundsTextView) findViewById(R.id.deposits_text_view);
	private GBMFundsTextView depositsValueTextVuew = (GBMFundsTextView) findViewById(R.id.deposits_value_text_view);
	private GBMFundsTextView withdrawalTextVuew = (GBMFundsTextView) findViewById(R.id.withdrawal_text_view);
	private GBMFundsTextView withdrawalValueTextVuew = (GBMFundsTextView) findViewById(R.id.withdrawal_value_text_view);
	private GBMFundsTextView totalValueTextVuew = (GBMFundsTextView) findViewById(R.id.total_value_text_view);
	private LinearLayout mMainContainer = (LinearLayout) findViewById(R.id.main_container);
	private ImageView mArrowUpImageView = (ImageView) findViewById(R.id.arrow_up_image_view);
	private ImageView mArrowDownImageView = (ImageView) findViewById(R.id.arrow_down_image_view);

	public GBMPerformanceMarkerView(Context context, int layoutResource, ArrayList xVals, float yMax, ArrayList transactions) {
		super(context, layoutResource);
		this.context = context;
		this.xVals = xVals;
		this.yMaxValue = yMax;
		this.transactions = transactions;
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		index = e.getXIndex();
		String date = xVals.get(e.getXIndex());
		totalValueTextVuew.setText(GBMFormats.getCurrencyFormat(e.getVal()));
		// Zero placeholders stay visible when no transaction matches the entry's date.
		depositsTextVuew.setText("Depósitos: " + "0");
		depositsValueTextVuew.setText(GBMFormats.getCurrencyFormat(0.0));
		withdrawalTextVuew.setText("Retiros: " + "0");
		withdrawalValueTextVuew.setText(GBMFormats.getCurrencyFormat(0.0));
		totalValueTextVuew.setCurrencyCountry();
		depositsValueTextVuew.setCurrencyCountry();
		withdrawalValueTextVuew.setCurrencyCountry();

		// There is no break, so when several transactions share the date, the last one in the list
		// sets the texts.
		for (GBMTransaction transaction : transactions) {
			if (GBMCalendarUtils.formatShortDateFromString(transaction.operationDate).equals(date)) {
				depositsTextVuew.setText("Depósitos: " + transaction.depositsQuantity);
				depositsValueTextVuew.setText(GBMFormats.getCurrencyFormat(transaction.depositAmount));
				withdrawalTextVuew.setText("Retiros: " + transaction.withdrawalsQuantity);
				withdrawalValueTextVuew.setText(GBMFormats.getCurrencyFormat(transaction.withdrawalAmount));
			}
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mArrowDownImageView.getLayoutParams();
		// Density is rounded to a whole number, e.g. 2.75 becomes 3, making the arrow margins
		// below -60 and -90 px, while the fixed side margins of 20 stay raw pixels.
		int convertDps = Math.round(getResources().getDisplayMetrics().density);
		int arrowUpMargin = -20 * convertDps;
		int arrowDownMargin = -30 * convertDps;
		yOffsetMultiplier = 1;
		// Same as e.getVal() >= yMaxValue / 2: with yMaxValue 100, a value of 60 gives 30 >= 25
		// and shows the up arrow, while 40 gives 20 < 25 and shows the down arrow. A non-positive
		// maximum always takes the down-arrow branch.
		if (yMaxValue > 0 && e.getVal() / 2 >= yMaxValue / 2 - yMaxValue / 4) {
			mArrowDownImageView.setVisibility(View.GONE);
			mArrowUpImageView.setVisibility(View.VISIBLE);
			yOffsetMultiplier = 1.5f;
			// The first two indexes anchor the arrow on the left and keep most of the marker to
			// the right of the point.
			if (index < 2) {
				xOffsetMultiplier = 8;
				layoutParams.gravity = Gravity.LEFT;
				layoutParams.setMargins(20, 0, 0, arrowUpMargin);
				mArrowUpImageView.setLayoutParams(layoutParams);
			} else if (index > xVals.size() - 2) {
				// Only the last index satisfies index > size - 2: with 10 labels, index 9 goes
				// right while index 8 stays centered.
				xOffsetMultiplier = 1.12f;
				layoutParams.gravity = Gravity.RIGHT;
				layoutParams.setMargins(0, 0, 20, arrowUpMargin);
				mArrowUpImageView.setLayoutParams(layoutParams);
			} else {

				xOffsetMultiplier = 2;
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.setMargins(0, 0, 0, arrowUpMargin);
				mArrowUpImageView.setLayoutParams(layoutParams);
			}
		} else {
			mArrowDownImageView.setVisibility(View.VISIBLE);
			mArrowUpImageView.setVisibility(View.GONE);
			if (index < 2) {
				xOffsetMultiplier = 8;
				layoutParams.gravity = Gravity.LEFT;
				layoutParams.setMargins(20, arrowDownMargin, 0, 0);
				mArrowDownImageView.setLayoutParams(layoutParams);
			} else if (index > xVals.size() - 2) {
				xOffsetMultiplier = 1.12f;
				layoutParams.gravity = Gravity.RIGHT;
				layoutParams.setMargins(0, arrowDownMargin, 20, 0);
				mArrowDownImageView.setLayoutParams(layoutParams);
			} else {

				xOffsetMultiplier = 2;
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.setMargins(0, arrowDownMargin, 0, 0);
				mArrowDownImageView.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public int getXOffset(float xpos) {
		// Starts a property animation moving the view toward xpos, then returns the offset derived
		// from the multiplier chosen in refreshContent.
		animate().x(xpos);
		return (int) (-getWidth() / xOffsetMultiplier);
	}

	@Override
	public int getYOffset(float ypos) {
		// Same pattern as getXOffset, using the vertical multiplier.
		animate().y(ypos);
		return (int) (-getHeight() / yOffsetMultiplier);
	}
}
