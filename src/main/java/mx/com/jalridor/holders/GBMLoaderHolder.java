/*
 * Holds a loading row for a RecyclerView list: the constructor finds the spinner progress bar in
 * the row's view and keeps it in a field.
 */
package mx.com.jalridor.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import mx.com.jalridor.R;

public class GBMLoaderHolder extends RecyclerView.ViewHolder {

    private ProgressBar spinner;

    public GBMLoaderHolder(View itemView) {
        super(itemView);
        this.spinner = (ProgressBar) itemView.findViewById(R.id.spinner);
        this.spinner.animate();
    }
}
