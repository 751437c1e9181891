/*
 * Builds a green dot progress loader from GBMConstants values and keeps no other state.
 */
package mx.com.jalridor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMConstants;

/**
 * Full-screen loader that GBMBaseFragment adds to main_container under TAG and removes by TAG.
 * Its clickable root keeps taps from reaching the screen below.
 */
public class GBMLoadingFragment extends Fragment {

    /**
     * Any other fragment added under this same string would be matched by the lookup that removes
     * the loader.
     */
    public static final String TAG = "mx.com.jalridor.fragments.GBMLoadingFragment";

    private DotProgressBar mDotProgressBar;

    public GBMLoadingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.loading_fragment, container, false);
        mDotProgressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);
        // The colour constants are strings; Color.parseColor throws IllegalArgumentException for
        // one it cannot parse, and the view is then not created.
        mDotProgressBar.setStartColor(Color.parseColor(GBMConstants.DOT_COLOR_GREEN_START));
        mDotProgressBar.setEndColor(Color.parseColor(GBMConstants.DOT_COLOR_GREEN__END));
        mDotProgressBar.setDotAmount(GBMConstants.DOT_NUMBER);
        mDotProgressBar.setAnimationTime(GBMConstants.DOT_TIME);
        return view;
    }
}
