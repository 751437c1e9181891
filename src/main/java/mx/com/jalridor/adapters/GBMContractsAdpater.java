/*
 * Lists contracts as cards that show each contract id and put a check mark on the current
 * contract. Each holder keeps the position it was last bound to. A tap on the card passes that
 * position through the static selectItem to the shared static callBack.
 */
package mx.com.jalridor.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.webapi.GBMTypes.GBMContract;

import java.util.List;

import mx.com.jalridor.R;

public class GBMContractsAdpater extends RecyclerView.Adapter<GBMContractsAdpater.GBMContractsViewHoler> {
    private List<GBMContract> items;
    private Context context;
    /**
     * Static and shared by all instances; selectItem calls it unchecked, so it must be set before
     * any card is tapped.
     */
    public static GBMContractsAdpaterCallBack callBack;

    @Override
    public GBMContractsViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contract_card_view, parent, false);
        return new GBMContractsViewHoler(v);
    }

    @Override
    public void onBindViewHolder(GBMContractsViewHoler holder, int position) {

        GBMContract contract = items.get(position);
        holder.contractNumberTextView.setText(contract.contractId);
        // Kept for clicks, so the index reported is the one from the last bind, not a position
        // looked up at tap time.
        holder.position = position;

        // Visibility is set on both branches because a recycled holder keeps the check mark state
        // of the contract it showed before.
        if (contract.isCurrentContract) {
            holder.checkImageView.setVisibility(View.VISIBLE);
        } else {
            holder.checkImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class GBMContractsViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView contractNumberTextView;
        private ImageView checkImageView;
        private CardView container;
        private int position;

        GBMContractsViewHoler(View view) {
            super(view);

            container = (CardView) view;
            contractNumberTextView = (TextView) view.findViewById(R.id.contract_number_text_view);
            checkImageView = (ImageView) view.findViewById(R.id.check_image_view);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            GBMContractsAdpater.selectItem(position);
        }

    }

    public GBMContractsAdpater(List<GBMContract> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public interface GBMContractsAdpaterCallBack {
        public void selectedItem(int index);
    }

    public static void selectItem(int index) {
        callBack.selectedItem(index);
    }
}
