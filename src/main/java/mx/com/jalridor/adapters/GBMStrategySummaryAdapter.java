/*
 * Fills a RecyclerView with a strategy screen: a summary card for a GBMStrategy (a petty-cash
 * layout when isPettyCash is set), a header row, GBMTransaction rows, and loader or empty rows
 * marked by the strings "separator", "loader" and "empty". getItemViewType maps each list item to
 * a view-type constant, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder writes the item's values into that holder. Taps go through the static
 * clickListener: summary CLABE taps report -1 and transaction taps report their adapter position
 * minus 2. The public fields transactionCount and animateSummary, set by the caller, control the
 * header text and whether summary views animate on bind.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMTypes.GBMTransaction;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.List;
import java.util.Objects;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.holders.GBMLoaderHolder;
import mx.com.jalridor.objects.RecyclerViewClickListener;
import mx.com.jalridor.uiutils.GBMAnimations;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.utils.GBMTransactionType;
import mx.com.jalridor.views.GBMFundsTextView;
import mx.com.jalridor.views.GBMViewUtils;

public class GBMStrategySummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private static int SUMMARY_TYPE = 0;
    private static int TRANSACTION_TYPE = 1;
    private static int TRANSACTION_HEADER_TYPE = 2;
    /**
     * LOADING_TYPE builds a GBMLoadingHolder from activity_indicator_cell, the same as the
     * fallback branch in onCreateViewHolder. LOADER_TYPE, returned for the "loader" tag, builds a
     * GBMLoaderHolder from loader_holder.
     */
    private static int LOADING_TYPE = 3;
    private static int PETTY_CASH_SUMMARY_TYPE = 4;
    private static int EMPTY_TRANSACTIONS = 5;
    private static int LOADER_TYPE = 6;

    // Row Items
    private List<Objects> items;
    /**
     * Set from the parent in every onCreateViewHolder call and read by the petty-cash bind for the
     * plus/minus icon. This works because a holder is always created before it is bound.
     */
    private Context context;

    /**
     * Only the header bind reads this. Above 1 it goes into the title text; otherwise the header
     * keeps whatever text it already had.
     */
    public int transactionCount = 0;
    /**
     * While this is false, every bind of a summary card replays its entry animations. The adapter
     * never sets it, so the caller must turn it true to stop the replays.
     */
    public boolean animateSummary = false;
    public boolean endLoad = false;

    /**
     * Static, so one listener serves every adapter instance and every holder. It must be set
     * before any tap reaches the holders' onClick.
     */
    public static RecyclerViewClickListener clickListener;
    public GBMStrategySummaryAdapterClipBoardListener clipBoardListener;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up once the
     * adapter is notified.
     */
    public GBMStrategySummaryAdapter(List<Objects> items) {
        this.items = items;
    }

    /**
     * Holds the standard summary card's views, forces most of them fully opaque at creation, and
     * listens for taps on the CLABE view only.
     */
    public static class GBMSummaryHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mCLABETextView;
        public GBMFundsTextView mTitleStrategyTextView;
        public GBMFundsTextView mContributionsValueTextview;
        public GBMFundsTextView mPlusMinusValueTextView;
        public GBMFundsTextView mPlusMinusPerTextView;
        public GBMFundsTextView mPlusMinusTitleTextView;
        public GBMFundsTextView mBalanceValueTextview;
        public GBMFundsTextView mBalanceDateTextview;

        GBMSummaryHoler(View v) {
            super(v);

            mCLABETextView = v.findViewById(R.id.clebe_text_view);
            mTitleStrategyTextView = v.findViewById(R.id.title_strategy_text_view);
            mContributionsValueTextview = v.findViewById(R.id.contributions_value_text_view);
            mPlusMinusValueTextView = v.findViewById(R.id.plus_minus_value_text_view);
            mPlusMinusPerTextView = v.findViewById(R.id.plus_minus_per_text_view);
            mPlusMinusTitleTextView = v.findViewById(R.id.plus_minus_title_text_view);
            mBalanceValueTextview = v.findViewById(R.id.balance_value_text_view);
            mBalanceDateTextview = v.findViewById(R.id.balance_date_text_view);

            // Forced fully opaque whatever alpha the inflated layout gives them;
            // mPlusMinusTitleTextView is the one view found above that is left out.
            mCLABETextView.setAlpha(1);
            mTitleStrategyTextView.setAlpha(1);
            mContributionsValueTextview.setAlpha(1);
            mPlusMinusValueTextView.setAlpha(1);
            mPlusMinusPerTextView.setAlpha(1);
            mBalanceValueTextview.setAlpha(1);
            mBalanceDateTextview.setAlpha(1);


            mCLABETextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v == mCLABETextView) {
                // -1 is never a list index, so the listener can tell a CLABE tap apart from a
                // transaction tap, which passes its adapter position minus 2.
                clickListener.recyclerViewListClicked(v, -1);
            }
        }
    }

    /**
     * Holds the petty-cash summary card's views, including an arrow image whose rotation follows
     * the sign of the plus/minus amount.
     */
    public static class GBMPettyCashSummaryHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mCLABETextView;
        public GBMFundsTextView mPlusMinusValueTextView;
        public GBMFundsTextView mBalanceValueTextview;
        public GBMFundsTextView mBalanceDateTextview;
        public ImageView mPlusMinusImageView;

        GBMPettyCashSummaryHoler(View v) {
            super(v);
            mCLABETextView = v.findViewById(R.id.clebe_text_view);
            mPlusMinusValueTextView = v.findViewById(R.id.plus_minus_text_view);
            mBalanceValueTextview = v.findViewById(R.id.balance_value_text_view);
            mBalanceDateTextview = v.findViewById(R.id.balance_date_text_view);
            mPlusMinusImageView = v.findViewById(R.id.plusminus_image_view);

            mCLABETextView.setAlpha(1);
            mPlusMinusValueTextView.setAlpha(1);
            mBalanceValueTextview.setAlpha(1);
            mBalanceDateTextview.setAlpha(1);

            mCLABETextView.setOnClickListener(this);
            // The row and the three value views also route taps here, but onClick forwards only
            // the CLABE view, so those other taps go no further.
            v.setOnClickListener(this);
            mPlusMinusValueTextView.setOnClickListener(this);
            mBalanceValueTextview.setOnClickListener(this);
            mBalanceDateTextview.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v == mCLABETextView) {
                clickListener.recyclerViewListClicked(v, -1);
            }
        }
    }

    /**
     * Holds one transaction row; the whole row is the tap target.
     */
    public static class GBMTransactionHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mTransactionTypeImage;
        public GBMFundsTextView mTitleTransaction;
        public GBMFundsTextView mAmountTransaction;
        public GBMFundsTextView mDateTransaction;
        public View mIndicatorView;

        GBMTransactionHoler(View v) {
            super(v);
            mTransactionTypeImage = v.findViewById(R.id.transaction_image_view);
            mTitleTransaction = v.findViewById(R.id.transaction_title_text_view);
            mAmountTransaction = v.findViewById(R.id.transaction_amount_tex_tview);
            mDateTransaction = v.findViewById(R.id.transaction_date_text_view);
            mIndicatorView = v.findViewById(R.id.indicator_view);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Turns the adapter position into a transaction index by dropping two leading rows, so
            // position 2 reports 0 and position 5 reports 3. Changing the number of rows ahead of
            // the transactions shifts every reported index.
            clickListener.recyclerViewListClicked(v, this.getAdapterPosition() - 2);
        }
    }

    public static class GBMTransactionHeaderHolder extends RecyclerView.ViewHolder {
        public GBMFundsTextView mHeaderTitleTextView;

        GBMTransactionHeaderHolder(View v) {
            super(v);
            mHeaderTitleTextView = v.findViewById(R.id.header_title_textview);
        }

    }

    /**
     * Holder for the "empty" row; onBindViewHolder writes nothing into it.
     */
    public static class GBMEmptyTransactionsHolder extends RecyclerView.ViewHolder {

        GBMEmptyTransactionsHolder(View v) {
            super(v);
        }
    }

    /**
     * Holder for an animated dot progress bar, which onBindViewHolder configures on every bind.
     */
    public static class GBMLoadingHolder extends RecyclerView.ViewHolder {
        public DotProgressBar mDotProgressBar;

        GBMLoadingHolder(View v) {
            super(v);
            mDotProgressBar = v.findViewById(R.id.dot_progress_bar);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        View view;

        // Every branch inflates with attachToRoot false, because RecyclerView attaches the row
        // itself.
        if (viewType == SUMMARY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_summary_card, parent, false);
            viewHolder = new GBMStrategySummaryAdapter.GBMSummaryHoler(view);

        } else if (viewType == PETTY_CASH_SUMMARY_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.petty_cash_summary_card, parent, false);
            viewHolder = new GBMPettyCashSummaryHoler(view);

        } else if (viewType == TRANSACTION_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_transaction_card, parent, false);
            viewHolder = new GBMStrategySummaryAdapter.GBMTransactionHoler(view);

        } else if (viewType == TRANSACTION_HEADER_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_header_transaction, parent, false);
            viewHolder = new GBMStrategySummaryAdapter.GBMTransactionHeaderHolder(view);

        } else if (viewType == LOADING_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_indicator_cell, parent, false);
            viewHolder = new GBMStrategySummaryAdapter.GBMLoadingHolder(view);

        } else if (viewType == EMPTY_TRANSACTIONS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_transactions_layout, parent, false);
            viewHolder = new GBMStrategySummaryAdapter.GBMEmptyTransactionsHolder(view);
        } else if (viewType == LOADER_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loader_holder, parent, false);
            viewHolder = new GBMLoaderHolder(view);
        } else {
            // An unknown view type falls back to the same indicator cell and holder as
            // LOADING_TYPE.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_indicator_cell, parent, false);
            viewHolder = new GBMStrategySummaryAdapter.GBMLoadingHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Strategy and transaction rows are chosen by the item's class, but loading and header
        // rows by the holder's class. A String item therefore reaches the later branches only
        // through the holder that getItemViewType made for it.
        Object object = this.items.get(position);

        if (object instanceof GBMStrategy) {

            GBMStrategy strategy = (GBMStrategy) object;

            if (strategy.isPettyCash) {

                // This cast matches because getItemViewType returns PETTY_CASH_SUMMARY_TYPE on the
                // same isPettyCash test.
                GBMPettyCashSummaryHoler summaryHoler = (GBMPettyCashSummaryHoler) viewHolder;
                String plusMinus = "";
                // Without a position, the value views are not written and keep their previous
                // text, which may come from a recycled card.
                if (strategy.position != null) {

                    // Percentage, currency amount and plus/minus message go into one string, with
                    // runs of spaces between them.
                    plusMinus = String.format("%s     %s    %s", GBMFormats.getPercentageFormat((float) strategy.position.plusMinusPercentage), GBMFormats.getCurrencyFormat(strategy.position.plusMinus), GBMStringUtils.getPlusMinusMessage(strategy.position.plusMinus));
                    summaryHoler.mPlusMinusValueTextView.setText(plusMinus);
                    summaryHoler.mBalanceValueTextview.setText(GBMFormats.getCurrencyFormat(strategy.position.currentBalance));
                    summaryHoler.mBalanceValueTextview.setCurrencyCountry();

                    summaryHoler.mPlusMinusImageView.setImageDrawable(GBMUIUtils.setImagePlusMinus(strategy.position.plusMinus, context));

                    // Both branches set the rotation, so a recycled view never keeps an old angle.
                    // A plusMinus of 0 counts as non-negative and gets INITIAL_POSITION.
                    if (strategy.position.plusMinus < 0) {
                        summaryHoler.mPlusMinusImageView.setRotation(GBMConstants.ROTATED_POSITION);
                    } else {
                        summaryHoler.mPlusMinusImageView.setRotation(GBMConstants.INITIAL_POSITION);
                    }
                }

                // CLABE is dereferenced, so it must not be null. When it is empty, the view keeps
                // whatever text it already shows.
                if (strategy.CLABE.length() > 0) {
                    summaryHoler.mCLABETextView.setText(String.format("CLABE. %s", strategy.CLABE));
                }

                // The date comes from GBMCalendarUtils.currentDateSummary(), not from the strategy
                // or its position.
                summaryHoler.mBalanceDateTextview.setText(GBMCalendarUtils.currentDateSummary());

                // Animations
                if (!animateSummary) {
                    // This runs on every bind while animateSummary is false, so scrolling the card
                    // back into view replays it. The date fades in while the values bounce down.
                    GBMAnimations.animateView(summaryHoler.mCLABETextView, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mPlusMinusValueTextView, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mBalanceValueTextview, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mBalanceDateTextview, Techniques.FadeIn);
                }
            } else {
                // Same steps as the petty-cash branch, but with separate views for contribution,
                // plus/minus amount, percentage and title instead of one combined string.
                GBMSummaryHoler summaryHoler = (GBMSummaryHoler) viewHolder;
                summaryHoler.mTitleStrategyTextView.setText(strategy.name);

                if (strategy.position != null) {
                    summaryHoler.mContributionsValueTextview.setText(GBMFormats.getCurrencyFormat(strategy.position.initialBalance));
                    summaryHoler.mPlusMinusValueTextView.setText(GBMFormats.getCurrencyFormat(strategy.position.plusMinus));
                    summaryHoler.mPlusMinusPerTextView.setText(GBMFormats.getPercentageFormat((float) strategy.position.plusMinusPercentage));
                    summaryHoler.mBalanceValueTextview.setText(GBMFormats.getCurrencyFormat(strategy.position.currentBalance));
                    summaryHoler.mPlusMinusTitleTextView.setText(GBMStringUtils.getPlusMinusMessage(strategy.position.plusMinus));

                    summaryHoler.mContributionsValueTextview.setCurrencyCountry();
                    summaryHoler.mPlusMinusValueTextView.setCurrencyCountry();
                    summaryHoler.mBalanceValueTextview.setCurrencyCountry();
                }

                if (strategy.CLABE.length() > 0) {
                    summaryHoler.mCLABETextView.setText(String.format("CLABE. %s", strategy.CLABE));
                }

                summaryHoler.mBalanceDateTextview.setText(GBMCalendarUtils.currentDateSummary());

                // Animations
                if (!animateSummary) {
                    GBMAnimations.animateView(summaryHoler.mCLABETextView, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mTitleStrategyTextView, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mContributionsValueTextview, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mPlusMinusValueTextView, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mPlusMinusPerTextView, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mBalanceValueTextview, Techniques.BounceInDown);
                    GBMAnimations.animateView(summaryHoler.mBalanceDateTextview, Techniques.FadeIn);
                }
            }

        } else if (object instanceof GBMTransaction) {

            // The cast matches because getItemViewType gives TRANSACTION_TYPE to every
            // GBMTransaction.
            GBMTransactionHoler transactionHoler = (GBMTransactionHoler) viewHolder;
            GBMTransaction transaction = (GBMTransaction) object;
            // transaction.type must be non-null: its name is the row title, and its id picks the
            // icon below.
            transactionHoler.mTitleTransaction.setText(transaction.type.name);
            transactionHoler.mAmountTransaction.setText(GBMFormats.getCurrencyFormat(transaction.amount));
            transactionHoler.mAmountTransaction.setCurrencyCountry();

            // The default date text is one line holding the operation and settlement dates. The
            // withdrawal case below replaces both this value and the text.
            String settlementDate = GBMCalendarUtils.formatDateFromString(transaction.settlementDate);
            String dateTransaction = String.format("Inicio %s   Liquidación %s",
                    GBMCalendarUtils.formatDateFromString(transaction.operationDate),
                    settlementDate);


            // Transaction type ids: 1 deposit, 2 withdrawal, 5 transfer. The icon is shown again
            // first, since a recycled row may have hidden it.
            transactionHoler.mTransactionTypeImage.setVisibility(View.VISIBLE);
            switch (transaction.type.id) {

                case GBMTransactionType.TransactionTypeDeposit:
                    transactionHoler.mTransactionTypeImage.setImageResource(R.drawable.ic_depsito);
                    break;

                case GBMTransactionType.TransactionTypeWithdrawal:
                    transactionHoler.mTransactionTypeImage.setImageResource(R.drawable.ic_retiro);
                    // A withdrawal prefers the SPEI date over settlementDate, formats it with a
                    // date-and-time pattern, and moves Liquidación to a second line.
                    settlementDate = transaction.settlementDate;
                    if (transaction.spei != null) {
                        settlementDate = transaction.spei.date;
                    }
                    settlementDate = GBMCalendarUtils.formatDateFromStringWithFormat(settlementDate, "dd/MM/yyyy HH:mm:ss");
                    dateTransaction = String.format("Inicio %s\nLiquidación %s",
                            GBMCalendarUtils.formatDateFromString(transaction.operationDate),
                            settlementDate);
                    break;

                case GBMTransactionType.TransactionTypeTransfer:
                    transactionHoler.mTransactionTypeImage.setImageResource(R.drawable.ic_transferencia);
                    break;

                default:
                    // INVISIBLE rather than GONE keeps the icon's space in the row layout.
                    transactionHoler.mTransactionTypeImage.setVisibility(View.INVISIBLE);
                    break;
            }

            transactionHoler.mDateTransaction.setText(dateTransaction);
            // A SPEI status, when present, overrides the transaction's own status for the
            // indicator background.
            GBMTransaction.Status status = transaction.status;
            if (transaction.spei != null) {
                status = transaction.spei.status;
            }
            transactionHoler.mIndicatorView.setBackgroundResource(GBMViewUtils.getStatusTransactionBackground(status));

        } else if (viewHolder instanceof GBMLoadingHolder) {
            GBMLoadingHolder lodingHolder = (GBMLoadingHolder) viewHolder;
            // parseColor throws IllegalArgumentException unless these constants are valid colour
            // strings. The bar is reconfigured on every bind, not only on creation.
            lodingHolder.mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_START));
            lodingHolder.mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_END));
            lodingHolder.mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
            lodingHolder.mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);

        } else if (viewHolder instanceof GBMTransactionHeaderHolder) {
            GBMTransactionHeaderHolder header = (GBMTransactionHeaderHolder) viewHolder;
            // A count of 0 or 1 leaves the header text untouched; a count of 12 gives "Últimos 12
            // movimientos".
            if (transactionCount > 1) {
                header.mHeaderTitleTextView.setText("Últimos " + transactionCount + " movimientos");
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with onBindViewHolder's casts: a GBMStrategy gets the petty-cash or
        // standard summary type by the same isPettyCash flag.
        Object item = items.get(position);
        if (item instanceof GBMStrategy) {
            GBMStrategy strategy = (GBMStrategy) item;

            if (strategy.isPettyCash) {
                return PETTY_CASH_SUMMARY_TYPE;
            }
            return SUMMARY_TYPE;
        } else if (item instanceof GBMTransaction) {
            return TRANSACTION_TYPE;
        } else if (item instanceof String) {

            String tag = (String) item;
            if ("separator".equals(tag)) {
                return TRANSACTION_HEADER_TYPE;
            } else if ("loader".equals(tag)) {
                return LOADER_TYPE;
            } else if ("empty".equals(tag)) {
                return EMPTY_TRANSACTIONS;
            }
        }
        // Anything else, including a String with any other tag, falls back to 0, the value of
        // SUMMARY_TYPE.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback with one no-argument method, copyClipBoard, held in the public clipBoardListener
     * field.
     */
    public interface GBMStrategySummaryAdapterClipBoardListener {

        void copyClipBoard();

    }
}
