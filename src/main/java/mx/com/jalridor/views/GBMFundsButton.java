/*
 * Both constructors, the one for code and the one XML inflation uses, set the Roboto regular
 * typeface from CustomeType, so the face applies however the button is made.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import mx.com.belratix.coreview.uiutils.CustomeType;

/**
 * Button with the app's Roboto face, like GBMFundsTextView.
 */
public class GBMFundsButton extends Button {

    public GBMFundsButton(Context context) {
        super(context);
        this.setTypeface(CustomeType.getRobotoRegular(context));
    }

    public GBMFundsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(CustomeType.getRobotoRegular(context));
    }
}
