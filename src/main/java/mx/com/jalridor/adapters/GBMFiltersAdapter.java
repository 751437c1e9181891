/*
 * Lists filter options with one selected entry highlighted. The row at indexSelected gets blue
 * text and a visible check mark, and every other row gets gray text and no check. Rows whose
 * filter value is a bank account also show a verification-status icon. Taps report the layout
 * position to the shared static callBack. This adapter never moves indexSelected itself, so the
 * caller must update it and rebind for the highlight to change.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallavan.webapi.GBMTypes.GBMBankAccount;
import com.gallavan.webapi.GBMTypes.GBMFilter;

import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMFiltersAdapter extends RecyclerView.Adapter<GBMFiltersAdapter.GBMFilterHoler> {
    private List<GBMFilter> filters;
    public static GBMFiltersAdapterListener callBack;
    /**
     * Starts at 0, so the first filter is highlighted until the caller changes it; a value outside
     * 0 to size-1 highlights no row.
     */
    public int indexSelected = 0;

    @Override
    public GBMFilterHoler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_card, viewGroup, false);
        return new GBMFilterHoler(v);
    }

    @Override
    public void onBindViewHolder(GBMFilterHoler viewHolder, int position) {
        GBMFilter current = filters.get(position);
        viewHolder.mTitleFilterTextView.setText(current.desc);
        // Text color and check visibility are both set on every bind, so a recycled holder never
        // keeps another row's selection.
        viewHolder.mTitleFilterTextView.setTextColor(indexSelected == position ? viewHolder.context.getResources().getColor(R.color.blue_funds) : viewHolder.context.getResources().getColor(R.color.gray_slate));
        viewHolder.mCheckFilterImageView.setVisibility(indexSelected == position ? View.VISIBLE : View.GONE);

        // Only filters whose value is a GBMBankAccount get a status icon; other rows hide it. A
        // status not listed leaves the previous drawable.
        if(current.value instanceof GBMBankAccount){
            viewHolder.mStatusImageView.setVisibility(View.VISIBLE);
            GBMBankAccount bankAccount = (GBMBankAccount)current.value;

            switch (bankAccount.bankAccountStatus) {
                case Verified:
                    viewHolder.mStatusImageView.setImageDrawable(viewHolder.context.getResources().getDrawable(R.drawable.ic_icn_list_bank_account_verify));
                    break;
                case Pending:
                    viewHolder.mStatusImageView.setImageDrawable(viewHolder.context.getResources().getDrawable(R.drawable.ic_icn_list_bank_account_no_verify));
                    break;
                case Blocked:
                    viewHolder.mStatusImageView.setImageDrawable(viewHolder.context.getResources().getDrawable(R.drawable.ic_icn_list_bank_account_blocked));
                    break;
            }
        }else{
            viewHolder.mStatusImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class GBMFilterHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GBMFundsTextView mTitleFilterTextView;
        public ImageView mCheckFilterImageView;
        public ImageView mStatusImageView;
        public Context context;

        GBMFilterHoler(View v) {
            super(v);
            mTitleFilterTextView = (GBMFundsTextView) v.findViewById(R.id.title_filter_text_view);
            mCheckFilterImageView = (ImageView) v.findViewById(R.id.check_filter_image_view);
            mStatusImageView = (ImageView) v.findViewById(R.id.status_image_view);

            context = v.getContext();
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is static and shared; while it is null, taps do nothing.
            if (callBack != null) {
                callBack.selectItem(getLayoutPosition());
            }
        }
    }


    public GBMFiltersAdapter(List<GBMFilter> filters) {
        this.filters = filters;
    }


    public interface GBMFiltersAdapterListener {
         void selectItem(int row);
    }
}
