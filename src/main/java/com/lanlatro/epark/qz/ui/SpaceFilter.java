/*
 * Returns null, which keeps input unchanged, when the text has no ASCII space; otherwise returns
 * it with spaces removed.
 */
package com.lanlatro.epark.qz.ui;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops spaces from typed or pasted text. */
public class SpaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String s = source.subSequence(start, end).toString();
        return s.indexOf(' ') < 0 ? null : s.replace(" ", "");
    }
}
