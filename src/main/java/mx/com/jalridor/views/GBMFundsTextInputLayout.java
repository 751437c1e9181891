/*
 * Input layout that, when inflated from XML, uses the Roboto regular typeface, anchors its content
 * bottom-centre and lets children draw outside its padding.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.Gravity;

import mx.com.belratix.coreview.uiutils.CustomeType;

/**
 * Componente que funciona como input layout.
 */
public class GBMFundsTextInputLayout extends TextInputLayout {

    public GBMFundsTextInputLayout(Context context) {
        super(context);
    }

    public GBMFundsTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(CustomeType.getRobotoRegular(context));
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // Turning off padding clipping keeps a floating hint or error text that reaches into the
        // padding area from being cut off.
        this.setClipToPadding(false);
    }
}
