/*
 * Feeds a RecyclerView with either contract cards or plain menu rows, chosen for the whole list by
 * the isContract flag. Binding fills a row according to the class of its item: a GBMContract shows
 * its id, plus a check mark when it matches the stored current contract, and a GBMMenuItem shows
 * its name. Taps in either holder reach the static callBack as a position through selectItem.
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

import mx.com.belratix.coreview.GBMMenuItem;
import mx.com.jalridor.R;
import mx.com.jalridor.utils.GBMSharedPreferences;
import mx.com.jalridor.views.GBMFundsTextView;

public class GBMMenuContractAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface GBMMenuContractAdpaterCallBack{
        public void selectedItem(int position);
    }

    private Context context;
    /**
     * Static, so it is shared by every instance of this adapter; it must be set before any row is
     * tapped, since selectItem calls it directly.
     */
    public static GBMMenuContractAdpaterCallBack callBack;
    public List items;
    /**
     * Set it before holders are created, because onCreateViewHolder reads this flag rather than
     * its view type argument.
     */
    public Boolean isContract = false;

    public GBMMenuContractAdpater(List data, Context pContext){
        items =data;
        context = pContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if(isContract) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.contract_card_view, viewGroup, false);
            return new GBMContractViewHoler(itemView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.menu_item_layout, viewGroup, false);
        return new GBMMenuViewHoler(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(items.get(i) instanceof GBMContract) {
            GBMContract contract = (GBMContract) items.get(i);
            GBMContractViewHoler viewHoler = (GBMContractViewHoler) viewHolder;
            viewHoler.contractNumberTextView.setText(contract.contractId);
            viewHoler.position = i;
            // The check mark shows only for the contract whose subAccountId, as a string, equals
            // the value saved under CurrentContract; the else branch hides it again because
            // holders are reused.
            if (GBMSharedPreferences.getValue("CurrentContract", context).equals(contract.subAccountId.toString())) {
                viewHoler.checkImageView.setVisibility(View.VISIBLE);
            } else {
                viewHoler.checkImageView.setVisibility(View.GONE);
            }
        }else if(items.get(i) instanceof GBMMenuItem) {
            GBMMenuItem menuItem = (GBMMenuItem) items.get(i);
            GBMMenuViewHoler viewHoler = (GBMMenuViewHoler) viewHolder;
            viewHoler.menuTextView.setText(menuItem.name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, 0 for contracts or 1 for menu items, following isContract.
        return isContract ? 0 : 1;
    }

    public static void selectItem(int position){
        callBack.selectedItem(position);
    }

    public static class GBMContractViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView container;
        private TextView contractNumberTextView;
        private int position;
        private ImageView checkImageView;

        GBMContractViewHoler(View v) {
            super(v);
            container = (CardView)v;
            contractNumberTextView = (TextView)v.findViewById(R.id.contract_number_text_view);
            checkImageView = (ImageView)v.findViewById(R.id.check_image_view);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position saved in onBindViewHolder.
            selectItem(position);
        }
    }

    public static class GBMMenuViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView container;
        private GBMFundsTextView menuTextView;
        private int position;

        GBMMenuViewHoler(View v) {
            super(v);
            container = (CardView)v;
            menuTextView = (GBMFundsTextView)v.findViewById(R.id.item_menu_text_view);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the holder's current layout position at tap time instead of a stored one.
            selectItem(getLayoutPosition());
        }
    }
}
