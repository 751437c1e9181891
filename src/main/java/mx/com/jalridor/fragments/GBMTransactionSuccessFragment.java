/*
 * Confirmation screen shown after a deposit, withdrawal or transfer is submitted. The caller must
 * call initValues or initValuesWithdrawal before the view is created, because loadSubViews reads
 * the transaction, bank account and strategies right away. transactionType selects one of three
 * cases that set the icon, titles, period or date text, and the withdrawal-only concept and
 * reference rows. onResume installs a key listener so the back key reaches listener.backView. The
 * action button also finishes the activity for petty-cash strategies, or otherwise pops the back
 * stack, before calling listener.backView.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMEnums.GBMDepositFrequency;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMTypes.GBMStrategy;
import com.gallavan.webapi.GBMTypes.GBMStrategyTransactions;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsButton;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMTransactionSuccessFragment extends GBMBaseFragment implements View.OnClickListener {

    //region Variables
    private GBMStrategy startegy;
    /**
     * Destination strategy, read only in the transfer case.
     */
    private GBMStrategy toStartegy;
    /**
     * Read in the deposit case as the source account and in the withdrawal case as the destination
     * account.
     */
    private GBMBankAccount bankAccount;
    private GBMStrategyTransactions transaction;
    /**
     * Starts as a deposit, so a fragment shown without initValues renders the deposit case.
     */
    private int transactionType = TRANSFERS_DEPOSIT;

    private ImageView mTransactionImageView;

    private GBMFundsTextView mTitleTextView;
    private GBMFundsTextView mAmountOperationTextView;
    private GBMFundsTextView mStartDateTextView;
    private GBMFundsTextView mSettlementDateTextView;
    private GBMFundsTextView mAmountTextView;
    private GBMFundsTextView mFromTitleTextView;
    private GBMFundsTextView mFromTransactionTextView;
    private GBMFundsTextView mToTitleTextView;
    private GBMFundsTextView mToTransactionTextView;
    private GBMFundsTextView mConceptTitleTextView;
    private GBMFundsTextView mConceptTextView;
    private GBMFundsTextView mNumericReferenceTitleTextView;
    private GBMFundsTextView mNumericReferenceTextView;

    private GBMFundsButton mActionBackButton;

    private LinearLayout mDatesLayout;
    private LinearLayout mWithdrawalLayout;
    /**
     * Set only by initValuesWithdrawal and read only in the withdrawal case, where the row is
     * hidden when the value fails GBMStringUtils.noEmpty.
     */
    private String concept;
    private String numericReference;
    //endregion

    //region Constants
    final private static int TRANSFERS_DEPOSIT = 1;
    final private static int TRANSFERS_WITHDRAW = 2;
    final private static int TRANSFERS_TRANSFER = 5;
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_success_fragment, container, false);
        loadSubViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Despite its name, this call only installs the key listener; running it on each resume
        // replaces the previous listener on the same root view.
        onBackPressed();
    }
    //endregion

    //region Events
    public void initValues(GBMStrategy startegy, GBMStrategy toStartegy, GBMBankAccount bankAccount, GBMStrategyTransactions transaction, int transactionType) {
        // Leaves concept and numericReference untouched, so values from an earlier
        // initValuesWithdrawal call on the same instance remain.
        this.startegy = startegy;
        this.toStartegy = toStartegy;
        this.bankAccount = bankAccount;
        this.transaction = transaction;
        this.transactionType = transactionType;
    }

    public void initValuesWithdrawal(GBMStrategy startegy, GBMStrategy toStartegy, GBMBankAccount bankAccount, GBMStrategyTransactions transaction, int transactionType, String concept, String numericReference) {
        this.startegy = startegy;
        this.toStartegy = toStartegy;
        this.bankAccount = bankAccount;
        this.transaction = transaction;
        this.transactionType = transactionType;
        this.concept = concept;
        this.numericReference = numericReference;
    }

    private void loadSubViews(View view) {
        this.mTransactionImageView = (ImageView) view.findViewById(R.id.transaction_image_view);

        this.mTitleTextView = (GBMFundsTextView) view.findViewById(R.id.title_text_view);
        this.mAmountOperationTextView = (GBMFundsTextView) view.findViewById(R.id.amount_operation_text_view);
        this.mStartDateTextView = (GBMFundsTextView) view.findViewById(R.id.start_date_text_view);
        this.mSettlementDateTextView = (GBMFundsTextView) view.findViewById(R.id.settlement_date_text_view);

        this.mDatesLayout = (LinearLayout) view.findViewById(R.id.dates_layout);

        this.mAmountTextView = (GBMFundsTextView) view.findViewById(R.id.amount_text_view);
        this.mFromTitleTextView = (GBMFundsTextView) view.findViewById(R.id.from_title_text_view);
        this.mFromTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.from_transaction_text_view);
        this.mToTitleTextView = (GBMFundsTextView) view.findViewById(R.id.to_title_text_view);
        this.mToTransactionTextView = (GBMFundsTextView) view.findViewById(R.id.to_transaction_text_view);

        this.mActionBackButton = (GBMFundsButton) view.findViewById(R.id.action_back_button);

        mWithdrawalLayout = (LinearLayout) view.findViewById(R.id.withdrawal_layout);
        mConceptTitleTextView = (GBMFundsTextView) view.findViewById(R.id.concept_title_text_view);
        mConceptTextView = (GBMFundsTextView) view.findViewById(R.id.concept_text_view);
        mNumericReferenceTitleTextView = (GBMFundsTextView) view.findViewById(R.id.numeric_reference_title_text_view);
        mNumericReferenceTextView = (GBMFundsTextView) view.findViewById(R.id.numeric_reference_text_view);

        // The amount is filled before the switch, so it appears for every transaction type.
        this.mAmountTextView.setText(GBMFormats.getCurrencyFormat(transaction.amount));
        this.mAmountTextView.setCurrencyCountry();

        // Hidden by default; only the withdrawal case makes it visible again.
        mWithdrawalLayout.setVisibility(View.GONE);

        switch (this.transactionType) {
            case TRANSFERS_DEPOSIT:
                this.mTransactionImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_depsito));
                this.mToTitleTextView.setText("Período");
                this.mFromTitleTextView.setText("Cuenta bancaria:");
                this.mFromTransactionTextView.setText(this.bankAccount.maskedBankAccountNumber);
                this.mActionBackButton.setText("Ir a resumen de mis depósitos");

                // Frequency ids are compared in lower case on both sides, so letter case in the
                // server value does not matter; an id matching none of the three leaves the period
                // text at its layout default.
                if (transaction.frequencyId.toLowerCase().equals(GBMDepositFrequency.unique.value.toLowerCase())) {
                    String unique = "Depósito único<br><br>Tus depósito se vera<br>reflejado el día <b>" + GBMCalendarUtils.shortFormatDateWithOutTimeZone(transaction.firstDepositDate) + "</b>";
                    // Html.fromHtml turns the <br> tags into line breaks and <b> into bold for the
                    // date.
                    this.mToTransactionTextView.setText(Html.fromHtml(unique));

                } else if (transaction.frequencyId.toLowerCase().equals(GBMDepositFrequency.monthly.value.toLowerCase())) {
                    // With firstDepositDay 5 this reads "1 vez al mes", a blank line, then "Tus
                    // depósito se harán el día 5 de cada mes." with 5 in bold.
                    String monthly = "1 vez al mes<br><br>Tus depósito se harán el<br>día <b>" + transaction.firstDepositDay + "</b> de cada mes.";
                    this.mToTransactionTextView.setText(Html.fromHtml(monthly));

                } else if (transaction.frequencyId.toLowerCase().equals(GBMDepositFrequency.twiceAMonth.value.toLowerCase())) {
                    String twiceAMonth = "2 veces al mes<br><br>Tus depósitos se harán los<br>días <b>" + transaction.firstDepositDay + "</b> y <b>" + transaction.secondDepositDay + "</b> de cada mes.";
                    this.mToTransactionTextView.setText(Html.fromHtml(twiceAMonth));
                }

                this.mTitleTextView.setText("Detalle de depósito");
                this.mAmountOperationTextView.setText("Monto a depositar");
                // Deposits show the period instead of start and settlement dates, so the whole
                // dates block is hidden.
                this.mDatesLayout.setVisibility(View.GONE);

                break;

            case TRANSFERS_WITHDRAW:
                this.mTransactionImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_retiro));
                this.mFromTransactionTextView.setText(this.startegy.name);
                this.mToTransactionTextView.setText(this.bankAccount.maskedBankAccountNumber);
                this.mFromTitleTextView.setText("Estrategia de origen:");
                this.mToTitleTextView.setText("Cuenta de destino:");
                this.mActionBackButton.setText("ACEPTAR");

                // Each date line is written only when its source string is non-empty; otherwise
                // the view keeps its layout text.
                if (!transaction.creationDate.isEmpty())
                    this.mStartDateTextView.setText(String.format("Inicio %s", GBMCalendarUtils.formatDateFromString(transaction.creationDate)));
                if (!transaction.settlementDate.isEmpty())
                    this.mSettlementDateTextView.setText(String.format("Liquidación %s", GBMCalendarUtils.formatDateFromString(transaction.settlementDate)));

                this.mTitleTextView.setText("Solicitud de retiro en proceso");
                this.mAmountOperationTextView.setText("Monto a retirar");

                mWithdrawalLayout.setVisibility(View.VISIBLE);
                // Each withdrawal-only row hides both its title and its value together when there
                // is nothing to show.
                if (GBMStringUtils.noEmpty(concept))
                    mConceptTextView.setText(concept);
                else {
                    mConceptTitleTextView.setVisibility(View.GONE);
                    mConceptTextView.setVisibility(View.GONE);
                }
                if (GBMStringUtils.noEmpty(numericReference))
                    mNumericReferenceTextView.setText(numericReference);
                else {
                    mNumericReferenceTitleTextView.setVisibility(View.GONE);
                    mNumericReferenceTextView.setVisibility(View.GONE);
                }

                break;
            case TRANSFERS_TRANSFER:
                this.mTransactionImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_transferencia));
                this.mFromTransactionTextView.setText(this.startegy.name);
                this.mToTransactionTextView.setText(this.toStartegy.name);
                this.mFromTitleTextView.setText("Estrategia de origen:");
                this.mToTitleTextView.setText("Estrategia de destino:");
                this.mActionBackButton.setText("Realizar otra transferencia");

                // Transfers put the settlement date into the start-date view and hide the
                // settlement view, so a single date line remains.
                if (!transaction.settlementDate.isEmpty())
                    this.mStartDateTextView.setText(String.format("Liquidación %s", GBMCalendarUtils.formatDateFromString(transaction.settlementDate)));

                this.mTitleTextView.setText("Detalle de transferencia");
                this.mAmountOperationTextView.setText("Monto a transferir");
                this.mSettlementDateTextView.setVisibility(View.GONE);

                break;
        }

        // Registered after the switch, so the button responds the same way whichever case ran.
        this.mActionBackButton.setOnClickListener(this);
    }

    public void onBackPressed() {
        // getView() is non-null here because onResume runs after onCreateView has returned the
        // root view.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of BACK is consumed; the matching key-up and all other keys
                // return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        callBackView();
                        return true;
                    }
                }
                return false;
            }
        });
    }
    //endregion

    //region Action Listeners
    @Override
    public void onClick(View view) {
        if (view == this.mActionBackButton) {
            FragmentManager fm = getFragmentManager();
            // Petty-cash strategies close the whole activity; otherwise the top back-stack entry
            // is popped if one exists. startegy must be set for this check in every transaction
            // type.
            if (startegy.isPettyCash) {
                getActivity().finish();
            } else {
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
            }
            // Runs after either branch, so the listener is told even when the activity is
            // finishing.
            callBackView();
        }
    }

    private void callBackView() {
        // The listener is an optional public field; with none set, back actions only do the
        // fragment-manager or activity work.
        if (this.listener != null)
            this.listener.backView();
    }
    //endregion

    //region Custon Listener
    public interface GBMTransactionSuccessFragmentListener {
        void backView();
    }

    public GBMTransactionSuccessFragmentListener listener;
    //endregion
}
