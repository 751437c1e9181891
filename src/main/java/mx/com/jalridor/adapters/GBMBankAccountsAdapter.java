/*
 * Builds one card per bank account of the shared account's current contract for a card stack. Each
 * card shows the last digits, the session holder's name, the bank, the formatted number, and an
 * icon and message for its status. getCount and showContentCard read the same shared list, so the
 * list must not change between counting and building cards. A card account gets card labels and
 * icons, and any other type gets CLABE ones. Blocked accounts also get a message that calls the
 * call center when tapped.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.gallavan.webapi.GBMSession;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMUserAccount;
import com.mutualmobile.cardstack.CardStackAdapter;

import mx.com.jalridor.R;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMBankAccountsAdapter extends CardStackAdapter implements CompoundButton.OnCheckedChangeListener {

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Run on every checked-state change, so it must be set before any button using this listener
     * toggles.
     */
    private Runnable updateSettingsView;


    public GBMBankAccountsAdapter(@NonNull Context context) {

        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        updateSettingsView.run();

    }

    @Override
    public View createView(int position, ViewGroup container) {
        final CardView view = (CardView) mInflater.inflate(R.layout.bank_account_card, container, false);
        view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.clear_color));
        showContentCard(view, position);
        return view;
    }

    private void showContentCard(View view, int position) {

        // position indexes the contract's bankAccounts directly and must be below getCount; the
        // name comes from the session, so every card shows the same holder.
        GBMBankAccount bankAccount = GBMUserAccount.sharedInstance().currentContract.bankAccounts.get(position);
        GBMFundsTextView cardTitleTextView = (GBMFundsTextView) view.findViewById(R.id.card_title_tex_tview);
        GBMFundsTextView numberTextView = (GBMFundsTextView) view.findViewById(R.id.number_text_view);
        GBMFundsTextView nameTextView = (GBMFundsTextView) view.findViewById(R.id.name_text_view);
        GBMFundsTextView bankTextView = (GBMFundsTextView) view.findViewById(R.id.bank_text_view);
        GBMFundsTextView numberAccountTextView = (GBMFundsTextView) view.findViewById(R.id.number_account_text_view);
        GBMFundsTextView titleNumberTextView = (GBMFundsTextView) view.findViewById(R.id.title_number_text_view);
        GBMFundsTextView infoTextView = (GBMFundsTextView) view.findViewById(R.id.info_text_view);

        ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_type_image_view);

        // Only the last digits go in the large number field; the full formatted number goes in
        // numberAccountTextView.
        numberTextView.setText(bankAccount.getLastDigitsBankAccount());
        nameTextView.setText(GBMStringUtils.properCase(GBMSession.sharedInstance().name));
        bankTextView.setText(bankAccount.bankName);
        numberAccountTextView.setText(bankAccount.formatedBankAccountNumber);
        // Any type other than Card is labelled as a CLABE account.
        titleNumberTextView.setText(bankAccount.bankAccountType == GBMBankAccount.BankAccountType.Card ? "Número de tarjeta:" : "Cuenta CLABE:");

        // Verified sets only the icon and leaves infoTextView with its layout text; a status not
        // listed changes neither icon nor message.
        switch (bankAccount.bankAccountStatus) {

            case Verified:
                iconImageView.setImageDrawable(bankAccount.bankAccountType == GBMBankAccount.BankAccountType.Card ? mContext.getResources().getDrawable(R.drawable.ic_atm_graphic_tarj) : mContext.getResources().getDrawable(R.drawable.ic_atm_card_clabe));
                break;
            case Pending:
                iconImageView.setImageDrawable(bankAccount.bankAccountType == GBMBankAccount.BankAccountType.Card ? mContext.getResources().getDrawable(R.drawable.atm_graphic_tarj_verificar) : mContext.getResources().getDrawable(R.drawable.ic_atm_card_clabe_verificar));
                infoTextView.setText("Tu cuenta está en proceso de verificación.\n" +
                        "Este proceso podría tomar de\n" +
                        "1 a 2 días hábiles.");
                break;
            case Blocked:
                iconImageView.setImageDrawable(bankAccount.bankAccountType == GBMBankAccount.BankAccountType.Card ? mContext.getResources().getDrawable(R.drawable.atm_graphic_tarj_block) : mContext.getResources().getDrawable(R.drawable.ic_atm_card_clabe_block));
                // Html.fromHtml renders the br line breaks and the colored font span inside the
                // message.
                infoTextView.setText(Html.fromHtml("Lo sentimos, tu cuenta fue bloqueada.<br>" +
                        "Por favor comunícate a nuestro Centro de Relación con<br>" +
                        "Inversionistas al número <font color=#54d1a7>01800 555 0199</font> en donde con gusto uno de nuestros asesores te ayudará."));

                // Only the Blocked case attaches a click handler here, so the message on other
                // cards has none from this adapter.
                infoTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GBMUIUtils.callCallCenter(mContext);
                    }
                });

                break;

        }

    }

    @Override
    public int getCount() {
        // Reads the live list size on each call, so the count follows whichever contract is
        // current at that moment.
        return GBMUserAccount.sharedInstance().currentContract.bankAccounts.size();
    }
}
