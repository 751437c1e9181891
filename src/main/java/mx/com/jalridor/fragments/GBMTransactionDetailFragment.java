/*
 * Shows the full detail of one transaction. onCreateView inflates the layout and hands it to
 * loadSubView, which binds the child views and then fills them from the public transaction field.
 * That field must be assigned before the view is created; if it is null the views are bound but
 * keep their layout defaults. The transaction type id picks the icon, subtitle, date layout and
 * whether the withdrawal block stays visible. Whether spei data is present decides if status,
 * reference, concept and tracking link come from it or fall back to the transaction's own status
 * with "-" placeholders.
 */
package mx.com.jalridor.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.webapi.GBMTypes.GBMTransaction;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMTransactionType;
import mx.com.jalridor.views.GBMFundsTextView;
import mx.com.jalridor.views.GBMViewUtils;

public class GBMTransactionDetailFragment extends GBMBaseFragment {

    //region Variables
    public GBMTransaction transaction;

    private ImageView mTransactionImageView;

    private GBMFundsTextView mTitleTransactionTextView;
    private GBMFundsTextView mDateTransactionTextView;
    private GBMFundsTextView mAmountTransactionTextView;
    private GBMFundsTextView mFromTransactionTextView;
    private GBMFundsTextView mToTransactionTextView;
    private GBMFundsTextView mDescTransactionTextView;
    private TextView mSpeLinkTextView;
    private GBMFundsTextView mSubTitleTransactionTextView;
    private GBMFundsTextView mStatusTransactionTextView;
    private GBMFundsTextView mReferenceTransactionTextView;
    private GBMFundsTextView mConceptTransactionTextView;

    private LinearLayout mWithdrawalLayout;

    private View mStatusDotTransactionView;
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the transaction assigned directly
        // to the public field (not passed as arguments) is still there when the view is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_detail_fragment, container, false);
        loadSubView(view);
        return view;
    }
    //endregion


    //region Events
    private void loadSubView(View view) {
        this.mTransactionImageView = (ImageView) view.findViewById(R.id.transaction_image_view);
        this.mTitleTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.title_transaction_text_view);
        this.mDateTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.date_transaction_text_view);
        this.mAmountTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.amount_transaction_text_view);
        this.mFromTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.from_transaction_text_view);
        this.mToTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.to_transaction_text_view);
        this.mDescTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.desc_transaction_text_view);
        this.mWithdrawalLayout = (LinearLayout) view.findViewById(R.id.withdrawal_layout);
        this.mSpeLinkTextView = (TextView) view.findViewById(R.id.spei_link_text_view);
        this.mSubTitleTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.sub_title_transaction_text_view);
        this.mStatusDotTransactionView = view.findViewById(R.id.status_dot_transaction_view);
        this.mStatusTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.status_transaction_text_view);
        this.mReferenceTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.reference_transaction_text_view);
        this.mConceptTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.concept_transaction_text_view);

        // Views are bound before this check so an empty fragment still inflates and returns
        // normally; nothing below runs without a transaction.
        if (transaction == null)
            return;

        String settlementDate = GBMCalendarUtils.formatDateFromString(transaction.settlementDate);
        // Default date line puts start and settlement on one line separated by three spaces, e.g.
        // "Inicio 01/02   Liquidación 03/02"; only the withdrawal case replaces it.
        String dateTrasaction = String.format("Inicio %s", GBMCalendarUtils.formatDateFromString(transaction.operationDate)) + "   " + String.format("Liquidación %s", settlementDate);

        switch (transaction.type.id) {
            case GBMTransactionType.TransactionTypeDeposit:
                this.mTransactionImageView.setImageResource(R.drawable.ic_depsito);
                this.mSubTitleTransactionTextView.setText("Monto a depositar");
                // The withdrawal block is hidden here, in the transfer case and in the default
                // case, so only withdrawals leave it visible as inflated.
                this.mWithdrawalLayout.setVisibility(View.GONE);
                break;
            case GBMTransactionType.TransactionTypeWithdrawal:
                this.mSubTitleTransactionTextView.setText("Monto a retirar");
                this.mTransactionImageView.setImageResource(R.drawable.ic_retiro);
                String speiDate;
                // Withdrawals show settlement with the full date-time pattern, preferring the spei
                // date and falling back to the transaction's settlement date when no spei data
                // exists.
                if (transaction.spei != null)
                    speiDate = GBMCalendarUtils.formatDateFromStringWithFormat(transaction.spei.date, "dd/MM/yyyy HH:mm:ss");
                else
                    speiDate = GBMCalendarUtils.formatDateFromStringWithFormat(transaction.settlementDate, "dd/MM/yyyy HH:mm:ss");
                // Same text as the default but split over two lines with a newline instead of
                // spaces.
                dateTrasaction = String.format("Inicio %s", GBMCalendarUtils.formatDateFromString(transaction.operationDate)) + "\n" + String.format("Liquidación %s", speiDate);
                break;
            case GBMTransactionType.TransactionTypeTransfer:
                this.mSubTitleTransactionTextView.setText("Monto a transferir");
                this.mTransactionImageView.setImageResource(R.drawable.ic_transferencia);
                this.mWithdrawalLayout.setVisibility(View.GONE);
                break;
            default:
                // INVISIBLE keeps the icon's space in the layout; the subtitle keeps whatever text
                // the layout gives it.
                this.mTransactionImageView.setVisibility(View.INVISIBLE);
                this.mWithdrawalLayout.setVisibility(View.GONE);
                break;
        }

        this.mTitleTransactionTextView.setText("Detalle de " + transaction.type.name.toLowerCase());
        this.mAmountTransactionTextView.setText(GBMFormats.getCurrencyFormat(transaction.amount));
        this.mAmountTransactionTextView.setCurrencyCountry();

        this.mDateTransactionTextView.setText(dateTrasaction);

        // A missing source or destination leaves the layout's default text in place.
        if (transaction.source != null)
            this.mFromTransactionTextView.setText(transaction.source.name);
        if (transaction.destination != null)
            this.mToTransactionTextView.setText(transaction.destination.name);

        if (transaction.spei != null) {
            mStatusDotTransactionView.setBackgroundResource(GBMViewUtils.getStatusTransactionBackground(transaction.spei.status));
            mStatusTransactionTextView.setText(transaction.spei.status.name);
            mReferenceTransactionTextView.setText(Integer.toString(transaction.spei.numericReference));
            mConceptTransactionTextView.setText(transaction.spei.concept);
            mSpeLinkTextView.setText(transaction.spei.trackingKey);
            // OR-ing the flag adds the underline while keeping the paint flags already set.
            mSpeLinkTextView.setPaintFlags(mSpeLinkTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mSpeLinkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* Abre el enlace de rastreo SPEI en el navegador */
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(transaction.spei.url));
                    // The URL is read from the field at click time, not when the listener is
                    // attached.
                    getActivity().startActivity(i);
                }
            });
        } else {
            // Without spei data the dot and label use the transaction's own status, and the
            // spei-only rows show "-".
            mStatusDotTransactionView.setBackgroundResource(GBMViewUtils.getStatusTransactionBackground(transaction.status));
            mStatusTransactionTextView.setText(transaction.status.name);
            mReferenceTransactionTextView.setText("-");
            mSpeLinkTextView.setText("-");
            mConceptTransactionTextView.setText("-");
        }

        // Every slash and colon starts a new dash-prefixed line, e.g. "A/B:C" becomes "A", "-B",
        // "-C" on three lines; neither replacement inserts the other character, so the order of
        // the two calls does not change the result.
        String description = transaction.operationDetail.description.replace("/", "\n-").replace(":", "\n-");

        this.mDescTransactionTextView.setText(description);
    }
}
//endregion
