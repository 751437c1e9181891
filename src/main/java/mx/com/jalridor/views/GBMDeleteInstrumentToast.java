package mx.com.jalridor.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.jalridor.R;

/**
 * Bar at the bottom of the screen that says a fund was removed from the strategy and offers to
 * undo it. It removes itself after a few seconds or after the undo.
 */
public class GBMDeleteInstrumentToast extends LinearLayout {

    private static final int SHOW_TIME = 4000;

    private final int layoutID = R.layout.delete_instrument_toast;

    private GBMStrategyBuilder.GBMDistribution distribution;
    private GBMDeleteInstrumentToastListener listener;

    public interface GBMDeleteInstrumentToastListener {
        void undoDleteDistribution();
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public GBMDeleteInstrumentToast(Context context, GBMStrategyBuilder.GBMDistribution distribution, GBMDeleteInstrumentToastListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.dark_gray_color));
        int padding = GBMViewUtils.dpToPx(16);
        setPadding(padding, GBMViewUtils.dpToPx(8), padding, GBMViewUtils.dpToPx(8));
        // Touches on the bar must not reach the list below it.
        setClickable(true);
        LayoutInflater.from(context).inflate(layoutID, this, true);
        this.distribution = distribution;
        this.listener = listener;

        GBMFundsTextView messageTextView = (GBMFundsTextView) findViewById(R.id.delete_instrument_toast_message_text_view);
        messageTextView.setText(context.getString(R.string.delete_instrument_toast_message, distribution.issueId));

        GBMFundsTextView undoTextView = (GBMFundsTextView) findViewById(R.id.delete_instrument_toast_undo_text_view);
        undoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });
    }

    /**
     * Full width at the bottom of the RelativeLayout it is added to.
     */
    public void configLayoutParameters() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * The distribution goes back into the shared builder before the listener reloads the list.
     */
    private void undo() {
        removeCallbacks(hideRunnable);
        GBMStrategyBuilder.sharedInstance().undoDeleteDistribution(distribution);
        if (listener != null) {
            listener.undoDleteDistribution();
        }
        hide();
    }

    private void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
