/*
 * Styles a masked text field and adds a tappable icon on its right edge, only when it is built
 * from XML through the two-argument constructor. If the declared input type is a visible password,
 * taps near the right edge switch between hidden and shown text and swap the icon. The custom
 * gbmInputType attribute then picks a card number or expiry mask and an icon, and installs its own
 * edge-tap listener that only logs. changeIcon is the single place that draws the icon, and the
 * img and passwordCheck fields carry its state between taps.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.gallavan.webapi.GBMLog;

import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.jalridor.R;

/**
 * Componente que funciona como campo de texto.
 */
public class GBMFundsEditTextMask extends MaskedEditText {

    /**
     * Last drawable set by changeIcon; it stays shown in the right compound slot.
     */
    Drawable img;
    /**
     * True while the text is hidden; each right-edge tap flips it and the input type together.
     */
    boolean passwordCheck=true;

    public GBMFundsEditTextMask(Context context) {
        super(context);
    }

    public GBMFundsEditTextMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        GBMLog.logError("context" + context);
        GBMLog.logError("attrs" + attrs);

        // Styling runs only here, so views built with the one- or three-argument constructors keep
        // the default look and get no icon or mask.
        this.setTypeface(CustomeType.getRobotoRegular(context));
        this.setTextSize(13);
        this.setTextColor(context.getResources().getColor(R.color.gray_slate));
        this.setPadding(0, 0, 5, 5);

        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so only plain
        // password fields get the toggle.
        if(this.getInputType() == 129)
        {
            this.changeIcon(R.drawable.ic_icnon);
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A release within 60 px of the right edge counts as a tap on the 50 px icon;
                    // returning false lets the field still handle focus and cursor.
                    if(event.getAction() == MotionEvent.ACTION_UP)
                        if(event.getX() > v.getWidth() - 60)
                            if(passwordCheck)
                            {
                                passwordCheck = false;
                                setInputType(InputType.TYPE_CLASS_TEXT);
                                changeIcon(R.drawable.ic_icnoff);
                            }
                            else
                            {
                                passwordCheck = true;
                                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                changeIcon(R.drawable.ic_icnon);
                            }
                    return false;
                }
            });
        }

        if(attrs != null)
        {
            // The attribute string is read before recycle(), so releasing the TypedArray right
            // after is fine.
            TypedArray xarr = context.obtainStyledAttributes(attrs, R.styleable.GBMFundsTextInput);
            CharSequence inputType = xarr.getString(R.styleable.GBMFundsTextInput_gbmInputType);
            xarr.recycle();
            if(inputType!=null){

                final String textType = inputType.toString();

                switch (textType){
                    // Sixteen digits shown in four groups of four; this icon also replaces any
                    // password icon set above.
                    case "credit_card":
                        changeIcon(R.drawable.ic_atm_camera_picker);
                        this.setMask("#### #### #### ####");
                        break;
                    case "credit_card_date":
                        // Typing 1120 is shown as "11 / 20".
                        this.setMask("## / ##");// ej: 11/20
                        break;
                    case "cvv":
                        changeIcon(R.drawable.atm_icn_cvv);
                        break;
                }


                // A view keeps one touch listener, so whenever gbmInputType is given this one
                // takes the place of the password toggle above.
                this.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_UP)
                            if(event.getX() > v.getWidth() - 60)
                                switch (textType){
                                    case "credit_card":
                                        GBMLog.logInfo("credit_card");
                                        break;
                                    case "cvv":
                                        GBMLog.logInfo("cvv");
                                        break;
                                }
                        return false;
                    }
                });
            }
        }
    }

    public GBMFundsEditTextMask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * setCompoundDrawables needs explicit bounds, so the drawable is forced to 50x50 px whatever
     * its own size, and the left, top and bottom slots are cleared.
     */
    public void changeIcon(int imageSet)
    {

        img = this.getContext().getResources().getDrawable(imageSet);
        img.setBounds(0, 0, 50, 50);
        this.setCompoundDrawables(null, null, img, null);
    }

}
