/*
 * Declares the abstract data binding for the view_whats_hot_thumbnail layout. It holds a card
 * wrapping a ConstraintLayout with a title and a thumbnail image, plus the view model to bind. A
 * subclass supplies setViewModel and the binding logic. The static inflate methods create the
 * layout and its binding through the data binding library, using the default component unless one
 * is passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotThumbnailViewModel;

/**
 * Binding for the view_whats_hot_thumbnail layout.
 */
public abstract class WhatsHotThumbnailBinding extends ViewDataBinding
{

	@Bindable
	protected WhatsHotThumbnailViewModel mViewModel;

	@NonNull
	public final CardView card;

	@NonNull
	public final ConstraintLayout layout;

	@NonNull
	public final TextView title;

	@NonNull
	public final ImageView thumbnail;

	protected WhatsHotThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card, ConstraintLayout layout, TextView title,
			ImageView thumbnail)
	{
		// _localFieldCount is the number of observable slots the subclass registers; the four
		// views are stored as given.
		super(_bindingComponent, _root, _localFieldCount);
		this.card = card;
		this.layout = layout;
		this.title = title;
		this.thumbnail = thumbnail;
	}

	@NonNull
	public static WhatsHotThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
	{
		// Delegates with the library's default binding component, which may be null.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static WhatsHotThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
	{
		// inflateInternal inflates the layout and returns the binding the library creates for it.
		return ViewDataBinding.inflateInternal(inflater, R.layout.view_whats_hot_thumbnail, root, attachToRoot, component);
	}

	public abstract void setViewModel(@Nullable WhatsHotThumbnailViewModel viewModel);
}
