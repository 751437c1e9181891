/*
 * Callback reporting the clicked view and its position in a list.
 */
package mx.com.jalridor.objects;

import android.view.View;

public interface RecyclerViewClickListener {

    void recyclerViewListClicked(View v, int position);
}
