// Stand-in for BottomBar (com.roughike:bottom-bar): a row of tabs read from the XML resource given in app:bb_tabXmlResource; one is selected and the listener hears each selection.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import mx.com.jalridor.R;

public class BottomBar extends LinearLayout {

    private final List<TextView> tabs = new ArrayList<>();
    private int currentIndex;
    private int activeTabColor;
    private int inactiveTabColor = Color.GRAY;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        activeTabColor = theme.getColor(0, Color.BLACK);
        theme.recycle();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabXmlResource = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabXmlResource != 0) {
            addTabs(tabXmlResource);
        }
    }

    /**
     * Each <tab> element gives the tab's id and title (text or string resource).
     */
    private void addTabs(int xmlResource) {
        XmlResourceParser parser = getResources().getXml(xmlResource);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    // Only id and title are read in this stub, so the icon that the library shows
                    // for each tab element is ignored.
                    int id = parser.getAttributeResourceValue(null, "id", View.NO_ID);
                    int titleResource = parser.getAttributeResourceValue(null, "title", 0);
                    String title = titleResource != 0 ? getResources().getString(titleResource) : parser.getAttributeValue(null, "title");
                    addTab(id, title);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalStateException("No se pudieron leer las pestañas", e);
        } finally {
            parser.close();
        }
        updateTabs();
    }

    private void addTab(int id, String title) {
        final TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTabAtPosition(tabs.indexOf(tab));
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void selectTabAtPosition(int position) {
        if (position == currentIndex) {
            return;
        }
        currentIndex = position;
        updateTabs();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    /**
     * The listener hears the tab selected now at once, and then every new selection.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentIndex).getId());
        }
    }

    public void setTabTitleTypeface(Typeface typeface) {
        for (TextView tab : tabs) {
            tab.setTypeface(typeface);
        }
    }

    public void setActiveTabColor(int color) {
        activeTabColor = color;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == currentIndex);
            tab.setTextColor(i == currentIndex ? activeTabColor : inactiveTabColor);
        }
    }
}
