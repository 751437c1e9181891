package mx.com.jalridor.views;

import android.content.Context;
import android.widget.TextView;

import mx.com.belratix.coreview.charts.lib.components.MarkerView;
import mx.com.belratix.coreview.charts.lib.data.Entry;
import mx.com.belratix.coreview.charts.lib.highlight.Highlight;
import mx.com.jalridor.R;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView (Context context, int layoutResource) {
        super(context, layoutResource);

        // The layout passed in must contain deposits_value_text_view, or tvContent is null and
        // refreshContent throws.
        tvContent = (TextView) findViewById(R.id.deposits_value_text_view);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Clears the text on every refresh; no value from the entry is shown.
        tvContent.setText("");
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
