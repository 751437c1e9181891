package mx.com.jalridor.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Screen metrics, unit conversions and small view helpers. Sizes are in pixels unless the name
 * says dp.
 */
public class GBMUIUtils {

    /**
     * Height of the system status bar, or 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDeviceHeightDP(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel; negative values keep their sign.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * The whole text becomes a link that calls the listener. The TextView that shows it needs
     * makeLinksFocusable for the tap to arrive.
     */
    public static SpannableString makeLinkSpan(String text, final View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    public static void makeLinksFocusable(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the dialer with the call center number; the user places the call.
     */
    public static void callCallCenter(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(GBMConstants.CALL_CENTER));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only views whose layout params have margins are changed.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Both icons point up: callers rotate the view 180 degrees for a loss. A gain (or zero) is
     * green and a loss is red.
     */
    public static Drawable setImagePlusMinus(double plusMinus, Context context) {
        if (plusMinus < 0) {
            return ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_loss);
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_arrow_up_gain);
    }
}
