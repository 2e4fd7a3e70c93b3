/*
 * Paints a drawable as a separator between RecyclerView rows or columns. getItemOffsets reserves a
 * gap the size of the drawable after every item except the last adapter item. onDrawOver then
 * paints into that gap, on top of the children. The orientation chosen at construction decides
 * whether the gap is below or to the right of each item, and which painter runs. One Drawable
 * instance is reused, with its bounds reset for each child before each draw.
 */
package app.separator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.akrfitness.R;

public class SeparatorItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /**
     * Holds only LinearLayoutManager.HORIZONTAL or VERTICAL, because every assignment goes through
     * setOrientation's check.
     */
    private int orientation;

    public SeparatorItemDecoration(Context context) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.class_row_separator);
        setOrientation(LinearLayoutManager.VERTICAL);
    }

    public SeparatorItemDecoration(Context context, @DrawableRes int resId, int orientation) {
        this.divider = ContextCompat.getDrawable(context, resId);
        setOrientation(orientation);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's right margin and spans the padded height.
            // This loop visits every attached child, including the last one.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last attached view, so no line is drawn below the
        // bottom visible row. The empty footer view is skipped as well.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            if(child.getId() == R.id.view_empty_footer)
            {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child bottom of 200, a bottom margin of 8 and an intrinsic height of
            // 2 give a divider from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items, position 9 gets an empty rect, so the final item reserves no divider
        // space.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
