// Stand-in for MaskedEditText (ru.egslava:MaskedEditText): an EditText that formats its text with a mask as it is typed, '#' taking one digit.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import mx.com.jalridor.R;

public class MaskedEditText extends EditText {

    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init(null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
            mask = a.getString(R.styleable.MaskedEditText_mask);
            a.recycle();
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    applyMask(s);
                }
            }
        });
        applyMask(getText());
    }

    public void setMask(String mask) {
        this.mask = mask;
        applyMask(getText());
    }

    /**
     * Keeps the digits of the text, up to the mask's places, and puts the mask's own characters
     * between them. The cursor stays after the same number of digits.
     */
    private void applyMask(Editable s) {
        if (mask == null || mask.length() == 0 || s == null) {
            return;
        }
        String text = s.toString();
        int cursor = Selection.getSelectionEnd(s);
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only digits are kept in this stub; the library places any typed character into a
            // mask slot unless allowed or denied characters are set.
            if (Character.isDigit(c)) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }

        StringBuilder formatted = new StringBuilder();
        int used = 0;
        int newCursor = 0;
        for (int i = 0; i < mask.length() && used < digits.length(); i++) {
            char m = mask.charAt(i);
            // Here the placeholder is always '#', while the library reads it from an attribute
            // that defaults to '#'.
            if (m == '#') {
                formatted.append(digits.charAt(used));
                used++;
                if (used <= digitsBeforeCursor) {
                    newCursor = formatted.length();
                }
            } else {
                formatted.append(m);
            }
        }

        if (!formatted.toString().equals(text)) {
            // The field's filters (a number input's digits-only filter among them) would drop the
            // mask's own characters.
            InputFilter[] filters = s.getFilters();
            s.setFilters(new InputFilter[0]);
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            s.setFilters(filters);
            if (cursor >= 0) {
                Selection.setSelection(s, Math.min(newCursor, s.length()));
            }
        }
    }
}
