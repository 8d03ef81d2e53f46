/*
 * Base activity that keeps itself registered in ActivityStack from onCreate to onDestroy. During
 * onCreate it builds two dialogs but does not show them. The first is a password entry dialog that
 * cannot be cancelled. The second is a wrong-password prompt. Every button and key listener
 * receives this activity, so the listeners can reach the fields set here.
 */
package com.elvoro.iVMS4520.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.ActivityStack;

public abstract class PermissionActivity extends Activity implements CheckedListener {
    
    /**
     * Package-private. It is found in the inflated dialog layout during onCreate and stays null
     * before that.
     */
    EditText passwordEdit;

    protected AlertDialog passwordDialog;

    protected AlertDialog wrongPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_text_entry, null);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kEnterPassword);
        builder.setView(view);
        builder.setPositiveButton(R.string.kConfirm, new PasswordConfirmListener(this));
        builder.setNegativeButton(R.string.kCancel, new PasswordCancelListener(this));
        // Back and outside taps do not close the dialog. It closes only through its buttons or
        // through the key listener set below.
        builder.setCancelable(false);
        passwordDialog = builder.create();

        // The builder is replaced rather than reused, so none of the password dialog's view or
        // buttons carry over to the prompt.
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kPrompt);
        builder.setMessage(R.string.kErrorApplicationPasswordWrong);
        builder.setPositiveButton(R.string.kConfirm, new WrongPasswordConfirmListener(this));
        wrongPasswordDialog = builder.create();

        passwordDialog.setOnKeyListener(new PasswordDialogKeyListener(this));
        wrongPasswordDialog.setOnKeyListener(new WrongPasswordKeyListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the add in onCreate, so ActivityStack drops the activity when it is
        // destroyed.
        ActivityStack.getInstance().removeActivity(this);
    }
}
