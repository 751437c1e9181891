/*
 * Shows a titled, closable list of filters and reports the one the user picks back to a caller.
 * The caller must call init before the view is created, since loadSubViews reads the filters,
 * selected index and title that init stores. The adapter reports taps through a static callBack
 * field, which loadSubViews points at this fragment and onDestroyView clears. selectItem passes
 * the chosen filter and its position to the caller, then closes the screen with a back press.
 */
package mx.com.jalridor.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.gallavan.webapi.GBMTypes.GBMFilter;

import java.util.ArrayList;
import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.adapters.GBMFiltersAdapter;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMFiltersFragment extends GBMBaseFragment implements View.OnClickListener, GBMFiltersAdapter.GBMFiltersAdapterListener {
    public static interface GBMFiltersFragmentLister {
        void selectFilter(GBMFilter filter,int index);
    }

    private RecyclerView mFiltersList;
    private ImageButton mCloseButton;
    private GBMFundsTextView mTitleFiltersTextView;
    private GBMFiltersAdapter mAdapter;
    private GBMFiltersFragmentLister callBack;
    /**
     * Defaults to an empty list, so the view can be built even if init was never called; init
     * replaces it with the caller's list.
     */
    private List<GBMFilter> filters = new ArrayList<>();
    private int indexSelected = 0;
    private String title = "";

    public GBMFiltersFragment() {
    }

    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.filters_fragment, container, false);

        loadSubViews(view);

        return  view;
    }

    public void init (GBMFiltersFragmentLister callBack,List<GBMFilter> filters, int indexSelected,String title)
    {
        this.callBack = callBack;
        this.filters = filters;
        this.indexSelected = indexSelected;
        this.title  = title;
    }

    private void loadSubViews(View view) {
        mFiltersList = (RecyclerView)view.findViewById(R.id.filters_list);
        mCloseButton = (ImageButton)view.findViewById(R.id.close_button);
        mTitleFiltersTextView = (GBMFundsTextView)view.findViewById(R.id.title_filters_text_view);

        mCloseButton.setOnClickListener(this);
        mTitleFiltersTextView.setText(title);

        mAdapter = new GBMFiltersAdapter(filters);
        mAdapter.indexSelected = indexSelected;
        // The field is static, so only the most recently built filters screen receives taps; for
        // that reason the clear in onDestroyView checks that the field still points at this
        // fragment.
        GBMFiltersAdapter.callBack = this;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mFiltersList.setLayoutManager(layoutManager);
        mFiltersList.setHasFixedSize(true);
        mFiltersList.setAdapter(mAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static listener lets this fragment go once its view is gone.
        if (GBMFiltersAdapter.callBack == this) {
            GBMFiltersAdapter.callBack = null;
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mCloseButton){
            try {
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position indexes the same filters list that was given to the adapter. With no caller set,
     * the tap is ignored and the screen stays open.
     */
    @Override
    public void selectItem(int position) {
        if (callBack != null) {
            GBMFilter filter = filters.get(position);
            callBack.selectFilter(filter, position);

            if (getActivity() != null) {
                try {
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
