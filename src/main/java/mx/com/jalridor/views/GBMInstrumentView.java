/*
 * Row for a single instrument inside an expanded fund-type group. The constructor only inflates
 * the layout and stores the instrument, its index, the group size and a listener; the caller must
 * then call setUpView, which finds the children, collapses the row to zero height, shows the issue
 * id and tints the background with a shade that varies with the row's index. Tapping the coloured
 * area reports the instrument to the listener, and configIndicator shows or hides a mark depending
 * on whether the shared strategy builder has a distribution for the instrument's trading line.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.gallavan.webapi.GBMTypes.GBMInstrument;
import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.jalridor.R;
import mx.com.jalridor.uiutils.GBMColor;

/**
 * Componente que contiene la vista del instrumento.
 */
public class GBMInstrumentView extends RelativeLayout {

    private final int layoutID = R.layout.instrument_view_layout;

    public GBMInstrument mInstrument;
    private int mIndex;
    private int mInstrumentsSize;
    private GBMFundsTextView mTitleInstrumentTextView;
    private RelativeLayout mInstrumentTypeLayout;
    private ImageView mSelectIndicatorImageView;

    /**
     * May be null; clicks are then ignored.
     */
    public SelectInstrumentListener mListener;

    /**
     * Shade step per row of distance from the middle of the group.
     */
    private static final int GRADIENT_DECREASE_VALUE = 10;

    public interface SelectInstrumentListener {
        void selectInstrument(GBMInstrument instrument);
    }

    /**
     * Constructor utilizado para inflar el componente.
     *
     * @param context
     */
    public GBMInstrumentView(
            Context context,
            GBMInstrument instrument,
            int index,
            int instrumentsSize,
            SelectInstrumentListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(layoutID, this, true);

        mInstrument = instrument;
        mIndex = index;
        mInstrumentsSize = instrumentsSize;
        mListener = listener;
    }

    /**
     * Configura el componente.
     */
    public void setUpView() {
        mTitleInstrumentTextView = (GBMFundsTextView) findViewById(R.id.title_instrument_text_view);
        mInstrumentTypeLayout = (RelativeLayout) findViewById(R.id.instrument_type_layout);
        mSelectIndicatorImageView = (ImageView) findViewById(R.id.select_indicator_image_view);

        // The row starts with zero height; something else must set its height before it becomes
        // visible.
        getLayoutParams().height = 0;

        mTitleInstrumentTextView.setText(mInstrument.issueId);

        // El color debe ser un gradiente
        double valor = (mInstrumentsSize / 2) - mIndex;
        double gradient = valor * GRADIENT_DECREASE_VALUE;

        // instrumentType is compared with each enum's numeric value; other values leave the
        // layout's own background.
        if (mInstrument.instrumentType == GBMFundType.Equity.getValue()){
            int color = GBMColor.getPaletteColor(
                    GBMColor.EquityRGBColor.red,
                    GBMColor.EquityRGBColor.green,
                    GBMColor.EquityRGBColor.blue,
                    (float) gradient);
            mInstrumentTypeLayout.setBackgroundColor(color);
        }else if (mInstrument.instrumentType == GBMFundType.Debt.getValue()){
            int color = GBMColor.getPaletteColor(
                    GBMColor.DebtRGBColor.red,
                    GBMColor.DebtRGBColor.green,
                    GBMColor.DebtRGBColor.blue,
                    (float) gradient);
            mInstrumentTypeLayout.setBackgroundColor(color);
        }else if (mInstrument.instrumentType == GBMFundType.FundOfFund.getValue()){
            int color = GBMColor.getPaletteColor(
                    GBMColor.FundOfFundRGBColor.red,
                    GBMColor.FundOfFundRGBColor.green,
                    GBMColor.FundOfFundRGBColor.blue,
                    (float) gradient);
            mInstrumentTypeLayout.setBackgroundColor(color);
        }

        mInstrumentTypeLayout.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.selectInstrument(mInstrument);
                }
            }
        });
    }

    /**
     * Muestra el indicador del instrumento seleccionado.
     */
    public void configIndicator() {
        // Reads the shared GBMStrategyBuilder instance, so the result depends on selections made
        // elsewhere; call again after they change.
        if (GBMStrategyBuilder.sharedInstance().distributionSelected(mInstrument.tradingLineId) != null) {
            mSelectIndicatorImageView.setVisibility(VISIBLE);
        } else {
            mSelectIndicatorImageView.setVisibility(GONE);
        }
    }
}
