/*
 * Holds a more button, a ReplaceableTextView and their ConstraintLayout root, plus one bindable
 * CharSequence set through the abstract setText. The subclass supplies the views through the
 * constructor and keeps the text in mText for its binding code.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.common.view.ReplaceableTextView;

/** Data binding of view_more_text_view (a collapsible text and its "more" button); implemented by MoreButtonBinding. */
public abstract class ViewMoreTextBinding extends ViewDataBinding {
    @NonNull public final TextView moreButton;
    @NonNull public final ReplaceableTextView replaceableText;
    @NonNull public final ConstraintLayout viewMoreRoot;

    /**
     * A CharSequence rather than a String, so styled text can be stored. It is null when setText
     * receives null.
     */
    @Bindable
    protected CharSequence mText;

    protected ViewMoreTextBinding(Object bindingComponent, View root, int localFieldCount, TextView moreButton,
            ReplaceableTextView replaceableText, ConstraintLayout viewMoreRoot) {
        super(bindingComponent, root, localFieldCount);
        this.moreButton = moreButton;
        this.replaceableText = replaceableText;
        this.viewMoreRoot = viewMoreRoot;
    }

    public abstract void setText(@Nullable CharSequence text);
}
