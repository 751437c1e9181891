/*
 * Presents the delete, edit and detail actions for one strategy distribution and forwards the
 * choice to a listener. The distribution and the listener come in through the constructor, and
 * setRetainInstance keeps them across configuration changes. setUpView wires the three actions and
 * the surrounding container to onClick. onClick first closes this fragment, then calls the
 * matching listener method and tracker event.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.gallavan.webapi.GBMTypes.GBMStrategyBuilder;

import mx.com.jalridor.R;
import mx.com.jalridor.tracking.GBMGeneralTracker;
import mx.com.jalridor.uiutils.GBMAnimations;

public class GBMDistributionSettingsFragment extends GBMBaseFragment implements View.OnClickListener {
    private RelativeLayout mMainContainerLayout;
    private LinearLayout mDistributionSettingsLayout;
    private LinearLayout mDeleteLayout;
    private LinearLayout mEditLayout;
    private LinearLayout mDetailLayout;
    public GBMStrategyBuilder.GBMDistribution mDistribution;
    public GBMDistributionSettingsFragmentListner mListner;

    public GBMDistributionSettingsFragment(GBMStrategyBuilder.GBMDistribution distribution, GBMDistributionSettingsFragmentListner listerner) {
        mDistribution = distribution;
        mListner = listerner;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the distribution and listener from the constructor,
        // when the activity is recreated.
        setRetainInstance(true);

        GBMGeneralTracker.shareInstance();
        GBMGeneralTracker.GTMStrategyBuilderSettingsScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.distribution_settings_fragment, container, false);

        setUpView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the panel bounces in again each time the fragment returns to
        // the foreground.
        GBMAnimations.animateView(mDistributionSettingsLayout, Techniques.BounceInUp);
    }

    private void setUpView(View view) {
        mMainContainerLayout = (RelativeLayout) view.findViewById(R.id.main_container_layout);
        mDistributionSettingsLayout = (LinearLayout) view.findViewById(R.id.distribution_settings_layout);
        mDeleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
        mEditLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
        mDetailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);

        mDeleteLayout.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mDetailLayout.setOnClickListener(this);
        // The outer container shares the click handler, so tapping outside the panel dismisses it
        // without any action.
        mMainContainerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the fragment first, including the background tap; the listener calls
        // below run after that.
        backFragment();

        if(v == mDeleteLayout){
            mListner.deleteDistribution(mDistribution);
            GBMGeneralTracker.shareInstance();
            GBMGeneralTracker.GTMStrategyBuilderSettingsDeleteScreen();
        }
        if(v == mEditLayout) {
            mListner.showEditDistributionFragment(mDistribution);
            GBMGeneralTracker.shareInstance();
            GBMGeneralTracker.GTMStrategyBuilderSettingsEditScreen();
        }
        if(v == mDetailLayout) {
            mListner.showDetailDistributionFragment(mDistribution);
            GBMGeneralTracker.shareInstance();
            GBMGeneralTracker.GTMStrategyBuilderSettingsDetailScreen();
        }
    }

    /**
     * Implemented by whoever creates the fragment; each method receives the distribution passed to
     * the constructor.
     */
    public interface GBMDistributionSettingsFragmentListner {
        void deleteDistribution(GBMStrategyBuilder.GBMDistribution distribution);
        void showEditDistributionFragment(GBMStrategyBuilder.GBMDistribution distribution);
        void showDetailDistributionFragment(GBMStrategyBuilder.GBMDistribution distribution);
    }
}
