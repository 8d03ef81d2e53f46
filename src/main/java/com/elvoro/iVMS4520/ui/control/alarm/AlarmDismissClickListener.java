/*
 * Click handler that closes the owning adapter's linkage dialog and does nothing else.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

final class AlarmDismissClickListener implements View.OnClickListener {

    final AlarmListAdapter owner;

    AlarmDismissClickListener(AlarmListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.linkageDialog.dismiss();
    }
}
