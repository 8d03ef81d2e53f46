/*
 * Places the first child at the left edge, at its requested width capped to the layout's width,
 * and every later child at full size. Later children shift right by the first child's width while
 * the pane is open. Opening and closing are immediate: setOpen updates the flag, requests a layout
 * and repaints the content child. It then tells the listener offset 1 or 0, then opened or closed,
 * but only when the state actually changed. The flag is kept in the saved instance state.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two panes: the first child is the menu on the left, the second the content, which slides right
 * by the menu's width when the pane opens.
 */
public class SlidingPaneLayout extends ViewGroup {
    /**
     * Told when the content pane opens or closes.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);
    }

    /**
     * Shared by all instances. It repaints the content child's region whenever setOpen runs.
     */
    static final ViewInvalidator IMPL = new ViewInvalidatorLayered();
    private int sliderFadeColor;
    /**
     * Read by onLayout to place the content. Only setOpen and state restore change it.
     */
    private boolean open;
    private PanelSlideListener panelSlideListener;

    public SlidingPaneLayout(Context context) {
        super(context);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderFadeColor(int color) {
        this.sliderFadeColor = color;
    }


    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public boolean isOpen() {
        return this.open;
    }

    /**
     * Always returns true. If the pane was already open, the listener is not called.
     */
    public boolean openPane() {
        setOpen(true);
        return true;
    }

    /**
     * Same contract as openPane, for the closed state.
     */
    public boolean closePane() {
        setOpen(false);
        return true;
    }

    private void setOpen(boolean open) {
        boolean changed = this.open != open;
        this.open = open;
        requestLayout();
        // The content is the second child. With fewer than two children, only the layout request
        // has any effect.
        View panel = getChildCount() > 1 ? getChildAt(1) : null;
        if (panel != null) {
            IMPL.invalidateChildRegion(this, panel);
        }
        if (changed && this.panelSlideListener != null && panel != null) {
            this.panelSlideListener.onPanelSlide(panel, open ? 1.0F : 0.0F);
            if (open) {
                this.panelSlideListener.onPanelOpened(panel);
            } else {
                this.panelSlideListener.onPanelClosed(panel);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A negative width (MATCH_PARENT or WRAP_CONTENT) gives the menu the full width. A
            // 300-pixel menu in a 240-pixel layout is cut to 240.
            int childWidth = (i == 0 && lp.width >= 0) ? Math.min(lp.width, width) : width;
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                // Every child after the first uses the same offset, so the third and later
                // children stack on the content.
                offset = this.open ? child.getMeasuredWidth() : 0;
            } else {
                child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new WeightLayoutParams();
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Params that carry margins go to the margin-aware constructor.
        return p instanceof MarginLayoutParams ? new WeightLayoutParams((MarginLayoutParams) p)
                : new WeightLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WeightLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // The framework converts any other params type through generateLayoutParams.
        return p instanceof WeightLayoutParams;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.isOpen = this.open;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        // Only the flag is restored and the listener is not told. The next layout pass places the
        // content from the restored flag.
        this.open = state.isOpen;
    }

    static class SavedState extends BaseSavedState {
        /**
         * Android reads this field to rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator CREATOR = new SlidingPaneSavedStateCreator();
        boolean isOpen;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel parcel) {
            super(parcel);
            // Reads the flag after the superclass's fields, in the same order writeToParcel wrote
            // them.
            this.isOpen = parcel.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.isOpen ? 1 : 0);
        }
    }
}
