/*
 * Builds the settings menu as a recycler list of section headers and selectable rows, and opens
 * the matching screen when a row is tapped. The list always has an account header and a
 * change-password row. A system header and a fingerprint row are added only when fingerprint is
 * reported as available. The adapter passes a position to selectItem, which looks it up in a
 * freshly built list, and each non-header row opens its screen through showModalActivity.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mx.com.belratix.coreview.fingerprint.GBMFingerprintUiHelper;
import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMConfigurationAdapter;
import mx.com.jalridor.tracking.GBMGeneralTracker;

public class GBMConfigurationFragment extends GBMBaseFragment implements GBMConfigurationAdapter.GBMConfigurationAdapterListener {

    private RecyclerView mConfigurationList;
    private GBMConfigurationAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GBMGeneralTracker.shareInstance().GTMConfigurationScreen();

        View view = inflater.inflate(R.layout.configuration_layout, container, false);

        this.setUpViews(view);

        return view;
    }

    private void setUpViews(View view) {
        this.mConfigurationList = (RecyclerView) view.findViewById(R.id.configuration_list);

        this.mAdapter = new GBMConfigurationAdapter(this.getConfigurationList());
        // Setting callBack to this routes the adapter's row taps to selectItem.
        this.mAdapter.callBack = this;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        this.mConfigurationList.setLayoutManager(mLayoutManager);
        // The item count does not change after setup, so fixed size is declared.
        this.mConfigurationList.setHasFixedSize(true);
        this.mConfigurationList.setAdapter(mAdapter);
    }

    /**
     * Row order defines the positions. With fingerprint available: 0 "Cuenta" header, 1
     * change_password, 2 "Sistema" header, 3 finger_print. Without it, only positions 0 and 1
     * exist.
     */
    private List<GBMConfigurationItem> getConfigurationList() {
        List<GBMConfigurationItem> configurationItems = new ArrayList<>();
        configurationItems.add(new GBMConfigurationItem("", "Cuenta", true));
        configurationItems.add(new GBMConfigurationItem("change_password", "Cambiar contrase\u00f1a", false));

        try {
            if (GBMFingerprintUiHelper.isFingerprintAvailable(getActivity())) {
                configurationItems.add(new GBMConfigurationItem("", "Sistema", true));
                configurationItems.add(new GBMConfigurationItem("finger_print", "Configuraci\u00f3n de fingerprint", false));
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        return configurationItems;
    }

    @Override
    public void selectItem(int position) {
        // The list is rebuilt here, so a position matches the adapter's row only while fingerprint
        // availability is the same as at setup.
        GBMConfigurationItem item = this.getConfigurationList().get(position);

        // Headers have an empty id and are ignored. Any id other than the two handled below does
        // nothing.
        if (!item.isHeader) {
            if (item.id.equals("finger_print")) {
                this.showConfigFingerPrintFragment();
            } else if (item.id.equals("change_password")) {
                this.showChangePasswordFragment();
            }
        }
    }

    public void showConfigFingerPrintFragment() {
        GBMFingerPrintConfigFragment fingerPrintConfigFragment = new GBMFingerPrintConfigFragment();
        showModalActivity(fingerPrintConfigFragment);
    }

    public void showChangePasswordFragment() {
        GBMChangePasswordFragment changePasswordFragment = new GBMChangePasswordFragment();
        this.showModalActivity(changePasswordFragment);
    }

    /**
     * id picks the action taken on selection, value holds the row's text, and isHeader marks
     * section titles that cannot be selected.
     */
    public class GBMConfigurationItem {
        public String id;
        public String value;
        public boolean isHeader;

        public GBMConfigurationItem(String id, String value, boolean isHeader) {
            this.id = id;
            this.value = value;
            this.isHeader = isHeader;
        }
    }
}
