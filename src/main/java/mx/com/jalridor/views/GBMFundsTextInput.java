/*
 * Plain text field with the same styling and password show/hide icon as the masked variant, but
 * without masks or custom attributes. Only the two-argument XML constructor applies font, size,
 * colour, padding and the toggle. When the declared input type is a visible password, each release
 * near the right edge flips passwordCheck, switches the input type and redraws the icon through
 * changeIcon.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.gallavan.webapi.GBMLog;

import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.jalridor.R;

public class GBMFundsTextInput extends EditText {

    Drawable img;
    /**
     * True while characters are hidden; flipped on every right-edge tap.
     */
    boolean passwordCheck=true;

    public GBMFundsTextInput(Context context) {
        super(context);
    }

    public GBMFundsTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        GBMLog.logError("context" + context);
        GBMLog.logError("attrs" + attrs);

        this.setTypeface(CustomeType.getRobotoRegular(context));
        this.setTextSize(13);
        this.setTextColor(context.getResources().getColor(R.color.gray_slate));
        this.setPadding(0, 0, 5, 5);

        // 129 equals TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, the only type that gets the
        // toggle.
        if(this.getInputType() == 129)
        {
            this.changeIcon(R.drawable.ic_icnon);
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The 60 px hit zone covers the 50 px icon plus margin; false keeps normal
                    // touch handling going.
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
    }

    public GBMFundsTextInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void changeIcon(int imageSet)
    {

        // Bounds are fixed at 50x50 px because setCompoundDrawables does not apply intrinsic
        // bounds.
        img = this.getContext().getResources().getDrawable(imageSet);
        img.setBounds(0, 0, 50, 50);
        this.setCompoundDrawables(null, null, img, null);
    }
}
