/*
 * Puts one TextView per category into a single horizontal LinearLayout and keeps that row in step
 * with a ViewPager through a page-change listener that setViewPager adds. onPageScrolled stores
 * the page and its scroll fraction, and dispatchDraw uses them to slide the underline between two
 * titles. onPageSelected restyles the titles and scrolls the chosen one toward the centre.
 * Optional listeners receive title taps and every pager callback after the layout has handled it.
 * setNavLine gives the underline its height and colour; until it is called the underline has zero
 * height.
 */
package com.telvatra.hgjc.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.telvatra.hgjc.newactivity.bean.CateGoryBean;

import java.util.List;

/**
 * A horizontally scrolling row of titles that follows a ViewPager: tapping a title selects its page,
 * and a page change moves the selection and the line under the selected title.
 */
public class NavitationFollowScrollLayout extends HorizontalScrollView {
    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    public interface OnNaPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * This is the scroll view's only child, and it holds the titles in page order, so a child
     * index equals a page index.
     */
    private final LinearLayout titleLayout;
    private final Paint navLinePaint = new Paint();
    private final Paint bottomLinePaint = new Paint();
    private OnTitleClickListener onTitleClickListener;
    private OnNaPageChangeListener onNaPageChangeListener;
    private int unselectedColor;
    private int selectedColor;
    private int unselectedSize;
    private int selectedSize;
    private int navLineWidthPercent;
    private float navLineHeight;
    private float bottomLineHeight;
    /**
     * This is the page the underline starts from. Pager scrolling sets it, and select resets it.
     */
    private int position;
    /**
     * This is the fraction of the way toward the next page. It is reset to 0 by select and read by
     * dispatchDraw.
     */
    private float positionOffset;

    public NavitationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        titleLayout = new LinearLayout(context);
        addView(titleLayout);
    }

    /**
     * @param unselectedColor, selectedColor colour resources of the titles
     * @param unselectedSize, selectedSize text sizes of the titles in sp
     * @param titlePadding space on each side of a title in dp
     * @param showBottomLine whether a line runs under the whole bar, in bottomLineColor and
     *                       bottomLineHeight dp
     * @param marginLeft, marginRight space before the first and after the last title in dp
     * @param navLineWidthPercent width of the line under the selected title, in percent of the title
     */
    public void setViewPager(Context context, List<CateGoryBean> titles, ViewPager viewPager, int unselectedColor,
                             int selectedColor, int unselectedSize, int selectedSize, int titlePadding,
                             boolean showBottomLine, int bottomLineColor, float bottomLineHeight, float marginLeft,
                             float marginRight, int navLineWidthPercent) {
        // The colour arguments are resource ids, resolved here once into colour values.
        this.unselectedColor = ContextCompat.getColor(context, unselectedColor);
        this.selectedColor = ContextCompat.getColor(context, selectedColor);
        this.unselectedSize = unselectedSize;
        this.selectedSize = selectedSize;
        this.navLineWidthPercent = navLineWidthPercent;
        // When the bottom line is hidden it gets zero height, so dispatchDraw still draws its
        // rectangle, but the rectangle is empty.
        this.bottomLineHeight = showBottomLine ? dp(bottomLineHeight) : 0;
        bottomLinePaint.setColor(ContextCompat.getColor(context, bottomLineColor));
        // This drops titles from an earlier call, so calling setViewPager again does not add a
        // second row.
        titleLayout.removeAllViews();
        titleLayout.setPadding((int) dp(marginLeft), 0, (int) dp(marginRight), 0);
        for (int i = 0; i < titles.size(); i++) {
            // The loop index is copied into an effectively final local so that each click lambda
            // keeps its own page.
            int page = i;
            TextView title = new TextView(context);
            title.setText(titles.get(i).getTag_name());
            // Each title has a fixed 10 dp of padding above and below, whatever titlePadding is.
            title.setPadding((int) dp(titlePadding), (int) dp(10), (int) dp(titlePadding), (int) dp(10));
            // A tap only moves the pager. When the page actually changes, the restyling comes from
            // the pager's onPageSelected callback below.
            title.setOnClickListener(v -> {
                viewPager.setCurrentItem(page);
                if (onTitleClickListener != null) {
                    onTitleClickListener.onTitleClick(v);
                }
            });
            titleLayout.addView(title);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Storing the raw values lets dispatchDraw interpolate. For example, position 2
                // with offset 0.5 draws the line halfway between titles 2 and 3.
                NavitationFollowScrollLayout.this.position = position;
                NavitationFollowScrollLayout.this.positionOffset = positionOffset;
                invalidate();
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // This styles the titles for the page already shown, because the pager sends no
        // onPageSelected for it.
        select(viewPager.getCurrentItem());
    }

    /** The line under the selected title: height in dp and a colour resource. */
    public void setNavLine(Context context, int height, int color) {
        navLineHeight = dp(height);
        navLinePaint.setColor(ContextCompat.getColor(context, color));
        invalidate();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        onTitleClickListener = listener;
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener listener) {
        onNaPageChangeListener = listener;
    }

    /**
     * Marks one title by colour and text size, resets the interpolation to that title, and scrolls
     * toward it. An index outside the row leaves every title unselected and skips the scroll.
     */
    private void select(int selected) {
        position = selected;
        positionOffset = 0;
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView title = (TextView) titleLayout.getChildAt(i);
            title.setTextColor(i == selected ? selectedColor : unselectedColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == selected ? selectedSize : unselectedSize);
        }
        View title = titleLayout.getChildAt(selected);
        if (title != null) {
            // This centres the title. For example, a 100 px title at left 500 in a 400 px wide
            // view scrolls to 500 - (400 - 100) / 2 = 350.
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so both lines paint over the bottom edge of the titles.
        super.dispatchDraw(canvas);
        // The bottom line runs from 0 to the full width of the title row.
        canvas.drawRect(0, getHeight() - bottomLineHeight, titleLayout.getWidth(), getHeight(), bottomLinePaint);
        // A position with no title, for example while the row is still empty, draws no underline.
        View title = titleLayout.getChildAt(position);
        if (title == null) {
            return;
        }
        View next = titleLayout.getChildAt(position + 1);
        // The left edge and width are interpolated toward the next title by positionOffset. For
        // example, titles at 0 (80 wide) and 80 (120 wide) with offset 0.25 give left 20 and width
        // 90. The last title has no next one, so it keeps its own bounds.
        float left = title.getLeft() + (next == null ? 0 : (next.getLeft() - title.getLeft()) * positionOffset);
        float width = title.getWidth() + (next == null ? 0 : (next.getWidth() - title.getWidth()) * positionOffset);
        // With width 90 and navLineWidthPercent 50, the line is 45 wide.
        float lineWidth = width * navLineWidthPercent / 100f;
        // This centres the line in the interpolated width (22.5 px in the example) and shifts it
        // from row coordinates into this view's coordinates.
        left += titleLayout.getLeft() + (width - lineWidth) / 2;
        canvas.drawRect(left, getHeight() - navLineHeight, left + lineWidth, getHeight(), navLinePaint);
    }

    /**
     * Converts dp to pixels using this view's display metrics.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
