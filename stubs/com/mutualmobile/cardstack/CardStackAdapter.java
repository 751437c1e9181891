// Stand-in for CardStack's CardStackAdapter (com.mutualmobile.android:cardstack): makes the card views that a CardStackLayout stacks.
package com.mutualmobile.cardstack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class CardStackAdapter {

    public CardStackAdapter(Context context) {
    }

    public abstract View createView(int position, ViewGroup container);

    public abstract int getCount();
}
