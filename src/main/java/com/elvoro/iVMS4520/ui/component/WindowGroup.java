/*
 * Lays out PlayItemContainer children as a grid of windowMode by windowMode cells and turns touch
 * gestures into selection, paging and drag callbacks. Each child's window serial picks its page
 * (serial / mode²) and its cell (serial % mode²). onMeasure and onLayout give full cells only to
 * the current page and shrink every other child to nothing, and findAt relies on that. handleTouch
 * runs from both onInterceptTouchEvent and onTouchEvent: it records the down point and the touched
 * window and posts longPressRunner. onLongPress starts a drag, and onRelease ends a drag, a swipe
 * or a tap. selectedContainer and currentPage are shared by selection, paging and layout.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.elvoro.iVMS4520.R;

/**
 * The play windows (PlayItemContainer children) in a mode x mode grid, one page at a time. A
 * window's place is its window serial. A touch selects the window; a long press on the selected
 * window starts a drag that ends in a swap (dropped on a window) or a reset (dropped above the
 * group, on the delete target); a double tap toggles the window mode; a sideways swipe pages.
 */
public class WindowGroup extends ViewGroup {
    /** Windows built when the layout gives none. */
    public static int MAX_WINDOW_COUNT = 16;
    /**
     * Two taps on the same window closer together than this are a double tap; onRelease compares
     * wall-clock times against it.
     */
    private static final long DOUBLE_TAP_MS = 300L;
    /**
     * Set true on every path that withdraws the pending long press (a move past the slop, up,
     * cancel) and cleared on down. It is package-visible so that code in this package holding the
     * group can read it.
     */
    boolean longPressCancelled = false;
    PlayItemContainer touchedContainer = null;
    PlayItemContainer selectedContainer = null;
    private boolean longPressed = false;
    private boolean dragging = false;
    private boolean swiping = false;
    private boolean allowScroll = true;
    /**
     * Grid side length: mode 2 gives 2 x 2 windows per page. setWindowMode keeps it at least 1,
     * because pageOf, onMeasure and onLayout divide by it.
     */
    private int windowMode = 2;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int lastWindowMode = 2;
    /**
     * Zero-based page whose windows get real bounds; the windows of every other page are laid out
     * at 0,0,0,0.
     */
    private int currentPage = 0;
    private float downX;
    private float downY;
    /**
     * Time and window of the last single tap; both are used together to detect a double tap in
     * onRelease.
     */
    private long lastTapTime = 0L;
    private PlayItemContainer lastTapped = null;
    private PlayItemListener itemListener = null;
    private DismissListener dismissListener = null;
    private PageSelectedListener windowSelectedListener = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with the system long-press timeout on every down, and removed on up, on cancel or on
     * a move past the touch slop.
     */
    private final WindowGroupDelayedRunner longPressRunner = new WindowGroupDelayedRunner(this);

    public WindowGroup(Context context) {
        this(context, null);
    }

    public WindowGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the layout declares no children, MAX_WINDOW_COUNT copies of window_item are
        // inflated; each must inflate to a PlayItemContainer or the cast below fails.
        if (getChildCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < MAX_WINDOW_COUNT; i++) {
                inflater.inflate(R.layout.window_item, this, true);
            }
        }
        // Serials start as the child index, so child 5 is serial 5 until a swap rewrites it.
        for (int i = 0; i < getChildCount(); i++) {
            PlayItemContainer container = (PlayItemContainer) getChildAt(i);
            container.initViews();
            container.setWindowSerial(i);
        }
        // The first window starts selected, without notifying windowSelectedListener.
        if (getChildCount() > 0) {
            this.selectedContainer = (PlayItemContainer) getChildAt(0);
        }
    }

    public final void setAllowScorll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    public final int getWindowMode() {
        return this.windowMode;
    }

    public final void setWindowMode(int windowMode) {
        // Recomputes currentPage from the selected window so it stays on screen. Example: serial 5
        // is on page 1 in mode 2 but on page 0 in mode 3.
        this.windowMode = Math.max(1, windowMode);
        if (this.selectedContainer != null) {
            this.currentPage = pageOf(this.selectedContainer);
        }
        requestLayout();
    }

    public final void setLastWindowMode(int lastWindowMode) {
        this.lastWindowMode = lastWindowMode;
    }

    public final int getLastWindowMode() {
        return this.lastWindowMode;
    }

    public final int getPageCount() {
        int perPage = this.windowMode * this.windowMode;
        // Rounds up and never returns zero. Example: 16 windows in mode 3 is (16 + 8) / 9 = 2
        // pages; no children still gives 1.
        return Math.max(1, (getChildCount() + perPage - 1) / perPage);
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Shows the page and selects its first window.
     */
    public final void setCurrentPage(int page) {
        // Out-of-range pages are ignored, so a swipe past the first or last page does nothing.
        if (page < 0 || page >= getPageCount()) {
            return;
        }
        this.currentPage = page;
        requestLayout();
        // The first serial of a page is page × mode², e.g. page 2 in mode 2 starts at serial 8; if
        // no window has that serial, selectWindow ignores the null.
        selectWindow(findBySerial(page * this.windowMode * this.windowMode));
    }

    public final void setOnWindowLongClickListener(PlayItemListener listener) {
        this.itemListener = listener;
    }

    public final void setOnCurrentSelectedWindowListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Hears the serial of each newly selected window.
     */
    public final void setOnWindowSelectedListener(PageSelectedListener listener) {
        this.windowSelectedListener = listener;
    }

    public final PlayItemContainer getSelectedContainer() {
        return this.selectedContainer;
    }

    public final void selectWindow(PlayItemContainer container) {
        // A touch on empty space passes null and keeps the current selection; reselecting the same
        // window sends no callback.
        if (container == null || container == this.selectedContainer) {
            return;
        }
        this.selectedContainer = container;
        int page = pageOf(container);
        // Selecting a window on another page, for example through BaseWindowController, flips the
        // grid to that page.
        if (page != this.currentPage) {
            this.currentPage = page;
            requestLayout();
        }
        // The listener hears only real changes of selection, never repeats.
        if (this.windowSelectedListener != null) {
            this.windowSelectedListener.onPageSelected(container.getWindowSerial());
        }
    }

    final void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }

    final void onLongPress() {
        if (this.touchedContainer == null) {
            return;
        }
        this.dragging = true;
        // Keeps ancestors from taking over the gesture while the window is dragged; dragging also
        // makes onInterceptTouchEvent claim later events from the children.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (this.itemListener != null) {
            this.itemListener.onItemAdded(this.touchedContainer);
        }
    }

    private int serialOf(PlayItemContainer container) {
        int serial = container.getWindowSerial();
        // A negative serial falls back to the child's index in the group.
        return serial >= 0 ? serial : indexOfChild(container);
    }

    public final int pageOf(PlayItemContainer container) {
        // Integer division gives the page; e.g. serial 9 in mode 3 is page 1.
        return serialOf(container) / (this.windowMode * this.windowMode);
    }

    public final PlayItemContainer findBySerial(int serial) {
        for (int i = 0; i < getChildCount(); i++) {
            PlayItemContainer container = (PlayItemContainer) getChildAt(i);
            if (serialOf(container) == serial) {
                return container;
            }
        }
        return null;
    }

    private PlayItemContainer findAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width check skips windows of hidden pages, which are laid out at 0,0,0,0, so
            // only the current page can be hit. Right and bottom edges are exclusive, so a point
            // on a shared edge belongs to one window.
            if (child.getWidth() > 0 && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return (PlayItemContainer) child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Cell size is the grid size divided by the mode; the remainder pixels are left unused,
        // e.g. 1081 px in mode 2 gives 540 px cells.
        int w = width / this.windowMode;
        int h = height / this.windowMode;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Windows off the current page are measured exactly 0 x 0.
            boolean shown = pageOf((PlayItemContainer) child) == this.currentPage;
            child.measure(MeasureSpec.makeMeasureSpec(shown ? w : 0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(shown ? h : 0, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int mode = this.windowMode;
        int w = (r - l) / mode;
        int h = (b - t) / mode;
        for (int i = 0; i < getChildCount(); i++) {
            PlayItemContainer child = (PlayItemContainer) getChildAt(i);
            int serial = serialOf(child);
            // Example in mode 2: serial 6 is page 1, cell 2, so row 1 and column 0, placed at x =
            // 0, y = h.
            int page = serial / (mode * mode);
            int index = serial % (mode * mode);
            // Each window learns its page, row and column, whether or not it is shown.
            child.setScreenIndex(page);
            child.setRowIndex(index / mode);
            child.setColumnIndex(index % mode);
            if (page == this.currentPage) {
                int x = (index % mode) * w;
                int y = (index / mode) * h;
                child.layout(x, y, x + w, y + h);
                // A new WindowRect is stored on each layout pass, in the group's coordinates.
                WindowRect rect = new WindowRect();
                rect.setX(x);
                rect.setY(y);
                rect.setWidth(w);
                rect.setHeight(h);
                child.setWindowRect(rect);
            } else {
                // Hidden windows get an empty box at the origin, which findAt skips.
                child.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Watching events here lets the group track every gesture even when a child takes the
        // touches; once this returns true, the rest of the gesture comes to onTouchEvent instead.
        handleTouch(event);
        return this.dragging || this.swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always consumes, so the group keeps receiving the gesture once it reaches here.
        return true;
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                // Every down resets all gesture state, so flags left over from the last gesture
                // never carry into the next.
                this.longPressCancelled = false;
                this.longPressed = false;
                this.dragging = false;
                this.swiping = false;
                // Selection happens on touch down, before the tap, swipe or long press is known.
                this.touchedContainer = findAt(this.downX, this.downY);
                selectWindow(this.touchedContainer);
                // If no move past the slop, up or cancel removes it within the timeout, the runner
                // fires.
                this.handler.postDelayed(this.longPressRunner, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - this.downX;
                float dy = event.getY() - this.downY;
                // The slop is scaled to the screen density and is compared with the distance from
                // the down point, not with the last move.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!this.dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    this.longPressCancelled = true;
                    this.handler.removeCallbacks(this.longPressRunner);
                    // A swipe needs horizontal travel over twice the vertical, e.g. dx 90 with dy
                    // 40 qualifies; it is never started while a drag is in progress.
                    if (this.allowScroll && Math.abs(dx) > 2 * Math.abs(dy)) {
                        this.swiping = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any up withdraws the pending long press before the release is classified.
                this.longPressCancelled = true;
                this.handler.removeCallbacks(this.longPressRunner);
                // onRelease checks a drag first, then a swipe, then a tap.
                onRelease(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.longPressCancelled = true;
                this.handler.removeCallbacks(this.longPressRunner);
                // A cancelled drag or swipe ends with no listener callback at all.
                this.dragging = false;
                this.swiping = false;
                break;
            default:
                break;
        }
    }

    private void onRelease(MotionEvent event) {
        if (this.dragging) {
            this.dragging = false;
            if (this.itemListener != null) {
                // Drop coordinates are in the group's space, so only a window on the current page
                // can be the target.
                PlayItemContainer target = findAt(event.getX(), event.getY());
                if (target != null) {
                    this.itemListener.onItemSwapped(this.touchedContainer, target);
                } else if (event.getY() < 0) {
                    this.itemListener.onReset();
                } else {
                    // A drop elsewhere inside or below the group reports the window swapped with
                    // itself, so the listener still hears that the drag ended.
                    this.itemListener.onItemSwapped(this.touchedContainer, this.touchedContainer);
                }
            }
            return;
        }
        if (this.swiping) {
            this.swiping = false;
            float dx = event.getX() - this.downX;
            // Pages turn only past a quarter of the width, e.g. 270 px on a 1080 px group; a swipe
            // to the left (negative dx) goes to the next page.
            if (Math.abs(dx) > getWidth() / 4f) {
                setCurrentPage(this.currentPage + (dx < 0 ? 1 : -1));
            }
            return;
        }
        // A tap on empty space calls dismissListener.
        if (this.touchedContainer == null) {
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
            return;
        }
        long now = System.currentTimeMillis();
        // The second tap on the same window within DOUBLE_TAP_MS is reported through onItemMoved
        // with the current mode and the window's serial.
        if (this.lastTapped == this.touchedContainer && now - this.lastTapTime < DOUBLE_TAP_MS) {
            // Resetting the time means a third quick tap starts a new pair instead of firing
            // again.
            this.lastTapTime = 0L;
            if (this.itemListener != null) {
                this.itemListener.onItemMoved(this.touchedContainer, this.windowMode, serialOf(this.touchedContainer));
            }
        } else {
            this.lastTapTime = now;
            this.lastTapped = this.touchedContainer;
        }
    }
}
