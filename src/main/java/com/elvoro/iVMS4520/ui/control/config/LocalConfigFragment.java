/*
 * Builds its settings view in code, fills it from SystemConfig through refresh, and writes each
 * change straight back. The checkboxes get their listeners only after the first refresh. The
 * password dialog calls refresh after saving, so the on/off label follows the stored value.
 */
package com.elvoro.iVMS4520.ui.control.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

/**
 * Local settings tab: the app password, hardware decoding and the cloud account's auto-login, read
 * from and written to SystemConfig.
 */
public class LocalConfigFragment extends BaseFragment {
    /**
     * Stays null until onCreateView runs; refresh uses this to tell whether the view exists yet.
     */
    TextView passwordState;
    CheckBox hardDecodeBox;
    CheckBox autoLoginBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        layout.setPadding(24, 24, 24, 24);
        // The fragment itself handles touches on the layout, through BaseFragment's listener.
        layout.setOnTouchListener(this);

        this.passwordState = new TextView(getActivity());
        layout.addView(this.passwordState);
        Button passwordButton = new Button(getActivity());
        passwordButton.setText(R.string.kAppPassword);
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });
        layout.addView(passwordButton);

        this.hardDecodeBox = new CheckBox(getActivity());
        this.hardDecodeBox.setText(R.string.kHardwareDecode);
        layout.addView(this.hardDecodeBox);
        this.autoLoginBox = new CheckBox(getActivity());
        this.autoLoginBox.setText(R.string.kAutoLogin);
        layout.addView(this.autoLoginBox);
        // This runs before the listeners are attached, so setting the boxes from stored values
        // writes nothing back. A later refresh that changes a box fires its listener, which stores
        // the same value again.
        refresh();

        // Each toggle is saved at once; there is no separate save step.
        this.hardDecodeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                SystemConfig.getInstance().setHardDecode(checked);
            }
        });
        this.autoLoginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                SystemConfig.getInstance().setSp7AccountAutoLogin(checked);
            }
        });
        return layout;
    }

    /**
     * The entry becomes the new app password; an empty entry removes it.
     */
    final void showPasswordDialog() {
        // Inflated with no parent, since the dialog supplies its own frame through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_text_entry, null);
        final EditText edit = (EditText) view.findViewById(R.id.password_edit);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.kAppPassword)
                .setView(view)
                .setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored exactly as typed, with no second entry to confirm it; refresh
                        // then re-reads it to update the label.
                        SystemConfig.getInstance().setPassword(edit.getText().toString());
                        refresh();
                    }
                })
                .setNegativeButton(R.string.kCancel, null)
                .show();
    }

    @Override
    public void refresh() {
        // Ignores calls that arrive before onCreateView has built the views.
        if (this.passwordState == null) {
            return;
        }
        // Only the length matters: any non-empty password shows as on.
        boolean hasPassword = SystemConfig.getInstance().getPassword().length() > 0;
        this.passwordState.setText(hasPassword ? R.string.kPasswordOn : R.string.kPasswordOff);
        this.hardDecodeBox.setChecked(SystemConfig.getInstance().isHardDecode());
        this.autoLoginBox.setChecked(SystemConfig.getInstance().isSp7AccountAutoLogin());
    }
}
