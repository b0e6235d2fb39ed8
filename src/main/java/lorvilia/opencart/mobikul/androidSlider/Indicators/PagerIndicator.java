/*
 * Draws one dot per page of a ViewPager and highlights the dot of the selected page. setViewPager
 * hooks a page listener that moves the highlight, and a data observer that rebuilds all dots
 * whenever the pager's adapter reports a change.
 */
package lorvilia.opencart.mobikul.androidSlider.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.marvel.orobaCenter.R;

/** A row of dots, one a page of its ViewPager, the current page's dot highlighted. */
public class PagerIndicator extends LinearLayout {

    /** Whether the dots show. */
    public enum ShowMode {
        Visible,
        Invisible
    }

    private ViewPager pager;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Converts 4 dp to pixels: with density 2 this gives 8 pixels on every side.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * The pager must already have its adapter, since the observer is registered on it here and
     * redraw reads its count.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraw();
            }
        });
        redraw();
    }

    public void setIndicatorVisibility(ShowMode mode) {
        // Invisible keeps the row's space in the layout.
        setVisibility(mode == ShowMode.Visible ? VISIBLE : INVISIBLE);
    }

    private void redraw() {
        // Removes the old dots so their number matches the adapter's count after a change.
        removeAllViews();
        int count = pager.getAdapter().getCount();
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // Highlights the pager's current page among the new dots.
        select(pager.getCurrentItem());
    }

    /**
     * A position outside the dots leaves every dot unselected.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(
                    i == position ? R.drawable.selected_dot_icon_grey : R.drawable.unselected_dot_icon);
        }
    }
}
