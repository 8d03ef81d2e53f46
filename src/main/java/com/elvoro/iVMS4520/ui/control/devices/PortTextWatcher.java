/*
 * Text watcher for a port field of LocalDeviceInfoActivity. It trims the last character whenever
 * the text grows past five characters or its value goes above 65535.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.text.Editable;
import android.text.TextWatcher;

final class PortTextWatcher implements TextWatcher {
    final LocalDeviceInfoActivity activity;

    PortTextWatcher(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A port is at most 65535: a digit that makes it larger is taken back.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Example: typing 6 after 6553 gives 65536, which is over the limit, so the 6 is removed.
        // The length check runs first, so six characters are cut without parsing. Only the final
        // character is removed, wherever the digit was typed.
        if (s.length() > 5 || (s.length() > 0 && Integer.parseInt(s.toString()) > 65535)) {
            s.delete(s.length() - 1, s.length());
        }
    }
}
