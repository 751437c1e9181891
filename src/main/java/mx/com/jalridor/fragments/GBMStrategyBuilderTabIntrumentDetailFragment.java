/*
 * Shows one instrument in a modal pager of three pages: percentage, performance and description.
 * ViewPagerAdapter builds each page on demand from the Sections key list. The percentage page
 * reports finishAddInstrument or finishEditInstrument to this fragment, which forwards them to the
 * listener supplied by the instruments list. The close button also notifies that listener in
 * non-DEFAULT modes before finishing the host activity. In DETAIL mode the pager opens on the
 * description page.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.gallavan.webapi.GBMTypes.GBMInstrument;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.Arrays;
import java.util.List;

import mx.com.jalridor.R;

public class GBMStrategyBuilderTabIntrumentDetailFragment extends GBMBaseFragment implements View.OnClickListener, GBMStrategyBuilderIntrumentPercentageFragment.GBMStrategyBuilderIntrumentPercentageFragmentListener {

    private ViewPager mViewPager;
    private PageIndicatorView mPageIndicator;
    private GBMInstrument mInstrument;
    private ImageButton mCloseButton;
    private GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType mType;
    private GBMStrategyBuilderTabIntrumentDetailFragmentListener mListener;
    /**
     * Holds this fragment so the inner adapter can pass it as the percentage page's listener.
     */
    private GBMStrategyBuilderTabIntrumentDetailFragment mInstance;
    /**
     * Index 2 is the position of description in Sections.all.
     */
    private final static int DETAIL_INDEX = 2;

    /**
     * Instrument, type and listener arrive only through this constructor and are kept by
     * setRetainInstance, not saved in a Bundle.
     */
    public GBMStrategyBuilderTabIntrumentDetailFragment(GBMInstrument instrument, GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType type, GBMStrategyBuilderTabIntrumentDetailFragmentListener listener){
        mInstrument = instrument;
        mType = type;
        mListener = listener;
        mInstance = this;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_builder_tab_intrument_detail_fragment, container, false);
        setUpView(view);

        return view;
    }

    public void setUpView(View view)
    {
        // Pan mode shifts the window instead of resizing it when the keyboard opens, so the pager
        // layout keeps its size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mPageIndicator = (PageIndicatorView) view.findViewById(R.id.page_indicator_view);
        mCloseButton   = (ImageButton) view.findViewById(R.id.close_button);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        mCloseButton.setOnClickListener(this);
        mPageIndicator.setAnimationType(AnimationType.THIN_WORM);

        if(mType == GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType.DETAIL){
            // Pager and indicator are both set to index 2 so they agree when opened in DETAIL
            // mode.
            mViewPager.setCurrentItem(DETAIL_INDEX);
            mPageIndicator.setSelection(DETAIL_INDEX);
        }

    }

    @Override
    public void onClick(View view) {
        if(view == mCloseButton){
            hideKeyboard();

            // In EDIT or DETAIL mode closing counts as a finished edit, which makes the list leave
            // when it resumes.
            if(mType != GBMStrategyBuilderIntrumentsListFragment.IntrumentDetailType.DEFAULT){
                mListener.finishEditInstrument();
            }

            getActivity().finish();
        }
    }

    /**
     * The order of all fixes the page positions: 0 percentage, 1 performance, 2 description.
     */
    private static class Sections {

        private static String percentage  = "percentage";
        private static String performance = "performance";
        private static String description = "description";
        private static List<String> all = Arrays.asList(percentage, performance, description);
    }

    @Override
    public void finishAddInstrument() {
        mListener.finishAddInstrument();
    }

    @Override
    public void finishEditInstrument() {
        // The listener is told before the activity finishes, so the list's flag is already set
        // when it resumes.
        mListener.finishEditInstrument();
        getActivity().finish();
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from 0 to getCount minus one, so each maps to one key, and every call
            // builds a new fragment.
            String key = Sections.all.get(position);

            if(key.equals(Sections.percentage))
                return new GBMStrategyBuilderIntrumentPercentageFragment(mInstrument, mType, mInstance);
            else if(key.equals(Sections.performance))
                return  new GBMStrategyBuilderIntrumentPerformanceFragment(mInstrument);
            else if(key.equals(Sections.description))
                return new GBMStrategyBuilderIntrumentDescriptionFragment(mInstrument);
            else
                return null;
        }

        @Override
        public int getCount() {
            return Sections.all.size();
        }
    }

    public interface GBMStrategyBuilderTabIntrumentDetailFragmentListener {
        void finishAddInstrument();
        void finishEditInstrument();
    }

}
