/*
 * Shows one recurring deposit, given to the constructor, as a vertical card. The constructor
 * inflates the layout, and setUpView fills the amount, frequency and bank lines and makes this
 * view the click handler of the three controls. onClick tells the controls apart by identity and
 * forwards each to one listener method. The listener is set separately through setListener and may
 * come after construction; clicks before that are dropped.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMEnums.GBMDepositFrequency;
import com.gallavan.webapi.GBMTypes.GBMStrategyTransaction;

import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.belratix.coreview.utils.datepicker.GBMCalendarUtils;
import mx.com.jalridor.R;

/**
 * Card with the recurring deposit of a strategy: amount, frequency and bank. Its buttons ask the
 * listener to edit the schedule, to make a one-off deposit instead or to cancel the deposits.
 */
public class GBMDepositSettingsLinearLayout extends LinearLayout implements View.OnClickListener {

    private final int layoutID = R.layout.deposit_settings_card;

    /**
     * Read by setUpView for amount, frequencyId, the deposit days or date, and bankName.
     */
    private GBMStrategyTransaction recurrentDeposit;
    private GBMDepositSettingsLinearLayoutListListener listener;
    /**
     * Held as fields so onClick can compare the clicked view against them.
     */
    private GBMFundsButton mModifyButton;
    private GBMFundsButton mUniqueButton;
    private GBMFundsTextView mCancelTextView;

    public interface GBMDepositSettingsLinearLayoutListListener {
        void uniqueAction();

        void modifyAction();

        void cancelDeposit();
    }

    /**
     * recurrentDeposit must not be null and must have a frequencyId, since setUpView dereferences
     * both.
     */
    public GBMDepositSettingsLinearLayout(Context context, GBMStrategyTransaction recurrentDeposit) {
        super(context);
        setOrientation(VERTICAL);
        int padding = GBMViewUtils.dpToPx(24);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(layoutID, this, true);
        this.recurrentDeposit = recurrentDeposit;
        // setUpView must run after the inflate, since it looks up the inflated views by id.
        setUpView();
    }

    public void setListener(GBMDepositSettingsLinearLayoutListListener listener) {
        this.listener = listener;
    }

    private void setUpView() {
        GBMFundsTextView amountTextView = (GBMFundsTextView) findViewById(R.id.deposit_settings_amount_text_view);
        GBMFundsTextView frequencyTextView = (GBMFundsTextView) findViewById(R.id.deposit_settings_frequency_text_view);
        GBMFundsTextView bankTextView = (GBMFundsTextView) findViewById(R.id.deposit_settings_bank_text_view);
        mModifyButton = (GBMFundsButton) findViewById(R.id.deposit_settings_modify_button);
        mUniqueButton = (GBMFundsButton) findViewById(R.id.deposit_settings_unique_button);
        mCancelTextView = (GBMFundsTextView) findViewById(R.id.deposit_settings_cancel_text_view);

        amountTextView.setText(GBMFormats.getCurrencyFormat(recurrentDeposit.amount));
        amountTextView.setCurrencyCountry();

        // Frequencies are compared without case, as the transactions fragment does. An unknown
        // frequency leaves the line empty.
        String frequency = recurrentDeposit.frequencyId.toLowerCase();
        // Monthly shows firstDepositDay, twice a month shows firstDepositDay and secondDepositDay,
        // and a one-off deposit shows firstDepositDate as a short date without time zone.
        if (frequency.equals(GBMDepositFrequency.monthly.value.toLowerCase())) {
            frequencyTextView.setText(getContext().getString(R.string.deposit_settings_monthly, recurrentDeposit.firstDepositDay));
        } else if (frequency.equals(GBMDepositFrequency.twiceAMonth.value.toLowerCase())) {
            frequencyTextView.setText(getContext().getString(R.string.deposit_settings_twice_a_month,
                    recurrentDeposit.firstDepositDay, recurrentDeposit.secondDepositDay));
        } else if (frequency.equals(GBMDepositFrequency.unique.value.toLowerCase())) {
            frequencyTextView.setText(getContext().getString(R.string.deposit_settings_unique,
                    GBMCalendarUtils.shortFormatDateWithOutTimeZone(recurrentDeposit.firstDepositDate)));
        }

        // A null or empty bank name hides the line with GONE, so it takes no space in the card.
        if (recurrentDeposit.bankName != null && !recurrentDeposit.bankName.isEmpty()) {
            bankTextView.setText(getContext().getString(R.string.deposit_settings_bank, recurrentDeposit.bankName));
        } else {
            bankTextView.setVisibility(GONE);
        }

        // All three controls share this view's onClick.
        mModifyButton.setOnClickListener(this);
        mUniqueButton.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, every click is ignored.
        if (listener == null) {
            return;
        }
        // Identity comparison with the stored fields decides which listener method runs: modify,
        // one-off deposit or cancel.
        if (v == mModifyButton) {
            listener.modifyAction();
        } else if (v == mUniqueButton) {
            listener.uniqueAction();
        } else if (v == mCancelTextView) {
            listener.cancelDeposit();
        }
    }
}
