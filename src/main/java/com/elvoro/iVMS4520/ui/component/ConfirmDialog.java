/*
 * Yes/no dialog showing a title, a message, an optional extra message and two button labels,
 * reporting button clicks through ConfirmDialogListener. The text is applied only in onCreate,
 * from fields set at construction. Both buttons share ConfirmDialogClickListener, which reads the
 * package-visible listener field at click time, so setListener works before or after the dialog is
 * shown. The long constructor switches on the extra message and a taller window.
 */
package com.elvoro.iVMS4520.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;

public final class ConfirmDialog extends Dialog
{

    private final String cancelText;
    private final String confirmText;
    private final Context context;
    private final String title;
    /**
     * Package-visible so ConfirmDialogClickListener can read it; while it is null, button clicks
     * do nothing.
     */
    ConfirmDialogListener listener;
    private final String content;
    private String moreContent;
    /**
     * Set only by the long constructor; when false, more_content keeps whatever visibility the
     * layout gives it.
     */
    private boolean showMoreContent;

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText)
    {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    /**
     * Long form: moreContent is the extra message, which is shown in a taller dialog.
     */
    public ConfirmDialog(Context context, String title, String content, String moreContent, String confirmText, String cancelText)
    {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.moreContent = moreContent;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        showMoreContent = true;
    }

    public final void setListener(ConfirmDialogListener listener)
    {
        this.listener = listener;
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
        setContentView(view);
        TextView titleView = (TextView)view.findViewById(R.id.title);
        TextView contentView = (TextView)view.findViewById(R.id.content);
        TextView moreContentView = (TextView)view.findViewById(R.id.more_content);
        TextView confirmView = (TextView)view.findViewById(R.id.confirm);
        TextView cancelView = (TextView)view.findViewById(R.id.cancel);
        titleView.setText(title);
        contentView.setText(content);
        moreContentView.setText(moreContent);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        confirmView.setOnClickListener(new ConfirmDialogClickListener(this));
        cancelView.setOnClickListener(new ConfirmDialogClickListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width is 80% of the screen width and height is half that width; for example, 1080 px
        // gives 864 x 432.
        attributes.width = (int)((double)metrics.widthPixels * 0.8D);
        attributes.height = (int)((double)attributes.width * 0.5D);
        if (showMoreContent)
        {
            moreContentView.setVisibility(View.VISIBLE);
            attributes.width = (int)((double)metrics.widthPixels * 0.8D);
            // With extra text, the height grows to 70% of the width: 864 gives 604 (604.8
            // truncated).
            attributes.height = (int)((double)attributes.width * 0.7D);
        }
        window.setAttributes(attributes);
        // An outside touch cancels the dialog without calling either listener method, because only
        // button clicks reach the listener.
        setCanceledOnTouchOutside(true);
    }


}
