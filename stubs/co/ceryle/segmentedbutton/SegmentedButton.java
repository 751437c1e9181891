// Stand-in for SegmentedButton (co.ceryle:SegmentedButton): one segment of a SegmentedButtonGroup, a button showing its text.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class SegmentedButton extends Button {

    public SegmentedButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
