// Stand-in for BottomBar's OnTabSelectListener (com.roughike:bottom-bar): told the id of the tab that becomes selected.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
