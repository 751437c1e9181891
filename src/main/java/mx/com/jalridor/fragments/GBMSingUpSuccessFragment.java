/*
 * Confirmation screen shown after sign-up: it shows an HTML-formatted message whose middle part is
 * bold, and its accept button leads to the login screen.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMSingUpSuccessFragment
        extends GBMBaseFragment
        implements View.OnClickListener
{

    private Button mAcceptButton;
    private GBMFundsTextView mMessageInfoTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.signup_success_fragment, container, false);
        setUpView(rootView);
        return rootView;
    }

    private void setUpView(View view)
    {
        mAcceptButton = (Button) view.findViewById(R.id.accept_button);
        mMessageInfoTextView = (GBMFundsTextView) view.findViewById(R.id.message_info_text_view);
        mAcceptButton.setOnClickListener(this);
        // The message contains <B> markup, so it goes through formatHTML instead of being set as
        // plain text.
        mMessageInfoTextView.setText(GBMStringUtils.formatHTML("Ya eres parte de JalriDor, solo falta que" +
                " actives tu cuenta dando <B>click en el link que te enviamos al " +
                "correo </B>que registraste.", 14));

    }

    @Override
    public void onClick(View v)
    {
        if (v == mAcceptButton)
        {
            // Accepting always leads to login.
            showLogin();
        }
    }
}
