/*
 * Header row for a fund-type group in the instruments list. The constructor inflates the layout
 * into itself, stores the adapter, row position and group, then setUpView labels and colours the
 * row from the group's fund type. A tap asks the adapter to expand this position, but only while
 * the adapter reports that no expansion is showing.
 */
package mx.com.jalridor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMEnums.GBMFundType;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMInstrumentsAdapter;
import mx.com.jalridor.objects.GBMInstrumentParent;

public class GBMInstrumentParentView extends RelativeLayout {

    private final int layoutID = R.layout.instrument_parent_view_layout;

    private GBMInstrumentParent mParentInstrument;
    private LinearLayout mMainContainer;
    private GBMFundsTextView mFundTypeTextView;
    private GBMInstrumentsAdapter mAdapter;
    private int mPosition;

    public GBMInstrumentParentView(Context context, GBMInstrumentsAdapter adapter, int position, GBMInstrumentParent parentInstrument)
    {
        super(context);
        // Inflating with attachToRoot true puts the children inside this view, which findViewById
        // in setUpView depends on, so inflation must come first.
        LayoutInflater.from(context).inflate(layoutID, this, true);

        mAdapter = adapter;
        mPosition = position;
        mParentInstrument = parentInstrument;
        // Runs last because it reads mParentInstrument and the click handler uses mAdapter and
        // mPosition.
        setUpView();
    }

    private void setUpView() {
        mMainContainer = (LinearLayout)findViewById(R.id.instrument_type_linear_layout);
        mFundTypeTextView = (GBMFundsTextView)findViewById(R.id.fund_type_text_view);

        // Fund types other than these three keep whatever text and background the layout defines.
        if(mParentInstrument.mType == GBMFundType.Equity)
        {
            mFundTypeTextView.setText("Renta Variable");
            mMainContainer.setBackgroundColor(getResources().getColor(R.color.equity_fund));
        }
        else if(mParentInstrument.mType == GBMFundType.Debt)
        {
            mFundTypeTextView.setText("Deuda");
            mMainContainer.setBackgroundColor(getResources().getColor(R.color.debt_fund));
        }
        else if(mParentInstrument.mType == GBMFundType.FundOfFund)
        {
            mFundTypeTextView.setText("Fondos");
            mMainContainer.setBackgroundColor(getResources().getColor(R.color.fund_of_funds));
        }

        mMainContainer.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored while showExpandable is true, so a second tap cannot
                // trigger another expand while one is shown.
                if(!mAdapter.showExpandable) {
                    mAdapter.expand(mPosition);
                }
            }
        });
    }
}
