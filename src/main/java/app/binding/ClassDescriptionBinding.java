/*
 * Abstract data binding for a class's description section. It keeps its root layout, a header, an
 * instructor text and two nested ViewMoreTextBinding instances, and it holds one bindable
 * ClassDescriptionViewModel. The two nested bindings mean title and subtitle each come with their
 * own views and binding. This class only stores the references its constructor receives.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;

/** Data binding of view_class_description (a class's description and notes); implemented by ClassDescriptionBindingImpl. */
public abstract class ClassDescriptionBinding extends ViewDataBinding {
    @NonNull public final ConstraintLayout classDescriptionRootView;
    @NonNull public final TextView classDescriptionHeaderText;
    /**
     * These two fields are whole nested bindings rather than single views, so callers reach the
     * inner views and setters through them.
     */
    @NonNull public final ViewMoreTextBinding classDescriptionSubtitle;
    @NonNull public final ViewMoreTextBinding classDescriptionTitle;
    @NonNull public final TextView classInstructorText;

    @Bindable
    protected ClassDescriptionViewModel mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding. Every argument, including the two nested
     * bindings, is stored unchanged.
     */
    protected ClassDescriptionBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout classDescriptionRootView, TextView classDescriptionHeaderText,
            ViewMoreTextBinding classDescriptionSubtitle, ViewMoreTextBinding classDescriptionTitle,
            TextView classInstructorText) {
        super(bindingComponent, root, localFieldCount);
        this.classDescriptionRootView = classDescriptionRootView;
        this.classDescriptionHeaderText = classDescriptionHeaderText;
        this.classDescriptionSubtitle = classDescriptionSubtitle;
        this.classDescriptionTitle = classDescriptionTitle;
        this.classInstructorText = classInstructorText;
    }

    /**
     * Null is allowed, and a subclass decides how the model reaches the views and nested bindings.
     */
    public abstract void setViewModel(@Nullable ClassDescriptionViewModel viewModel);
}
