/*
 * Builds the card in code: it inflates its layout into itself and wires the accept button to the
 * public listener field, which the owner assigns after construction.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import mx.com.jalridor.R;

/**
 * Confirmation that the recurring deposits were cancelled. Its button hands back to the listener,
 * which goes on from there.
 */
public class GBMDeleteDepositSettingsLinearLayout extends LinearLayout {

    private final int layoutID = R.layout.delete_deposit_settings_card;

    public Listener listener;

    public interface Listener {
        void cancelDepositSetting();
    }

    public GBMDeleteDepositSettingsLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = GBMViewUtils.dpToPx(24);
        setPadding(padding, padding, padding, padding);
        // attachToRoot true puts the layout's views directly under this LinearLayout, so
        // findViewById below finds the button.
        LayoutInflater.from(context).inflate(layoutID, this, true);

        GBMFundsButton acceptButton = (GBMFundsButton) findViewById(R.id.delete_deposit_settings_accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be assigned after the view is
                // built; with none set, the tap does nothing.
                if (listener != null) {
                    listener.cancelDepositSetting();
                }
            }
        });
    }
}
