/*
 * An abstract vertical wheel that draws adapter strings around its centre line and scrolls them by
 * touch. The scroll state is the pixel offset. Touch moves and Scroller animations both go through
 * setOffset, which clamps the offset unless cyclic and reports a newly centred item through
 * onItemCurrentScroll. When a gesture or animation ends, settle snaps to a whole row and reports a
 * changed selection through onItemSelected. setSelectedItemPosition jumps directly and fires
 * neither callback.
 */
package com.daldavex.android.omeng.merchant.library.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮选择器：上下拖动或快速滑动，停下时居中的一项为选中项。
 * 滚动中居中项变化时回调onItemCurrentScroll，停下后选中项变化时回调onItemSelected。
 */
public abstract class WheelPicker extends View {

    private static final int SCROLL_DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker tracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private Adapter adapter = new Adapter();
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int visibleItemCount = 7;
    private boolean curved;
    private boolean cyclic;
    /**
     * Row height in pixels, derived from the text size in setItemTextSize. Every conversion
     * between position and offset multiplies or divides by it.
     */
    private int itemHeight;

    /** 滚动距离，第i项居中时为i * itemHeight */
    private int offset;
    /**
     * The settled index returned by getCurrentItemPosition. Only settle and
     * setSelectedItemPosition change it.
     */
    private int selectedPosition;
    /**
     * The index nearest the centre during movement. It is kept apart from the settled index so
     * onItemCurrentScroll fires only when this value changes.
     */
    private int scrollPosition;
    private float lastY;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        setItemTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    protected abstract void onItemSelected(int position, Object item);

    protected abstract void onItemCurrentScroll(int position, Object item);

    protected abstract String getFormattedValue(Object value);

    /**
     * 首次设置适配器时选中的位置
     */
    public int getDefaultItemPosition() {
        return 0;
    }

    protected Locale getCurrentLocale() {
        return getResources().getConfiguration().locale;
    }

    public void setAdapter(Adapter adapter) {
        // The default position is reselected only for a different adapter object, so setting the
        // same adapter again keeps the selection.
        boolean changed = this.adapter != adapter;
        this.adapter = adapter;
        if (changed) {
            setSelectedItemPosition(getDefaultItemPosition());
        }
    }

    /**
     * 数据变化后刷新，选中位置超出范围时落到最后一项
     */
    public void notifyDatasetChanged() {
        setSelectedItemPosition(selectedPosition);
        requestLayout();
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        // Clamps into the adapter's range: with 5 items, 9 becomes 4 and -2 becomes 0. With no
        // items the result is 0.
        selectedPosition = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        scrollPosition = selectedPosition;
        offset = selectedPosition * itemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    /**
     * 平滑滚动到指定位置，停下后回调onItemSelected
     */
    public void scrollTo(int position) {
        if (adapter.getItemCount() == 0) {
            return;
        }
        scroller.forceFinished(true);
        // Restarts from the exact row of the centred item and drops any partial scroll, so the
        // animation ends on the target. Going from item 2 to item 5 with 60 px rows scrolls 180
        // px.
        offset = scrollPosition * itemHeight;
        smoothScrollBy(position * itemHeight - offset);
    }

    /**
     * @return 与日期格式化后文字相同的项的位置，没有时为0
     */
    public int findIndexOfDate(Date date) {
        String text = getFormattedValue(date);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (text.equals(adapter.getItemText(i))) {
                return i;
            }
        }
        return 0;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        // Rows are 1.5 times the font spacing, so a spacing of 40 px gives 60 px rows. The
        // selection is then reapplied so the offset matches the new height.
        itemHeight = (int) (paint.getFontSpacing() * 1.5f);
        setSelectedItemPosition(selectedPosition);
        requestLayout();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setSelectedItemPosition(selectedPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            maxWidth = Math.max(maxWidth, paint.measureText(adapter.getItemText(i)));
        }
        // Width adds one row height to the widest text as a side margin. Height fits the visible
        // rows, so 7 rows of 60 px give 420 px plus padding.
        int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter.getItemCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The first row drawn is one above the top visible row. With 7 visible rows, 100 px rows
        // and an offset of 250, floor gives 2, first is -2, and the loop draws rows -2 to 7.
        int first = (int) Math.floor(offset / (float) itemHeight) - visibleItemCount / 2 - 1;
        for (int i = first; i <= first + visibleItemCount + 2; i++) {
            // Rows outside the data range stay blank unless cyclic; then mod wraps them, so with
            // 12 items row -1 shows item 11.
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            float dy = i * itemHeight - offset;
            float y = centerY + dy;
            paint.setColor(Math.abs(dy) < itemHeight / 2f ? selectedItemTextColor : itemTextColor);
            canvas.save();
            if (curved && radius > 0) {
                // In curved mode the row's distance becomes an angle on a drum of that radius,
                // clamped to a quarter turn. The row moves to radius times sin and is squashed
                // vertically by cos, so rows flatten toward the edges.
                double angle = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, dy / radius));
                y = centerY + (float) (radius * Math.sin(angle));
                canvas.scale(1f, (float) Math.cos(angle), centerX, y);
            }
            String text = adapter.getItemText(mod(i, count));
            // Subtracting half of ascent plus descent (ascent is negative) centres the glyphs on y
            // instead of standing them on it.
            canvas.drawText(text, centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter.getItemCount() == 0) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling. Asking the parent not to intercept keeps a
                // scrolling container from taking the vertical drag.
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY minus y positive, so the offset grows and later
                // items come to the centre.
                setOffset(offset + (int) (lastY - event.getY()));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) -tracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    int max = cyclic ? Integer.MAX_VALUE / 2 : (adapter.getItemCount() - 1) * itemHeight;
                    int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                    scroller.fling(0, offset, 0, velocity, 0, 0, min, max);
                    // Rounds the fling's end to a whole row so the wheel stops centred: with 60 px
                    // rows an end of 1234 becomes 1260.
                    scroller.setFinalY(Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight);
                    invalidate();
                } else {
                    // A slow release snaps to the nearest row. A tap without movement gives a zero
                    // delta, which settles at once.
                    smoothScrollBy(Math.round(offset / (float) itemHeight) * itemHeight - offset);
                }
                tracker.recycle();
                tracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                smoothScrollBy(Math.round(offset / (float) itemHeight) * itemHeight - offset);
                tracker.recycle();
                tracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true one last time on the frame that reaches the end, so
        // isFinished then triggers settle. forceFinished ends an animation without settling.
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void smoothScrollBy(int dy) {
        // With nothing to move, no animation would run and computeScroll would never settle, so
        // settle is called directly.
        if (dy == 0) {
            settle();
        } else {
            scroller.startScroll(0, offset, 0, dy, SCROLL_DURATION);
            invalidate();
        }
    }

    private int positionAt(int offset) {
        int count = adapter.getItemCount();
        int position = Math.round(offset / (float) itemHeight);
        // Rounds to the nearest row, then wraps in cyclic mode or clamps otherwise. With 12 items,
        // an offset of -1.4 rows rounds to -1 and wraps to 11.
        return cyclic ? mod(position, count) : Math.max(0, Math.min(position, count - 1));
    }

    private static int mod(int value, int count) {
        // Java's % keeps the sign of the dividend, so adding count before a second % maps -1 to
        // count - 1.
        return (value % count + count) % count;
    }

    private void setOffset(int newOffset) {
        if (!cyclic) {
            newOffset = Math.max(0, Math.min(newOffset, (adapter.getItemCount() - 1) * itemHeight));
        }
        offset = newOffset;
        int position = positionAt(offset);
        if (position != scrollPosition) {
            scrollPosition = position;
            onItemCurrentScroll(position, adapter.getItem(position));
        }
        invalidate();
    }

    private void settle() {
        int position = positionAt(offset);
        // Snapping to the position's row also brings a cyclic offset that ran past either end back
        // into range. There is no visible jump, because drawing wraps rows by mod.
        offset = position * itemHeight;
        scrollPosition = position;
        if (position != selectedPosition) {
            selectedPosition = position;
            onItemSelected(position, adapter.getItem(position));
        }
        invalidate();
    }

    public static class Adapter {
        private final List<String> data = new ArrayList<>();

        public void setData(List<String> data) {
            // Copies the given entries into the adapter's own list, so later changes to the
            // caller's list do not reach the wheel.
            this.data.clear();
            this.data.addAll(data);
        }

        public int getItemCount() {
            return data.size();
        }

        public String getItemText(int position) {
            return data.get(position);
        }

        public Object getItem(int position) {
            return data.get(position);
        }
    }
}
