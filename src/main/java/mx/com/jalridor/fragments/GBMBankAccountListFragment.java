/*
 * Shows the current contract's bank accounts as a stacked card list, or a placeholder with an add
 * button when the contract has none. Each resume opens the add-account form first if
 * showAddBankForm was set. It then shows the dot loader and fetches the accounts. On success
 * setupAdapter renders from the shared current contract, and on failure an error dialog is shown.
 * The placeholder is kept in mEmptyCardView so the next render can remove it, and the back button
 * hands off to the activity's own back handling.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMResponse;
import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMUserAccount;
import com.mutualmobile.cardstack.CardStackLayout;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMBankAccountsAdapter;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMUIUtils;

public class GBMBankAccountListFragment extends GBMBaseFragment implements View.OnClickListener {

    /**
     * One-shot request to open the add form on the next resume; onResume clears it before opening
     * the form so it is not opened again. Must not be set to null, since onResume unboxes it.
     */
    public Boolean showAddBankForm = false;

    private View mRootView;
    private RelativeLayout mMainContainer;
    private CardStackLayout mCardStackLayout;
    private ImageButton mBackButton;
    /**
     * Only set when a placeholder was actually added to the root view; setupAdapter removes it
     * before rendering again so placeholders do not pile up across resumes.
     */
    private View mEmptyCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is set on the whole activity window, not just this fragment, and stays in
        // effect after this fragment leaves.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = layoutInflater.inflate(R.layout.bank_account_list_fragment, container, false);
        mMainContainer = (RelativeLayout) mRootView.findViewById(R.id.main_container);
        mCardStackLayout = (CardStackLayout)mRootView.findViewById(R.id.card_stack);
        mBackButton = (ImageButton)mRootView.findViewById(R.id.back_button);
        // The fragment is its own listener; onClick tells the back button apart by identity.
        mBackButton.setOnClickListener(this);
        return  mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fetch below still starts after the form has been requested; setupAdapter's activity
        // check and the loader's view check cover the case where this fragment is gone when the
        // callback arrives.
        if (showAddBankForm) {
            showAddBankForm = false;
            showAddBankAccount();
        }

        showDotLoader();
        // Neither callback carries data; on success setupAdapter reads the list back from the
        // shared current contract.
        GBMBankAccount.getBankAccounts(GBMUserAccount.sharedInstance().currentContract, new GBMResponse.serverHandler() {
            @Override
            public void success() {
                hideDotLoader();
                setupAdapter();
            }

            @Override
            public void fail(String error, int errorCode, int requestCode) {
                hideDotLoader();
                // The String overload builds an error with EventId "0", so no analytics event is
                // logged and the dialog has no back action.
                showError(error);
            }
        });
    }

    private void setupAdapter() {

        //Check if the fragment has been attached successfully
        if (getActivity() == null) return;
        // A placeholder from an earlier resume goes before the list is shown again.
        if (mEmptyCardView != null && getView() != null) ((ViewGroup) getView()).removeView(mEmptyCardView);

        // A non-empty list goes to the card stack; an empty one gets the placeholder instead.
        if (GBMUserAccount.sharedInstance().currentContract.bankAccounts.size() > 0) {
            GBMGeneralTracker.GTMBankAccountsLisScreen();
            mCardStackLayout.setShowInitAnimation(false);
            mCardStackLayout.setParallaxEnabled(true);
            // Sizes are given in dp and converted to pixels for the current screen density.
            mCardStackLayout.setParallaxScale(GBMUIUtils.dpToPx(getContext(), -6));
            mCardStackLayout.setCardGap(GBMUIUtils.dpToPx(getContext(), 40));
            mCardStackLayout.setCardGapBottom(GBMUIUtils.dpToPx(getContext(), 30));

            // A new adapter is set on every successful fetch, and only the context is passed to
            // it.
            GBMBankAccountsAdapter adapter = new GBMBankAccountsAdapter(getContext());
            mCardStackLayout.setAdapter(adapter);

        } else {

            GBMGeneralTracker.GTMBankAccountsEmptyScreen();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The BELOW rule only takes effect when the root is a RelativeLayout that holds the
            // view app_bar, which puts the placeholder under it, filling the rest.
            lp.addRule(RelativeLayout.BELOW, R.id.app_bar);

            // Inflated without a parent, so the layout params are set by hand just below.
            View emptyCardView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_card_fragment,null);
            Button addCardButton = (Button)emptyCardView.findViewById(R.id.add_card_button);
            emptyCardView.setLayoutParams(lp);

            ViewGroup rootView = (ViewGroup)getView();
            // Without a root view the placeholder is dropped, and neither stored nor wired to its
            // button.
            if (rootView != null) {
                rootView.addView(emptyCardView);
                mEmptyCardView = emptyCardView;
                addCardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAddBankAccount();
                    }
                });
            }
        }
    }

    public void showAddBankAccount() {

        // Clears the value held on the shared instance before the form is created.
        GBMBaseFragment.sharedInstance().cardIOResponse = "";

        GBMAddBankAccountFragment bankAccountFragment = new GBMAddBankAccountFragment();
        // The form goes on the back stack, so going back recreates this list's view and onResume
        // fetches the accounts again.
        bankAccountFragment.addToBackStack = true;
        changeFragment(bankAccountFragment, R.id.main_container);
    }

    @Override
    public void onClick(View v) {

        if (v == mBackButton) {
            if (getActivity() != null) {
                try {
                    // Any exception from the activity's back handling is printed and swallowed.
                    getActivity().onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
