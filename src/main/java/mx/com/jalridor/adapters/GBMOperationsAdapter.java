/*
 * Shows operation cards in a RecyclerView and stretches them so the list fills the screen left
 * after two toolbar heights and the status bar. The card height is computed once in the
 * constructor and applied to every holder on bind; taps go through the static callBack with the
 * bound position.
 */
package mx.com.jalridor.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import mx.com.jalridor.R;
import mx.com.jalridor.objects.GBMOperation;
import mx.com.jalridor.uiutils.GBMSizesView;

public class GBMOperationsAdapter extends RecyclerView.Adapter<GBMOperationsAdapter.GBMOperationViewHoler> {
    public interface GBMOperationsAdapterCallBack{
        public void selectedItem(int position);
    }

    private Context context;
    private List<GBMOperation> items;
    private int heightCard;
    /**
     * Shared by all instances; it must be set before a card is tapped.
     */
    public static GBMOperationsAdapterCallBack callBack;
    private static int HEIGHT_TOOLBAR = 46;


    public GBMOperationsAdapter(List<GBMOperation> data, Activity pContext){
        items =data;
        context = pContext;
        // heightCard stays 0 when the list is empty or the theme has no action bar size. For
        // example, a 1920 px screen with a 168 px action bar and a 72 px status bar leaves 1920 -
        // (336 + 72) = 1512, and four items give 378 px cards. The list size is read only here, so
        // later changes to the list do not resize the cards.
        if(items.size() > 0) {
            TypedValue tv = new TypedValue();
            if (pContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                int toolbarHeight = GBMSizesView.getHeightActionBar(pContext) ;
                int statusHeight = GBMSizesView.getHeightStatusBar(pContext);
                int totalSpaces = GBMSizesView.getHeightScreen(pContext) - (toolbarHeight * 2 + statusHeight);
                heightCard = totalSpaces / items.size();
            }
        }
    }

    @Override
    public GBMOperationViewHoler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.operation_card_view, viewGroup, false);
        return new GBMOperationViewHoler(itemView);
    }

    @Override
    public void onBindViewHolder(GBMOperationViewHoler viewHolder, int i) {
        GBMOperation operation = items.get(i);
        // New FrameLayout params on each bind set the card's height, so reused holders also get
        // heightCard.
        viewHolder.container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                heightCard));
        viewHolder.titleOperationTextView.setText(operation.name);
        viewHolder.descOperationTextView.setText(operation.description);
        viewHolder.position = i;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static void selectItem(int position){
        callBack.selectedItem(position);
    }

    public static class GBMOperationViewHoler extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView container;
        private TextView titleOperationTextView;
        private TextView descOperationTextView;
        private int position;

        GBMOperationViewHoler(View v) {
            super(v);
            container = (CardView)v;
            titleOperationTextView = (TextView)v.findViewById(R.id.title_operation_text_view);
            descOperationTextView = (TextView)v.findViewById(R.id.desc_operation_text_view);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectItem(position);
        }
    }
}
