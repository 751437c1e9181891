/*
 * Shows configuration items in a RecyclerView, each either a section header or a row according to
 * its isHeader flag. getItemViewType maps that flag to one of two view types, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder by the same flag,
 * so the three must stay in agreement. Taps on headers and rows alike go to the one static
 * callBack, together with the tapped position.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.fragments.GBMConfigurationFragment;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMConfigurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GBMConfigurationFragment.GBMConfigurationItem> configurations;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any type other
     * than SECTION_TYPE gets a row holder.
     */
    private final int SECTION_TYPE = 0;
    private final int ROW_TYPE = 1;

    /**
     * Static, so one listener is shared by every instance and stays set after the screen that set
     * it is gone; clicks are dropped while it is null.
     */
    public static GBMConfigurationAdapterListener callBack;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        if (viewType == SECTION_TYPE) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_config_card, viewGroup, false);
            return new GBMConfigHeaderHolder(v);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.config_card, viewGroup, false);
            return new GBMConfigHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GBMConfigurationFragment.GBMConfigurationItem current = configurations.get(position);
        // The casts hold because getItemViewType used the same isHeader flag to pick the holder
        // class for this position.
        if (current.isHeader) {
            ((GBMConfigHeaderHolder) viewHolder).mTitleHeaderConfigTextView.setText(current.value);
        } else {
            ((GBMConfigHolder) viewHolder).mTitleConfigTextView.setText(current.value);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return configurations.get(position).isHeader ? SECTION_TYPE : ROW_TYPE;
    }

    @Override
    public int getItemCount() {
        return configurations.size();
    }

    public static class GBMConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mTitleConfigTextView;
        public Context context;

        GBMConfigHolder(View v) {
            super(v);
            mTitleConfigTextView = (GBMFundsTextView) v.findViewById(R.id.title_config_text_view);
            context = v.getContext();
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                // Headers count in the index, so the listener gets the position in the whole
                // configurations list, not among rows only.
                callBack.selectItem(getLayoutPosition());
            }
        }

    }


    public static class GBMConfigHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mTitleHeaderConfigTextView;
        public Context context;

        GBMConfigHeaderHolder(View v) {
            super(v);
            mTitleHeaderConfigTextView = (GBMFundsTextView) v.findViewById(R.id.title_header_config_text_view);
            context = v.getContext();
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.selectItem(getLayoutPosition());
            }
        }
    }


    public GBMConfigurationAdapter(List<GBMConfigurationFragment.GBMConfigurationItem> configurations) {
        this.configurations = configurations;
    }

    public interface GBMConfigurationAdapterListener {
        void selectItem(int row);
    }
}
