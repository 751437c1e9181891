/*
 * Shows an empty state whose add-card button opens the bank account list in a modal activity with
 * showAddBankForm set.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mx.com.jalridor.R;

public class GBMEmptyCardFragment extends GBMBaseFragment implements View.OnClickListener {
    private Button mAddCardButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.empty_card_fragment, container, false);

        mAddCardButton = (Button) view.findViewById(R.id.add_card_button);
        mAddCardButton.setOnClickListener(this);

        return  view;
    }

    @Override
    public void onClick(View view) {
        if (view == mAddCardButton) {
            GBMBankAccountListFragment fragment = new GBMBankAccountListFragment();
            // Set before the fragment is shown, so the list is created with its add form
            // requested.
            fragment.showAddBankForm = true;
            showModalActivity(fragment);
        }
    }
}
