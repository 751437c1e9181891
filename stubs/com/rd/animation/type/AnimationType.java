// Stand-in for PageIndicatorView's AnimationType (com.romandanylyk:pageindicatorview): how the selection moves between dots.
package com.rd.animation.type;

public enum AnimationType {
    NONE, THIN_WORM
}
