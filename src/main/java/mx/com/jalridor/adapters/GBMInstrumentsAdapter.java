/*
 * Builds a fixed list of fund categories and their instruments directly inside a given
 * LinearLayout, and switches it between showing every category and showing one category's
 * instruments. The constructor adds, in list order, a parent row sized to an equal share of the
 * screen, followed by one GBMInstrumentView per child instrument, and then refreshes the
 * indicators. expand and collapse walk the layout's children by view class, animating rows open or
 * shut and reporting a title to the listener. Instrument taps come back through selectInstrument.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.gallavan.webapi.GBMTypes.GBMInstrument;

import java.util.ArrayList;

import mx.com.jalridor.R;
import mx.com.jalridor.objects.GBMInstrumentParent;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMAnimations;
import mx.com.jalridor.uiutils.GBMUIUtils;
import mx.com.jalridor.views.GBMInstrumentParentView;
import mx.com.jalridor.views.GBMInstrumentView;

public class GBMInstrumentsAdapter implements GBMInstrumentView.SelectInstrumentListener {

    public Context mContext;

    /**
     * Raw list; every element must be a GBMInstrumentParent whose mInstruments holds GBMInstrument
     * objects, or the casts in setUpView fail.
     */
    private ArrayList mItemsList;
    private LinearLayout mLinearLayout;

    /**
     * expand treats the parent at index 0 as equity, 1 as debt and 2 as fund of funds, so the list
     * order must match.
     */
    private static final int EQUITY_INDEX = 0;
    private static final int DEBT_INDEX = 1;
    private static final int FUNDS_INDEX = 2;

    /**
     * True after expand and false after collapse, so callers can tell which state the layout is
     * in.
     */
    public boolean showExpandable;

    public GBMInstrumentsAdapterListener mListener;


    public interface GBMInstrumentsAdapterListener {
        public void instrumentParentSelect(String message);
        public void instrumentChildSelect(GBMInstrument instrument);
    }

    public GBMInstrumentsAdapter(Context context, ArrayList list, LinearLayout linearLayout, GBMInstrumentsAdapterListener listener) {
        this.mContext = context;
        this.mItemsList = list;
        this.mLinearLayout = linearLayout;
        this.mListener = listener;
        setUpView();
    }

    private void setUpView() {
        for(int i = 0; i < mItemsList.size(); i++) {
            GBMInstrumentParent instrumentParent = (GBMInstrumentParent) mItemsList.get(i);
            GBMInstrumentParentView parentView = new GBMInstrumentParentView(mContext, this, i, instrumentParent);
            mLinearLayout.addView(parentView);
            // addView gives the view default layout params if it had none, so its height is set
            // only after it is attached; requestLayout applies the change.
            parentView.getLayoutParams().height = getDynamicHeightParentView();
            parentView.requestLayout();
            for (int j = 0; j < instrumentParent.mInstruments.size(); j++) {
                GBMInstrument instrument = (GBMInstrument) instrumentParent.mInstruments.get(j);
                GBMInstrumentView instrumentView = new GBMInstrumentView(mContext, instrument, j, instrumentParent.mInstruments.size(), this);
                mLinearLayout.addView(instrumentView);
                instrumentView.setUpView();
            }
        }
        reloadData();
    }

    public void reloadData() {
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View v = mLinearLayout.getChildAt(i);
            if (v instanceof GBMInstrumentView) {
                GBMInstrumentView instrumentView = ((GBMInstrumentView)v);
                instrumentView.configIndicator();
                instrumentView.invalidate();
            }
        }
    }

    public void expand(int index) {
        showExpandable = true;
        // An index other than the three constants sends no title and no tracking event, and since
        // none of the filters below match, it expands every instrument.
        switch (index) {
            case EQUITY_INDEX:
                mListener.instrumentParentSelect("Fondo de renta variable");
                GBMGeneralTracker.shareInstance().GTMStrategyBuilderInstrumentsTypeScreen(GBMFundType.Equity);
                break;
            case DEBT_INDEX:
                mListener.instrumentParentSelect("Fondo de deuda");
                GBMGeneralTracker.shareInstance().GTMStrategyBuilderInstrumentsTypeScreen(GBMFundType.Debt);
                break;
            case FUNDS_INDEX :
                mListener.instrumentParentSelect("Fondo de fondos");
                GBMGeneralTracker.shareInstance().GTMStrategyBuilderInstrumentsTypeScreen(GBMFundType.FundOfFund);
                break;
        }
        // Every parent row is collapsed, while an instrument row expands to the item height only
        // when its instrumentType equals the chosen category's GBMFundType value; other rows are
        // left as they are.
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View v = mLinearLayout.getChildAt(i);
            if (v instanceof GBMInstrumentParentView) {
                GBMAnimations.collapse(mLinearLayout.getChildAt(i));
            } else if (v instanceof  GBMInstrumentView) {
                GBMInstrumentView instrumentView = (GBMInstrumentView)v;
                GBMInstrument instrument = instrumentView.mInstrument;
                if (index == EQUITY_INDEX && instrument.instrumentType != GBMFundType.Equity.getValue()) {
                    continue;
                }
                if (index == DEBT_INDEX && instrument.instrumentType != GBMFundType.Debt.getValue()) {
                    continue;
                }
                if (index == FUNDS_INDEX && instrument.instrumentType != GBMFundType.FundOfFund.getValue()) {
                    continue;
                }

                GBMAnimations.expand(instrumentView, (int)mContext.getResources().getDimension(R.dimen.height_instrument_item_list));
            }
        }
    }

    public void collapse() {
        mListener.instrumentParentSelect("Fondos de inversi\u00f3n");
        showExpandable = false;
        // Reverses expand: each parent row grows back to its share of the screen and every
        // instrument row collapses, whatever its type.
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            View v = mLinearLayout.getChildAt(i);
            if (v instanceof GBMInstrumentParentView) {
                GBMAnimations.expand(mLinearLayout.getChildAt(i), getDynamicHeightParentView());
            } else if (v instanceof  GBMInstrumentView) {
                GBMAnimations.collapse(mLinearLayout.getChildAt(i));
            }
        }
    }

    private int getDynamicHeightParentView() {
        // Splits the screen height below the status bar and action bar evenly among the parent
        // rows, minus one dp. For example, a 1800 px screen with a 60 px status bar and a 140 px
        // action bar leaves 1600; three parents give 533 by integer division, and with one_dp at 3
        // px the result is 530. mItemsList must not be empty.
        int heightToolBar = (int)(GBMUIUtils.getStatusBarHeight(mContext) + mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        int heightScreen = GBMUIUtils.getDeviceHeight(mContext) - heightToolBar;
        return (int)((heightScreen / mItemsList.size()) - mContext.getResources().getDimension(R.dimen.one_dp));
    }

    @Override
    public void selectInstrument(GBMInstrument instrument) {
        if (mListener != null) {
            mListener.instrumentChildSelect(instrument);
        }
    }
}
