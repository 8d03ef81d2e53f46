/*
 * Shows a password strength meter as three bars of equal width side by side. The constructor
 * creates the three TextViews, greys them with setPasswordLevel(0), then adds each with weight 1.
 * After that, setPasswordLevel recolours the bars, filling them from left to right, one more bar
 * per level.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PasswordLevelView extends LinearLayout {
    /**
     * All three bars are created in the constructor, so they are never null once construction
     * returns.
     */
    private TextView firstLevelView = null;
    private TextView secondLevelView = null;
    private TextView thirdLevelView = null;
    
    public PasswordLevelView(Context context){
        this(context, null);
    }
    
    public PasswordLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A weight sum of 3, with each bar at width 0 and weight 1, gives each bar exactly one
        // third of the width.
        this.setWeightSum(3f);
        this.setOrientation(LinearLayout.HORIZONTAL);
        firstLevelView = new TextView(context);
        secondLevelView = new TextView(context);
        thirdLevelView = new TextView(context);
        // This runs after all three views exist, because setPasswordLevel dereferences each of
        // them. The value 0 falls to the default branch and greys every bar.
        setPasswordLevel(0);
        LinearLayout.LayoutParams firstLevelViewParams = new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT,1F);
        LinearLayout.LayoutParams secondLevelViewParams = new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT,1F);
        LinearLayout.LayoutParams thirdLevelViewParams = new LinearLayout.LayoutParams(
                0,LinearLayout.LayoutParams.MATCH_PARENT,1F);
        this.addView(firstLevelView, firstLevelViewParams);
        this.addView(secondLevelView, secondLevelViewParams);
        this.addView(thirdLevelView, thirdLevelViewParams);
    }
    
   /**
    * 设置密码难度等级
     * @param level 1:弱 2：中 3：强 其他值全部设置为灰色
     */
    public void setPasswordLevel(int level) {
        // Levels are cumulative. For example, level 2 colours the first two bars and leaves the
        // third at the grey 0xffe1e3e6. Any value outside 1 to 3, including negatives, greys all
        // three bars.
        switch (level) {
        case 1:
            firstLevelView.setBackgroundColor(0xfffd0500);
            secondLevelView.setBackgroundColor(0xffe1e3e6);
            thirdLevelView.setBackgroundColor(0xffe1e3e6);
            break;
        case 2:
            firstLevelView.setBackgroundColor(0xfffd0500);
            secondLevelView.setBackgroundColor(0xfffe9d03);
            thirdLevelView.setBackgroundColor(0xffe1e3e6);
            break;
        case 3:
            firstLevelView.setBackgroundColor(0xfffd0500);
            secondLevelView.setBackgroundColor(0xfffe9d03);
            thirdLevelView.setBackgroundColor(0xff5cdf02);
            break;

        default:
            // 灰色
            firstLevelView.setBackgroundColor(0xffe1e3e6);
            secondLevelView.setBackgroundColor(0xffe1e3e6);
            thirdLevelView.setBackgroundColor(0xffe1e3e6);
            break;
        }
    }
}
