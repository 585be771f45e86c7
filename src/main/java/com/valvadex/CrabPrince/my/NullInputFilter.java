/*
 * An input filter that always returns null, which Android takes as accepting the edit unchanged,
 * so attaching it leaves typing unaffected.
 */
package com.valvadex.CrabPrince.my;

import android.text.InputFilter;
import android.text.Spanned;

class NullInputFilter implements InputFilter {

    final NewAddressActivity activity;

    NullInputFilter(NewAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        return null;
    }

}
