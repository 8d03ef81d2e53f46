/*
 * Builds the app's common dialogs and shows each one at once. The dialog is returned so the caller
 * keeps the reference it needs to dismiss it.
 */
package com.elvoro.iVMS4520.ui.control.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.elvoro.iVMS4520.R;

/**
 * Message and waiting dialogs shared by the screens.
 */
public final class DialogUtil {
	private DialogUtil() {
	}

	/**
	 * A prompt with the message and one confirm button that closes it.
	 */
	public static AlertDialog showMessage(Activity activity, String message) {
		// A null listener on the positive button leaves it the builder's default action, which is
		// to close the dialog when tapped.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.kPrompt)
				.setMessage(message)
				.setPositiveButton(R.string.kConfirm, null)
				.create();
		dialog.show();
		return dialog;
	}

	/**
	 * A spinning waiting dialog, shown at once; the caller dismisses it.
	 */
	public static AlertDialog showProgressDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
		// ProgressDialog is a subclass of AlertDialog, which is why it can be returned as that
		// type. With no message set, it shows only its indeterminate spinner.
		ProgressDialog dialog = new ProgressDialog(context);
		// Both flags are applied before show(), so they already hold for the first touch or back
		// press.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.show();
		return dialog;
	}

	public static AlertDialog showWaitingDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside) {
		return showProgressDialog(context, cancelable, cancelOnTouchOutside);
	}
}
