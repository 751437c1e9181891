/*
 * Drawer menu showing the user's name and current contract id above one recycler view. That list
 * switches between the app's menu items and the user's contracts. Tapping the contract id toggles
 * the list, unless there is only one contract. Picking a contract makes it current, saves its
 * sub-account id, closes the drawer and shows the main activity again; picking a menu item closes
 * the drawer and forwards the item to callback. The host must call initMenuWithDrawer and set
 * callback before any item is picked.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallavan.webapi.GBMSession;
import com.gallavan.webapi.GBMTypes.GBMContract;
import com.gallavan.webapi.GBMUserAccount;
import com.gallavan.webapi.dataModel.GBMDataModelHelper;

import java.util.ArrayList;

import mx.com.belratix.coreview.GBMMenuItem;
import mx.com.belratix.coreview.GBMViewSettings;
import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMMenuContractAdpater;
import mx.com.jalridor.objects.GBMSessionHandler;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.utils.GBMConstants;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.utils.GBMStringUtils;
import mx.com.jalridor.views.GBMFundsTextView;
import mx.com.jalridor.views.GBMRecyclerViewAnimated;

public class GBMSideMenuFragment extends GBMBaseFragment implements View.OnClickListener, GBMMenuContractAdpater.GBMMenuContractAdpaterCallBack
{

    /**
     * A copy of GBMViewSettings.sideMenuArray, so swapping the adapter's items never changes the
     * shared list.
     */
    private ArrayList<GBMMenuItem> mMenuItems;
    private GBMMenuContractAdpater adapter;
    private RelativeLayout menuOptionsLayout;
    private ImageView arrowImageView;

    private GBMRecyclerViewAnimated contractsRecyclerView;
    private DrawerLayout menuDrawerLayout;

    public GBMSideMenuFragmentCallback callback;

    /**
     * Set by updateContract and cleared by reloadContract, so the main activity is shown again
     * once per contract change.
     */
    private boolean updateContract = false;
    /**
     * True while the list shows contracts, and mirrored into adapter.isContract. selectedItem uses
     * it to decide which list a position indexes.
     */
    private Boolean isContract = false;

    private GBMFundsTextView logOutTextView;
    private GBMFundsTextView userTextView;
    private GBMFundsTextView numberContractTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.side_menu_fragment, container, false);

        userTextView = (GBMFundsTextView) rootView.findViewById(R.id.user_name_text_view);
        numberContractTextView = (GBMFundsTextView) rootView.findViewById(R.id.contract_id_text_view);

        menuOptionsLayout = (RelativeLayout) rootView.findViewById(R.id.menu_options_layout);
        arrowImageView = (ImageView) rootView.findViewById(R.id.arrow_contract_image);
        logOutTextView = (GBMFundsTextView) rootView.findViewById(R.id.log_out_text_view);
        loadSubViews();
        contractsRecyclerView
                = (GBMRecyclerViewAnimated) rootView.findViewById(R.id.contracts_recycler_view);

        loadListViews();

        return rootView;
    }

    public void loadListViews()
    {

        GBMViewSettings.shareInstance();
        mMenuItems = new ArrayList<>(GBMViewSettings.sideMenuArray);

        adapter = new GBMMenuContractAdpater(mMenuItems, getActivity());
        adapter.isContract = isContract;
        adapter.callBack = this;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        contractsRecyclerView.setLayoutManager(mLayoutManager);
        contractsRecyclerView.setHasFixedSize(true);
        contractsRecyclerView.setAdapter(adapter);

        logOutTextView.setOnClickListener(this);
    }

    public void initMenuWithDrawer(DrawerLayout menuDrawerLayout)
    {
        this.menuDrawerLayout = menuDrawerLayout;
    }

    public void loadSubViews()
    {
        GBMUserAccount userAccount = GBMUserAccount.sharedInstance();
        // Without an account, a current contract or its id, the header keeps its layout text and
        // the contract id gets no click listener, so the contract list cannot be opened.
        if (userAccount == null || userAccount.currentContract == null
                || userAccount.currentContract.contractId == null)
        {
            return;
        }
        // Stores the session name under "user_name_key" before showing it in proper case.
        GBMSharedPreferences.saveValue(GBMSession.sharedInstance().name, "user_name_key", getActivity());
        userTextView.setText(GBMStringUtils.properCase(GBMSession.sharedInstance().name));
        numberContractTextView.setText(userAccount.currentContract.contractId);
        numberContractTextView.setOnClickListener(this);

        // With a single contract there is nothing to switch to, so the arrow is hidden;
        // changeListType returns early in the same case.
        if (GBMUserAccount.sharedInstance().contractsBP.size() == 1)
        {

            arrowImageView.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {

        if (v == numberContractTextView)
        {
            changeListType();
        } else if (v == logOutTextView)
        {
            GBMGeneralTracker.shareInstance().GTMTLogOutScreen();
            showLogin();
            // The login screen is shown before the session is ended.
            GBMSessionHandler.sharedInstance().logOut();

        }

    }

    /**
     * Toggles the list between menu items and contracts and rotates the arrow to match. For
     * example, from the menu (isContract false) it switches to contractsBP, logs the contracts
     * screen and turns the arrow to ROTATED_POSITION; calling it again restores mMenuItems and
     * INITIAL_POSITION.
     */
    private void changeListType() {

        if (GBMUserAccount.sharedInstance().contractsBP.size() == 1) {
            return;
        }
        if (isContract) {
            isContract = !isContract;
            adapter.isContract = isContract;
            adapter.items = mMenuItems;
            adapter.notifyDataSetChanged();
            arrowImageView.animate().rotation(GBMConstants.INITIAL_POSITION);

        } else {
            GBMGeneralTracker.shareInstance().GTMContractsScreen();
            isContract = !isContract;
            adapter.isContract = isContract;
            adapter.items = GBMUserAccount.sharedInstance().contractsBP;
            adapter.notifyDataSetChanged();
            arrowImageView.animate().rotation(GBMConstants.ROTATED_POSITION);
        }

    }

    /**
     * Makes the contract current, saves its subAccountId as text under "CurrentContract",
     * validates it and closes the drawer. menuDrawerLayout must already be set through
     * initMenuWithDrawer.
     */
    public void updateContract(GBMContract contract)
    {
        numberContractTextView.setText(contract.contractId);

        updateContract = true;

        GBMUserAccount.sharedInstance().currentContract = contract;
        GBMSharedPreferences.saveValue(GBMUserAccount.sharedInstance().currentContract.subAccountId.toString(),
                "CurrentContract", getActivity());

        GBMDataModelHelper.shareInstance().validateContract();

        menuDrawerLayout.closeDrawer(Gravity.LEFT);

    }

    public void reloadContract()
    {
        if (updateContract)
        {
            updateContract = false;
            showMainActivity();
        }
    }

    @Override

    public void selectedItem(int position)
    {
        // In contract mode the position indexes contractsBP, the list the adapter is showing. The
        // contract is applied, the main activity reloaded, and changeListType then flips the list
        // back to menu items.
        if (isContract) {
            updateContract(GBMUserAccount.sharedInstance().contractsBP.get(position));
            reloadContract();
            changeListType();
        } else {
            menuDrawerLayout.closeDrawer(Gravity.LEFT);
            // In menu mode the adapter shows mMenuItems, so the position indexes that list.
            GBMMenuItem item = mMenuItems.get(position);
            callback.selectMenuItem(item);
        }
    }

    public interface GBMSideMenuFragmentCallback
    {
        void selectMenuItem(GBMMenuItem menuItem);
    }

}
