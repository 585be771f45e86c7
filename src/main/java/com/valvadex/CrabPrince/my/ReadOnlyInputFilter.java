/*
 * Blocks every change to a field, whether typed or deleted.
 */
package com.valvadex.CrabPrince.my;

import android.text.InputFilter;
import android.text.Spanned;

class ReadOnlyInputFilter implements InputFilter {

    final NewAddressActivity activity;

    ReadOnlyInputFilter(NewAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // An empty source means a deletion, and returning the replaced dest slice puts that text
        // back. Any insertion is replaced by "".
        if (source.length() < 1) {
            return dest.subSequence(dstart, dend);
        }
        return "";
    }

}
