/*
 * Sets up the drawer, the side menu and the dashboard, then routes each side-menu choice. Start
 * clears every pushed screen back to the dashboard. Privacy and terms do the same and then push a
 * GBMWebInfoFragment onto the dashboard. Bank accounts, password change and fingerprint setup go
 * to the side menu's showModalActivity instead of the dashboard stack. Back closes an open drawer
 * before doing anything else.
 */
package mx.com.jalridor.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;

import mx.com.belratix.coreview.GBMMenuItem;
import mx.com.jalridor.R;
import mx.com.jalridor.fragments.GBMBankAccountListFragment;
import mx.com.jalridor.fragments.GBMChangePasswordFragment;
import mx.com.jalridor.fragments.GBMDashboardFragment;
import mx.com.jalridor.fragments.GBMFingerPrintConfigFragment;
import mx.com.jalridor.fragments.GBMSideMenuFragment;
import mx.com.jalridor.fragments.GBMWebInfoFragment;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Main screen: the dashboard in main_container and the side menu in the left drawer. Screens
 * pushed by the fragments stack on top of the dashboard.
 */
public class GBMMainActivity extends AppCompatActivity implements GBMSideMenuFragment.GBMSideMenuFragmentCallback {

    /**
     * The dashboard is added under this tag, so showDashboard and showWebInfo can find it after a
     * pop or a recreation.
     */
    private static final String DASHBOARD_TAG = "mx.com.jalridor.fragments.GBMDashboardFragment";

    public DrawerLayout menuDrawerLayout;
    public GBMSideMenuFragment sideMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        menuDrawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores both fragments itself, so the add runs
        // only when none is found; running it again would stack a second menu and dashboard.
        sideMenuFragment = (GBMSideMenuFragment) fm.findFragmentById(R.id.side_menu_container);
        if (sideMenuFragment == null) {
            sideMenuFragment = new GBMSideMenuFragment();
            fm.beginTransaction()
                    .add(R.id.side_menu_container, sideMenuFragment)
                    .add(R.id.main_container, new GBMDashboardFragment(), DASHBOARD_TAG)
                    .commit();
        }
        // The side menu dereferences both on the first tap.
        sideMenuFragment.callback = this;
        sideMenuFragment.initMenuWithDrawer(menuDrawerLayout);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press. Only when it is closed does the default pop the
        // back stack or finish the activity.
        if (menuDrawerLayout.isDrawerOpen(Gravity.START)) {
            menuDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void selectMenuItem(GBMMenuItem menuItem) {
        // Ids with no case here are ignored.
        switch (menuItem.id) {
            case GBMConstants.SIDE_MENU_START:
                showDashboard();
                break;
            case GBMConstants.SIDE_MENU_PRIVACY:
                showWebInfo(GBMWebInfoFragment.INFO_TYPE.CLIENT);
                break;
            case GBMConstants.SIDE_MENU_TERMS:
                showWebInfo(GBMWebInfoFragment.INFO_TYPE.TERMS);
                break;
            case GBMConstants.SIDE_BANK_ACCOUNTS:
                sideMenuFragment.showModalActivity(new GBMBankAccountListFragment());
                break;
            case GBMConstants.SIDE_MENU_CHANGE_PASSWORD:
                sideMenuFragment.showModalActivity(new GBMChangePasswordFragment());
                break;
            case GBMConstants.SIDE_MENU_FINGER_PRINT:
                sideMenuFragment.showModalActivity(new GBMFingerPrintConfigFragment());
                break;
        }
    }

    /**
     * Pops every pushed screen, leaving the dashboard; adds a new one if it was replaced.
     */
    private void showDashboard() {
        FragmentManager fm = getSupportFragmentManager();
        // Null with POP_BACK_STACK_INCLUSIVE pops every entry, and the immediate form runs now, so
        // the tag lookup below sees the result.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fm.findFragmentByTag(DASHBOARD_TAG) == null) {
            // This runs at once, which showWebInfo needs because it looks the dashboard up right
            // after this call; it also goes through after the state was saved.
            fm.beginTransaction()
                    .replace(R.id.main_container, new GBMDashboardFragment(), DASHBOARD_TAG)
                    .commitNowAllowingStateLoss();
        }
    }

    private void showWebInfo(GBMWebInfoFragment.INFO_TYPE infoType) {
        // Clearing first means the page is pushed onto a dashboard that exists under
        // DASHBOARD_TAG, which the cast below relies on.
        showDashboard();
        GBMWebInfoFragment webInfoFragment = new GBMWebInfoFragment();
        webInfoFragment.infoType = infoType;
        ((GBMDashboardFragment) getSupportFragmentManager().findFragmentByTag(DASHBOARD_TAG)).pushFragment(webInfoFragment);
    }
}
