package mx.com.jalridor.views;

import android.content.Context;
import android.content.res.Resources;

import com.gallavan.webapi.GBMTypes.GBMTransaction;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMTransactionType;

/**
 * View sizes and the status dot of a transaction.
 */
public class GBMViewUtils {

    /**
     * Uses the system display density, so no context is needed.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Green for a completed transaction, red for one that was cancelled, rejected or sent back,
     * and yellow while it is still in process or its status is unknown.
     */
    public static int getStatusTransactionBackground(GBMTransaction.Status status) {
        switch (status.id) {
            case GBMTransactionType.StatusCompleted:
                return R.drawable.status_dot_green;
            case GBMTransactionType.StatusCanceled:
            case GBMTransactionType.StatusRejected:
            case GBMTransactionType.StatusRefunded:
            case GBMTransactionType.StatusReturned:
            case GBMTransactionType.StatusExtemporarilyRefunded:
            case GBMTransactionType.StatusExtemporarilyReturned:
                return R.drawable.status_dot_red;
            default:
                return R.drawable.status_dot_yellow;
        }
    }
}
