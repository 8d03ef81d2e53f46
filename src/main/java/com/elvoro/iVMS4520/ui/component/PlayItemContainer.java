/*
 * Represents one video window in a play grid. It holds the window's child views: surface, info
 * text, progress bar, buttons, arrow animations and PTZ frame. It also holds the window's
 * position: screen, row, column, serial number and rectangle. initViews must run after the
 * children are inflated and before any getter, arrow method or setRecordFrameVisible is used,
 * because every view field is null until then. updateArrowVisibility drives eight directional
 * arrow animations, and updateSideArrows switches between the four-image add set and the
 * four-image sub set. Both methods cast each arrow's background to AnimationDrawable. The
 * remaining members store and return position and state for callers.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;

public class PlayItemContainer extends LinearLayout {
    
    public static String TAG = "LiveViewItemContainer";
    
    // 窗口序列号
    private int windowSerial = -1;
    
    private boolean isFromMultiToOneByDoubleClick;

    /**
     * isHavePlayingChannel and hasPlayingChannel both return this same value.
     */
    private boolean havePlayingChannel = false;

    // 窗口所在屏幕的下标
    
    private int screenIndex = 0;
    
    // 窗口所在行索引
    
    private int rowIndex = 0;
    
    // 窗口所在列索引
    
    private int columnIndex = 0;

    private TextView windowInfoText;

    private CustomSurfaceView surfaceView;

    private ProgressBar progressBar;
    
    private ImageView flashImageView;
    
    private ImageView refreshImageView;
    
    private ImageView addChannelImageView;

    private WindowLinearLayout windowLayout;
    
    private LinearLayout recordFrame;
    
    private LinearLayout windowSurfaceViewBG;

    // 动画区域
    
    private RelativeLayout allArrowFrame;

    /**
     * initViews fills the slots 0 to 7 in this order: up, down, left, right, left-up, left-down,
     * right-up, right-down. updateArrowVisibility addresses them as arrow - 1.
     */
    private ImageView[] arrowImages = new ImageView[8];

    private PTZPopFrame ptzPopFrame;
    
    //加减速动画
    private RelativeLayout  arrowAddFrame;
    private RelativeLayout  arrowSubFrame;
    /**
     * initViews fills both four-slot arrays in the same order: left-down, left-up, right-down,
     * right-up.
     */
    private ImageView[]  arrowAddImages = new ImageView[4];
    private ImageView[]  arrowSubImages = new ImageView[4];
    
    /**
     * The field is final and setWindowRect copies values into it. A reference from getWindowRect therefore
     * stays valid and sees later updates.
     */
    private final WindowRect windowRect = new WindowRect();


    public PlayItemContainer(Context context) {
        super(context);
    }

    public PlayItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view is looked up by id among this container's children, so the layout must already be
     * inflated into it. An id that is absent leaves its field null, and the first use of that
     * field then throws.
     */
    public final void initViews() {
        // 窗口底部消息文本框
        windowInfoText = (TextView) findViewById(R.id.window_bottom_textview);

        // 窗口视频渲染区域
        surfaceView = (CustomSurfaceView) findViewById(R.id.window_surfaceview);

        // 加载动画
        progressBar = (ProgressBar) findViewById(R.id.window_progressbar);

        flashImageView = (ImageView) findViewById(R.id.window_flash_imageview);

        // 刷新按钮
        refreshImageView = (ImageView) findViewById(R.id.window_refresh_imageview);

        // 添加通道按钮
        addChannelImageView = (ImageView) findViewById(R.id.window_addchannel_imageview);
        windowLayout =(WindowLinearLayout) findViewById(R.id.window_surface_infotext_layout);

        windowSurfaceViewBG = (LinearLayout) findViewById(R.id.window_surfaceview_bg);
        recordFrame = (LinearLayout) findViewById(R.id.window_record_frame);
        allArrowFrame = (RelativeLayout) findViewById(R.id.liveview_arrow_all_container);
        
        ptzPopFrame = (PTZPopFrame) findViewById(R.id.liveview_ptz_control_frame);
        
        arrowAddFrame = (RelativeLayout) findViewById(R.id.arrow_add_frame);
        arrowSubFrame = (RelativeLayout) findViewById(R.id.arrow_sub_frame);

        arrowImages[0] = (ImageView) findViewById(R.id.arrow_up);
        arrowImages[1] = (ImageView) findViewById(R.id.arrow_down);
        arrowImages[2] = (ImageView) findViewById(R.id.arrow_left);
        arrowImages[3] = (ImageView) findViewById(R.id.arrow_right);
        arrowImages[4] = (ImageView) findViewById(R.id.arrow_left_up);
        arrowImages[5] = (ImageView) findViewById(R.id.arrow_left_down);
        arrowImages[6] = (ImageView) findViewById(R.id.arrow_right_up);
        arrowImages[7] = (ImageView) findViewById(R.id.arrow_right_down);
        
        arrowAddImages[0] = (ImageView) findViewById(R.id.arrow_add_left_down);
        arrowAddImages[1] = (ImageView) findViewById(R.id.arrow_add_left_up);
        arrowAddImages[2] = (ImageView) findViewById(R.id.arrow_add_right_down);
        arrowAddImages[3] = (ImageView) findViewById(R.id.arrow_add_right_up);
        
        arrowSubImages[0] = (ImageView) findViewById(R.id.arrow_sub_left_down);
        arrowSubImages[1] = (ImageView) findViewById(R.id.arrow_sub_left_up);
        arrowSubImages[2] = (ImageView) findViewById(R.id.arrow_sub_right_down);
        arrowSubImages[3] = (ImageView) findViewById(R.id.arrow_sub_right_up);
    }

    /**
     * 更新边界动画效果
     * @param stop 是否停止全部动画
     * @param arrow 需要显示的箭头序号（从1开始）
     */
    public final void updateArrowVisibility(boolean stop, int arrow) {
        // With stop false, only index arrow - 1 is shown and animated, and every other arrow is
        // stopped and hidden. For example, arrow 3 shows arrowImages[2], the left arrow. An arrow
        // outside 1 to 8 matches no index, so all eight end up hidden.
        if (!stop) {
            for (int index = 0; index <= 7; index++) {
                if (index == arrow - 1) {
                    arrowImages[index].setVisibility(View.VISIBLE);
                    // The cast requires each arrow's background to be an AnimationDrawable. Any
                    // other drawable throws ClassCastException here.
                    AnimationDrawable a = (AnimationDrawable) arrowImages[index].getBackground();
                    a.start();
                } else {
                    AnimationDrawable a = (AnimationDrawable) arrowImages[index].getBackground();
                    a.stop();
                    arrowImages[index].setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        // With stop true, the arrow value is ignored and all eight arrows are stopped and hidden.
        for (int index = 0; index <= 7; index++) {
            AnimationDrawable a = (AnimationDrawable) arrowImages[index].getBackground();
            a.stop();
            arrowImages[index].setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 更新加减速动画
     * @param stop 是否停止动画
     * @param arrow  9：加速   其他：减速
     */
    public final void updateSideArrows(boolean stop, int arrow) {
    	// Starting one set first stops and hides the other set and its frame. After the call, only
    	// the add set or only the sub set is running.
    	if (!stop) {
    		if (9 == arrow) {
    			for (int index = 0; index < arrowSubImages.length; index++) {
                    AnimationDrawable a = (AnimationDrawable) arrowSubImages[index].getBackground();
                    a.stop();
                    arrowSubImages[index].setVisibility(View.INVISIBLE);
    			}
    			arrowSubFrame.setVisibility(View.INVISIBLE);
    			
    			
    			// Both the frame and its images are set VISIBLE, because a previous stop left the
    			// images INVISIBLE as well.
    			arrowAddFrame.setVisibility(View.VISIBLE);
    			for (int index = 0; index < arrowAddImages.length; index++) {
                    arrowAddImages[index].setVisibility(View.VISIBLE);
                    AnimationDrawable a = (AnimationDrawable) arrowAddImages[index].getBackground();
                    a.start();
    			}

    		} else {
    			for (int index = 0; index < arrowAddImages.length; index++) {
                    AnimationDrawable a = (AnimationDrawable) arrowAddImages[index].getBackground();
                    a.stop();
                    arrowAddImages[index].setVisibility(View.INVISIBLE);
    			}
    			arrowAddFrame.setVisibility(View.INVISIBLE);
    			
    			
    			arrowSubFrame.setVisibility(View.VISIBLE);
    			for (int index = 0; index < arrowSubImages.length; index++) {
                    arrowSubImages[index].setVisibility(View.VISIBLE);
                    AnimationDrawable a = (AnimationDrawable) arrowSubImages[index].getBackground();
                    a.start();
    			}
    		}
    		return;
    	}

    	// When stopping, arrow chooses which set to stop. A value of 9 stops only the add set, and
    	// any other value stops only the sub set. The set not chosen keeps its current state.
    	if (9 == arrow) {
			for (int index = 0; index < arrowAddImages.length; index++) {
                AnimationDrawable a = (AnimationDrawable) arrowAddImages[index].getBackground();
                a.stop();
                arrowAddImages[index].setVisibility(View.INVISIBLE);
			}
			arrowAddFrame.setVisibility(View.INVISIBLE);
			
		} else {
			for (int index = 0; index < arrowSubImages.length; index++) {
                AnimationDrawable a = (AnimationDrawable) arrowSubImages[index].getBackground();
                a.stop();
                arrowSubImages[index].setVisibility(View.INVISIBLE);
			}
			arrowSubFrame.setVisibility(View.INVISIBLE);
		}
    }

    public final boolean isHavePlayingChannel() {
        return havePlayingChannel;
    }

    public final boolean hasPlayingChannel() {
        return havePlayingChannel;
    }

    public ImageView getAddChannelImageView() {
        return addChannelImageView;
    }
    
	public RelativeLayout getAllArrowFrame() {
		return allArrowFrame;
	}
	
	/**
	 * Callers that change the returned object change this container's rectangle directly.
	 */
	public WindowRect getWindowRect() {
		return windowRect;
	}
	
	public int getColumnIndex() {
		return columnIndex;
	}
	
	public ImageView getFlashImageView() {
		return flashImageView;
	}
	
	public PTZPopFrame getPTZPopFrame() {
		return ptzPopFrame;
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	
	public ImageView getRefreshImageView() {
		return refreshImageView;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}
	
	public int getScreenIndex() {
		return screenIndex;
	}
	
	public CustomSurfaceView getSurfaceView() {
		return surfaceView;
	}
	
	public TextView getWindowInfoText() {
		return windowInfoText;
	}
	
	public WindowLinearLayout getWindowLayout() {
		return windowLayout;
	}
	
	public int getWindowSerial() {
		return windowSerial;
	}
	
	public LinearLayout getWindowSurfaceViewBG() {
		return windowSurfaceViewBG;
	}

	/**
	 * The four values are copied rather than keeping the argument, so later changes to the passed
	 * object have no effect here. A null argument throws NullPointerException.
	 */
	public void setWindowRect(WindowRect windowRect) {
		this.windowRect.setX(windowRect.getX());
		this.windowRect.setWidth(windowRect.getWidth());
		this.windowRect.setY(windowRect.getY());
		this.windowRect.setHeight(windowRect.getHeight());
	}

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setHavePlayingChannel(boolean havePlayingChannel) {
        this.havePlayingChannel = havePlayingChannel;
    }

    public void setIsFromMultiToOneByDoubleClick(boolean isFromMultiToOneByDoubleClick) {
        this.isFromMultiToOneByDoubleClick = isFromMultiToOneByDoubleClick;
    }

    /**
     * INVISIBLE is used instead of GONE, so the frame keeps its space in the layout while hidden.
     */
    public void setRecordFrameVisible(boolean visible) {
        if (visible) {
            this.recordFrame.setVisibility(View.VISIBLE);
        } else {
            this.recordFrame.setVisibility(View.INVISIBLE);
        }
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

	public void setWindowSerial(int windowSerial) {
		this.windowSerial = windowSerial;
	}
}
