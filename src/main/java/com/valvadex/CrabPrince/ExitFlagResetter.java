/*
 * Runnable that clears MainActivity's exitPending flag, which closes the double back-press exit
 * window.
 */
package com.valvadex.CrabPrince;

class ExitFlagResetter implements Runnable {
    final MainActivity activity;
    
    ExitFlagResetter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitPending = false;
    }
}
