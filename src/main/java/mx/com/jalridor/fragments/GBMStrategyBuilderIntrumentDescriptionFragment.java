/*
 * Shows the selected instrument's description in a scrollable text view and reports the screen to
 * tracking with the instrument's fund type. The instrument comes only through the constructor, and
 * it must not be null because both onCreate and setUpView read its fields.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.webapi.GBMTypes.GBMInstrument;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderIntrumentDescriptionFragment extends GBMBaseFragment {

    private GBMFundsTextView mDescriptionFundTextView;
    private GBMInstrument mInstrument;

    public GBMStrategyBuilderIntrumentDescriptionFragment(GBMInstrument instrument){
        mInstrument = instrument;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        GBMGeneralTracker.shareInstance().GTMStrategyBuilderInstrumentDetailDescriptionScreen(mInstrument.fundType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.strategy_builder_intrument_description_fragment, container, false);
        setUpView(view);
        return view;
    }

    public void setUpView(@NonNull View view){
        mDescriptionFundTextView = (GBMFundsTextView) view.findViewById(R.id.description_fund_text_view);
        mDescriptionFundTextView.setText(mInstrument.description);
        // Lets the text view scroll a long description within its own bounds.
        mDescriptionFundTextView.setMovementMethod(new ScrollingMovementMethod());

    }
}
