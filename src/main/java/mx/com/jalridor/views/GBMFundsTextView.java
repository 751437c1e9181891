/*
 * Text view that applies a Roboto typeface chosen by the gbmTypeface XML attribute, with regular
 * as the base face. setCurrencyCountry appends the country currency suffix to the current text and
 * shrinks only that suffix with a relative size span. Styling happens only in the two-argument XML
 * constructor.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;

public class GBMFundsTextView extends TextView {

    /**
     * Size of the currency suffix relative to the main text; 0.5 draws it at half height.
     */
    private static float proportion = 0.5f;

    public GBMFundsTextView(Context context) {
        super(context);
    }

    public GBMFundsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(CustomeType.getRobotoRegular(context));

        // Adds 10 px of extra spacing between lines while keeping the normal line height
        // multiplier.
        this.setLineSpacing(10, 1.0f);

        if(attrs != null)
        {
            TypedArray xarr = context.obtainStyledAttributes(attrs, R.styleable.GBMFundsTextView);

            CharSequence typeface = xarr.getString(R.styleable.GBMFundsTextView_gbmTypeface);
            if(typeface!=null){

                String textType = typeface.toString();

                if (textType != null){
                    // Values must match these spellings exactly, including "condesed"; any other
                    // string falls to light, and with no attribute the regular face set above
                    // stays.
                    switch (textType){
                        case "condesed":
                            this.setTypeface(CustomeType.getRobotoCondesed(context));
                            break;
                        case "regular":
                            this.setTypeface(CustomeType.getRobotoRegular(context));
                            break;
                        case "thin":
                            this.setTypeface(CustomeType.getRobotoThin(context));
                            break;
                        case "light":
                            this.setTypeface(CustomeType.getRobotoLight(context));
                            break;
                        case "medium":
                            this.setTypeface(CustomeType.getRobotoMedium(context));
                            break;
                        case "bold":
                            this.setTypeface(CustomeType.getRobotoBold(context));
                            break;
                        case "black":
                            this.setTypeface(CustomeType.getRobotoBlack(context));
                            break;
                        default:
                            this.setTypeface(CustomeType.getRobotoLight(context));
                    }
                }
            }
            xarr.recycle();
        }
    }

    /**
     * Establece un formato al Currency Country, con el cual el Currency
     * se muestra en una letra mas chica.
     */
    public void setCurrencyCountry() {
        // Each call appends another suffix, so calling it twice on the same view shows the
        // currency twice.
        String txt = getText() + GBMFormats.CURRENCY_COUNTRY;
        SpannableString spannable = new SpannableString(txt);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(proportion);

        // The span starts where the old text ended; for "1,250.00" (8 chars) it covers index 8 to
        // the end, so only the suffix is shrunk.
        spannable.setSpan(sizeSpan, getText().length(), txt.length(), 0);
        setText(spannable);
    }
}
