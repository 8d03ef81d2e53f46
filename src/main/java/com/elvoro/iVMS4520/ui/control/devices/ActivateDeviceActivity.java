/*
 * Collects a new device password, rates its strength on every edit and, when the activate button
 * is pressed, hands the password to ActivateTask, which reports back and closes this screen. The
 * only other listened view is the left button, which closes the screen with no result set. The
 * right title button is hidden because this screen has no second action.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.ClearEditText;
import com.elvoro.iVMS4520.ui.component.PasswordLevelView;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;
import com.elvoro.iVMS4520.ui.control.util.InputWatcher;

/**
 * Takes the new password of the device in LocalDeviceInfoActivity.currentDevice, rates it while it
 * is typed and activates the device with it. The result goes back to request 1 of the device
 * screen with activate_status 0 (activated) or 1 (already activated).
 */
public class ActivateDeviceActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    ClearEditText passwordEdit;
    PasswordLevelView passwordLevelView;
    Button activateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device_activate_activity);
        this.centerTitle.setText(R.string.kActivate);
        this.leftButton.setBackgroundResource(R.drawable.back_selector);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setVisibility(View.INVISIBLE);
        this.passwordEdit = (ClearEditText) this.findViewById(R.id.activate_password_editview);
        // InputWatcher is registered first with 16 and the edit, then this activity, so
        // afterTextChanged rates the text on every change.
        this.passwordEdit.addTextChangedListener(new InputWatcher(16, this.passwordEdit));
        this.passwordEdit.addTextChangedListener(this);
        this.passwordLevelView = (PasswordLevelView) this.findViewById(R.id.activate_password_level);
        this.activateButton = (Button) this.findViewById(R.id.activate_button);
        this.activateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.activateButton) {
            // The typed text is read once, here; the task takes the target device from
            // LocalDeviceInfoActivity.currentDevice by itself.
            new ActivateTask(this, this.passwordEdit.getText().toString()).execute(null, null);
        } else {
            this.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = s.toString();
        // An empty field shows level 0 without calling MobileUtility; otherwise the text is rated
        // together with the fixed string "admin".
        this.passwordLevelView.setPasswordLevel(password.isEmpty() ? 0
                : MobileUtility.getInstance().checkPasswordLevel(password, "admin"));
    }
}
