package mx.com.belratix.coreview;

import android.text.InputFilter;
import android.text.Spanned;

class InputFilterMinMax implements InputFilter {

    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would read after the edit; with range 1..100, typing 0 after 5
            // gives 50, which is kept.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input) || canGrowIntoRange(input))
                return null;
        } catch (NumberFormatException nfe) { }
        // Returning empty text rejects the edit; null keeps it.
        return "";
    }

    // Bounds may be given in either order
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    // A positive number below the range may be the start of one in it, as 1 is of 15 in 10..100,
    // so it is kept while the rest is typed.
    private boolean canGrowIntoRange(int c) {
        int low = Math.min(min, max), high = Math.max(min, max);
        for (long first = c * 10L, last = first + 9; c > 0 && c < low && first <= high; first *= 10, last = last * 10 + 9) {
            if (last >= low)
                return true;
        }
        return false;
    }
}
