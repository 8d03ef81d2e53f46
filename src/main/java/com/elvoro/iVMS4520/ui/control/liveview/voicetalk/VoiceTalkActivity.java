/*
 * Runs a picker screen that asks whether voice talk should go through the NVR or directly through
 * the camera. onStart shows the shared overlay in FragmentSwitcher behind the picker, and
 * hideAndClose hides it again. onCreate finds the views and hands one VoiceTalkClickListener to
 * the two choice areas, the top and right areas and Cancel. That listener returns RESULT_OK with
 * the choice, or closes the picker as cancelled. The panel is sized by orientation on creation and
 * on every configuration change, and the exit animation is chosen by orientation too.
 */
package com.elvoro.iVMS4520.ui.control.liveview.voicetalk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.control.main.FragmentSwitcher;

/**
 * @ClassName: VoiceTalkActivity
 * @Description: NVR语音对讲和IPC语音对讲选择界面
 */
public class VoiceTalkActivity extends Activity
{
    /**
     * @Fields mainLayout : 根布局
     */
    private View mainLayout = null;
    
    /**
     * @Fields voiceTalkLayout : 主布局
     */
    private RelativeLayout voiceTalkLayout = null;
    
    /**
     * Package-private, like rightLayout, nvrLayout, ipcLayout and cancelButton, so
     * VoiceTalkClickListener can compare the clicked view against these fields by identity.
     */
    RelativeLayout topLayout;
    
    View rightLayout;
    
    RelativeLayout nvrLayout;
    
    RelativeLayout ipcLayout;
    
    Button cancelButton;
    
    /**
     * Selection marks for the two choices, switched by updateTagSelection.
     */
    private ImageView nvrTag;
    
    private ImageView ipcTag;
    
    /**
     * Resizes the root and the picker panel for the current orientation, as reported by the
     * application's DisplayInfo rather than by the Configuration passed in.
     */
    private void updateLayoutForOrientation()
    {
        // 调整根布局和主布局大小
        ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
        // The picker's params are edited in place on the object getLayoutParams returned; only
        // mainLayout gets setLayoutParams at the end.
        ViewGroup.LayoutParams voiceTalkParams = voiceTalkLayout.getLayoutParams();
        // 横屏
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In landscape heightPixels is the short side, so the panel is a square of that size:
            // on a 1920x1080 landscape screen, width 1080 and picker height 1080.
            mainParams.width = getResources().getDisplayMetrics().heightPixels;
            mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            voiceTalkParams.height = mainParams.width;
        }
        // 竖屏
        else
        {
            // Portrait undoes the fullscreen flag set in landscape, so turning the device back
            // shows the status bar again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // In portrait the picker height is the fixed dimension voicetalk_layout_height.
            voiceTalkParams.height = (int)getResources().getDimension(R.dimen.voicetalk_layout_height);
        }
        
        mainLayout.setLayoutParams(mainParams);
    }
    
    /**
     * @Title: updateTagSelection
     * @Description: 更新选中标签状态
     * @param type
     * @return void
     */
    final void updateTagSelection(int type)
    {
        // Type 1 marks the camera choice, 0 marks the NVR choice, and any other value, such as the
        // -1 from onCreate, clears both marks.
        if (type == 1)
        {
            nvrTag.setSelected(false);
            ipcTag.setSelected(true);
        }
        else if (type == 0)
        {
            nvrTag.setSelected(true);
            ipcTag.setSelected(false);
        }
        else
        {
            nvrTag.setSelected(false);
            ipcTag.setSelected(false);
        }
    }
    
    final void hideAndClose()
    {
        // Hides the overlay that onStart showed before closing, so the live view is not left
        // masked.
        FragmentSwitcher.overlayLayout.setVisibility(View.GONE);
        setResult(RESULT_CANCELED);
        finish();
    }
    
    @Override
    public void finish()
    {
        // Landscape closes with a sideways push and portrait with the popup animation; the
        // animation is set before super.finish().
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape())
        {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        else
        {
            overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
        }
        super.finish();
    }
    
    /**
     * 屏幕方向变化时需要重新调整界面大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The layout is recomputed before the superclass handles the new configuration.
        updateLayoutForOrientation();
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicetalk_nvr_ipc_type_layout);
        mainLayout = findViewById(R.id.main_layout);
        rightLayout = findViewById(R.id.right_layout);
        voiceTalkLayout = (RelativeLayout)findViewById(R.id.voicetalk_layout);
        topLayout = (RelativeLayout)findViewById(R.id.top_layout);
        nvrLayout = (RelativeLayout)findViewById(R.id.voicetalk_nvr_layout);
        ipcLayout = (RelativeLayout)findViewById(R.id.voicetalk_ipc_layout);
        nvrTag = (ImageView)findViewById(R.id.voicetalk_nvr_tag);
        ipcTag = (ImageView)findViewById(R.id.voicetalk_ipc_tag);
        cancelButton = (Button)findViewById(R.id.voicetalk_cancel_btn);
        // The picker opens with neither choice marked.
        updateTagSelection(-1);
        updateLayoutForOrientation();
        // One listener serves all five clickable views and tells them apart by reference.
        VoiceTalkClickListener clickListener =
            new VoiceTalkClickListener(VoiceTalkActivity.this);
        nvrLayout.setOnClickListener(clickListener);
        ipcLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        rightLayout.setOnClickListener(clickListener);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving the picker in any way cancels it and hides the overlay, so it never stays open
        // in the background.
        hideAndClose();
    }
    
    @Override
    protected void onStart()
    {
        // The overlay is shown with the mask colour each time the picker becomes visible.
        FragmentSwitcher.overlayLayout.setBackgroundColor(getResources().getColor(R.color.mask_bg));
        FragmentSwitcher.overlayLayout.setVisibility(View.VISIBLE);
        super.onStart();
    }
}
