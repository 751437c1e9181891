/*
 * Inflates a fixed layout into itself and, based on the bank account's status, fills an image, a
 * title and a message. A blocked account gets a message with a tappable phone number that calls
 * the call center, and a pending account gets a verification notice. Each of these two cases also
 * sends its own tracker screen event, and any other status leaves the inflated views untouched.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMTypes.GBMBankAccount;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMUIUtils;

public class GBMStatusBankAccountLayout extends RelativeLayout {
	private GBMBankAccount bankAccount;
	public GBMStatusBankAccountLayoutListener listener;
	private ImageView mStatusImageView;
	private GBMFundsTextView mTitleTextView;
	private GBMFundsTextView mInfoTextView;
	private final int layoutID = R.layout.status_bank_account_linear_layout;

	public GBMStatusBankAccountLayout(Context context, GBMBankAccount bankAccount) {
		super(context);
		// Attaching the inflated children to this layout lets the findViewById calls in setUpView
		// find them.
		LayoutInflater.from(context).inflate(this.layoutID, this, true);
		this.bankAccount = bankAccount;
		setUpView();
	}

	private void setUpView() {
		mStatusImageView = (ImageView) findViewById(R.id.status_image_view);
		mTitleTextView = (GBMFundsTextView) findViewById(R.id.title_text_view);
		mInfoTextView = (GBMFundsTextView) findViewById(R.id.info_text_view);

		if (bankAccount.bankAccountStatus == GBMBankAccount.GBMBankAccountStatus.Blocked) {
			GBMGeneralTracker.shareInstance();
			GBMGeneralTracker.GTMWithdrawalBlokedAccountScreen();
			mStatusImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.atm_graphic_tarj_block));
			mTitleTextView.setText("Cuenta bloqueada");
			// The phone number becomes a clickable span whose click calls
			// GBMUIUtils.callCallCenter with this view's context.
			SpannableString spannableString = GBMUIUtils.makeLinkSpan("01800 555 0100", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GBMUIUtils.callCallCenter(getContext());
				}

			});
			mInfoTextView.setText("Lo sentimos, tu cuenta fue bloqueada.\nPor favor comunícate a nuestro Centro \nde Relación con Inversionistas al número\n");
			// Appending after setText places the link between the two parts of the message.
			mInfoTextView.append(spannableString);
			mInfoTextView.append(" en donde con gusto uno de nuestros asesores te ayudará.");
			GBMUIUtils.makeLinksFocusable(mInfoTextView);
		} else if (bankAccount.bankAccountStatus == GBMBankAccount.GBMBankAccountStatus.Pending) {
			GBMGeneralTracker.shareInstance();
			GBMGeneralTracker.GTMWithdrawalVerifyAccountScreen();
			mStatusImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.atm_graphic_tarj_verificar));
			mTitleTextView.setText("Cuenta en proceso de\nverificación");
			mInfoTextView.setText("Tu cuenta está en proceso de verificación.\nEste proceso podría tomar de\n1 a 2 días hábiles.");
		}
	}

	public interface GBMStatusBankAccountLayoutListener {
		void verifyAccount();
	}
}
