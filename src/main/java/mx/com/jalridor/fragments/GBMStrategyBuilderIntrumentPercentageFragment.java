/*
 * Asks how much of the strategy, in percent, to give one instrument, and writes that value to the
 * shared strategy builder. The field is prefilled from any existing distribution for the
 * instrument's tradingLineId. A text watcher reverts any edit that makes the value zero or larger
 * than what the builder leaves free. The add button or the keyboard's next or done action stores
 * the value. An edit then finishes through finishEditInstrument, while the default add flow
 * finishes the hosting activity and then calls finishAddInstrument.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavan.webapi.GBMTypes.GBMInstrument;
import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.belratix.coreview.uiutils.CustomeType;
import mx.com.belratix.coreview.utils.GBMFormats;
import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMStrategyBuilderIntrumentPercentageFragment extends GBMBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The whole strategy's ceiling. The limit for this instrument is this value minus
     * getTotalPercentageDistributionToEdit.
     */
    public static final int MAX_PERCENTAGE = 100;

    private GBMFundsTextView mFundNameTextView;
    private GBMFundsTextView mPercentageSymbolTextView;
    private EditText mFundPercentageEditText;
    private Button mAddPercentageButton;
    private GBMInstrument mInstrument;

    /**
     * Holds the text from just before each change, so onTextChanged can restore it when the change
     * is rejected.
     */
    private String mPreValue;

    /**
     * DEFAULT means adding a new instrument. Any other type, such as EDIT or DETAIL, takes the
     * edit path in addInstrument.
     */
    private GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType mType;
    private GBMStrategyBuilderIntrumentPercentageFragmentListener mListener;

    public GBMStrategyBuilderIntrumentPercentageFragment(GBMInstrument instrument, GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType type, GBMStrategyBuilderIntrumentPercentageFragmentListener listener) {

        mInstrument = instrument;
        mListener = listener;
        mType = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        GBMGeneralTracker.shareInstance().GTMStrategyBuilderInstrumentDetailPercentageScreen(mInstrument.fundType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.strategy_builder_intrument_percentage_fragment, container, false);
        setUpView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the keyboard on every resume, not only on the first display.
        showKeyboard(mFundPercentageEditText);
    }

    public void setUpView(@NonNull View view){
        mFundNameTextView = (GBMFundsTextView) view.findViewById(R.id.fund_name_text_view);
        mPercentageSymbolTextView = (GBMFundsTextView) view.findViewById(R.id.percentage_symbol_text_view);
        mFundPercentageEditText = (EditText) view.findViewById(R.id.fund_percentage_edit_text);
        mAddPercentageButton = (Button) view.findViewById(R.id.add_percentage_button);

        mFundNameTextView.setText(mInstrument.issueId);

        mFundPercentageEditText.setTypeface(CustomeType.getRobotoLight(getContext()));
        mFundPercentageEditText.setOnEditorActionListener(this);
        mAddPercentageButton.setOnClickListener(this);

        // A null result leaves the field empty.
        GBMStrategyBuilder.GBMDistribution distribution = GBMStrategyBuilder.sharedInstance().distributionSelected(mInstrument.tradingLineId);

        if(distribution != null){
            // The prefill is set before the watcher is attached, so it is not checked against the
            // limit. The cursor is moved to the end.
            mFundPercentageEditText.setText(GBMFormats.getValueWithoutDecimals(distribution.percentage));
            mFundPercentageEditText.setSelection(mFundPercentageEditText.getText().length());
        }

        mFundPercentageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPreValue = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text darkens the percent sign. Clearing the field is always allowed
                // and lightens it.
                if (s.length() > 0) {
                    mPercentageSymbolTextView.setTextColor(getContext().getResources().getColor(R.color.slate_gray_dark));
                    // Parses the whole field. If getTotalPercentageDistributionToEdit returns 30,
                    // the limit is 70, so turning "7" into "75" is rejected and the field goes
                    // back to "7". A first keystroke of "0" goes back to an empty field.
                    double value = Double.parseDouble(mFundPercentageEditText.getText().toString());

                    if (value == 0 ||  value > GBMStrategyBuilderIntrumentPercentageFragment.MAX_PERCENTAGE - GBMStrategyBuilder.sharedInstance().getTotalPercentageDistributionToEdit(mInstrument.tradingLineId)) {
                        // Setting the text here runs the watcher again on the restored value. That
                        // value passes the check or is empty, so the revert stops after one pass.
                        mFundPercentageEditText.setText(mPreValue);
                        mFundPercentageEditText.setSelection(mFundPercentageEditText.getText().length());
                    }
                    return;
                }
                mPercentageSymbolTextView.setTextColor(getContext().getResources().getColor(R.color.slate_gray_light));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * An empty field does nothing. The text is passed as a string to addDistribution.
     */
    private void addInstrument(){
        if(mFundPercentageEditText.getText().toString().length() > 0){
            GBMStrategyBuilder.sharedInstance().addDistribution(mInstrument, mFundPercentageEditText.getText().toString());
            // Edits only notify the listener. Adds finish the hosting activity before notifying.
            if(mType != GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType.DEFAULT){
                mListener.finishEditInstrument();
            } else {
                closeFragment();
                mListener.finishAddInstrument();
            }
        }
    }

    private void closeFragment(){
        hideKeyboard();
        // Ends the whole hosting activity, not only this fragment.
        getActivity().finish();

    }

    /*****
     *
     * INTERFACES
     *
     */

    interface GBMStrategyBuilderIntrumentPercentageFragmentListener {

        public void finishAddInstrument();
        public void finishEditInstrument();
    }

    /*****
     *
     * EVENTS
     *
     */

    @Override
    public void onClick(View view) {

        if(view == mAddPercentageButton){
            addInstrument();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Same action check as the name step: a custom action id equal to R.id.nextStep, or done.
        if(actionId == R.id.nextStep || actionId == EditorInfo.IME_ACTION_DONE){
            addInstrument();
            return  true;
        }

        return false;
    }
}
