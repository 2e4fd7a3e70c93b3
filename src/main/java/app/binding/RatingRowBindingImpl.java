/*
 * Binds a ReviewHeaderViewModel to a review header row. setViewModel or a LiveData change sets
 * bits in mDirtyFlags and requests a rebind. executeBindings later reads those bits, re-registers
 * observers, reads the current LiveData values and writes only the affected views. Six LiveData
 * are observed: title, subtitle, author, visit date, review text and rating, each with its own
 * dirty bit. Every read and write of the flags is synchronized on this, so a change that arrives
 * between passes is kept for the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.weldaza.akrfitness.R;
import com.weldaza.fma.feature.reviews.presentation.ReviewHeaderViewModel;

public class RatingRowBindingImpl extends ReviewHeaderBinding {
  @Nullable
  private static final IncludedLayouts INCLUDED = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    VIEW_ID_MAP.put(R.id.rating_row_review_text, 6);
    VIEW_ID_MAP.put(R.id.rating_row_visit_date, 7);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Bits: 0x1 title, 0x2 subtitle, 0x4 author, 0x8 visit date, 0x10 review text, 0x20 rating, 0x40
   * new view model, 0x80 full refresh. The initial -1 lasts only until the constructor's
   * invalidateAll replaces it with 0x80.
   */
  private long mDirtyFlags = -1;

  public RatingRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects eight views from the root into an array indexed by binding slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDED, VIEW_ID_MAP));
  }

  private RatingRowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Reserves six local fields, one for each LiveData slot (0 to 5) that executeBindings
    // registers.
    super(bindingComponent, root, 6
        , (TextView) bindings[3]
        , (RatingBar) bindings[2]
        , (TextView) bindings[6]
        , (ImageView) bindings[1]
        , (TextView) bindings[7]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    // Clears the tags that mapBindings used to find these views; the two views found by ID are not
    // touched.
    this.authorText.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ratingBar.setTag(null);
    this.reviewRatingImage.setTag(null);
    this.review.setTag(null);
    this.ratingDate.setTag(null);
    setRootTag(root);
    // Schedules an initial full bind; with no view model yet, the text views get null or empty
    // text and the rating 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing is enough, because 0x80 is part of every mask
        // executeBindings tests, so every view group is rewritten.
        mDirtyFlags = 128L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 12 is the variable ID for viewModel; any other ID is ignored and reported as not set.
    if (12 == variableId) {
      setViewModel((com.weldaza.fma.feature.reviews.presentation.ReviewHeaderViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.weldaza.fma.feature.reviews.presentation.ReviewHeaderViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x40 is in every field mask, so a new view model re-reads and re-registers all six
      // LiveData.
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number given to updateLiveDataRegistration. Returning true tells
    // ViewDataBinding that a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeTitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeSubtitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeAuthorData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeVisitDateData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeReviewTextData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeRatingData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleData(androidx.lifecycle.LiveData<java.lang.String> TitleData, int fieldId) {
    // Only fieldId 0, a change of the LiveData value itself, marks the title dirty. The five
    // handlers below follow the same rule, each with its own bit.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSubtitleData(androidx.lifecycle.LiveData<java.lang.String> SubtitleData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAuthorData(androidx.lifecycle.LiveData<java.lang.String> AuthorData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVisitDateData(androidx.lifecycle.LiveData<java.lang.String> VisitDateData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeReviewTextData(androidx.lifecycle.LiveData<java.lang.String> ReviewTextData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRatingData(androidx.lifecycle.LiveData<java.lang.Integer> ratingData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the flags under the lock means a change that lands during this pass
    // sets fresh bits and causes another pass, so it is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.weldaza.fma.feature.reviews.presentation.ReviewHeaderViewModel viewModel = mViewModel;
    int androidxDatabindingViewDataBindingSafeUnboxRating = 0;
    boolean viewModelVisitDateValueNotNull = false;
    java.lang.String authorTextText = null;
    java.lang.String viewModelTitleValue = null;
    java.lang.String viewModelSubtitleValue = null;
    java.lang.String viewModelVisitDateValue = null;
    java.lang.String viewModelReviewTextValue = null;
    java.lang.String visitWithText = null;
    java.lang.String ratingDateText = null;

    // Example: if only the author LiveData changes, dirtyFlags is 0x4. That matches the author
    // mask 0xc4 but not 0xc3, 0xc8, 0xd0 or 0xe0, so only authorText is recomputed and set.
    if ((dirtyFlags & 0xffL) != 0) {

      if ((dirtyFlags & 0xc3L) != 0) {
          LiveData<java.lang.String> viewModelTitle = null;
          LiveData<java.lang.String> viewModelSubtitle = null;
          if (viewModel != null) {
            // read viewModel.title
            viewModelTitle = viewModel.getTitle();
            // read viewModel.subtitle
            viewModelSubtitle = viewModel.getSubtitle();
          }
          // Registering the current LiveData, or null, moves the observer to the new object when
          // the view model changed and drops it when there is no view model.
          updateLiveDataRegistration(0, viewModelTitle);
          updateLiveDataRegistration(1, viewModelSubtitle);

          if (viewModelTitle != null) {
            // read viewModel.title.getValue()
            viewModelTitleValue = viewModelTitle.getValue();
          }
          if (viewModelSubtitle != null) {
            // read viewModel.subtitle.getValue()
            viewModelSubtitleValue = viewModelSubtitle.getValue();
          }
      }
      if ((dirtyFlags & 0xc4L) != 0) {
          LiveData<java.lang.String> viewModelAuthor = null;
          java.lang.String viewModelAuthorValue = null;
          if (viewModel != null) {
            // read viewModel.author
            viewModelAuthor = viewModel.getAuthor();
          }
          updateLiveDataRegistration(2, viewModelAuthor);

          if (viewModelAuthor != null) {
            // read viewModel.author.getValue()
            viewModelAuthorValue = viewModelAuthor.getValue();
          }
          // The author value, which may be null, is passed as the format argument of the rating_by
          // string resource.
          authorTextText = authorText.getResources().getString(R.string.rating_by, viewModelAuthorValue);
      }
      if ((dirtyFlags & 0xc8L) != 0) {
          LiveData<java.lang.String> viewModelVisitDate = null;
          if (viewModel != null) {
            // read viewModel.visitDate
            viewModelVisitDate = viewModel.getVisitDate();
          }
          updateLiveDataRegistration(3, viewModelVisitDate);

          if (viewModelVisitDate != null) {
            // read viewModel.visitDate.getValue()
            viewModelVisitDateValue = viewModelVisitDate.getValue();
          }
          // The null check picks a branch bit: 0x200 when a visit date exists and 0x100 when it
          // does not. These bits exist only in this local copy.
          viewModelVisitDateValueNotNull = viewModelVisitDateValue != null;
          if ((dirtyFlags & 0xc8L) != 0) {
            if (viewModelVisitDateValueNotNull) {
                  dirtyFlags |= 0x200L;
            }
            else {
                  dirtyFlags |= 0x100L;
            }
          }
      }
      if ((dirtyFlags & 0xd0L) != 0) {
          LiveData<java.lang.String> viewModelReviewText = null;
          if (viewModel != null) {
            // read viewModel.reviewText
            viewModelReviewText = viewModel.getReviewText();
          }
          updateLiveDataRegistration(4, viewModelReviewText);

          if (viewModelReviewText != null) {
            // read viewModel.reviewText.getValue()
            viewModelReviewTextValue = viewModelReviewText.getValue();
          }
      }
      if ((dirtyFlags & 0xe0L) != 0) {
          LiveData<java.lang.Integer> viewModelRating = null;
          java.lang.Integer viewModelRatingValue = null;
          if (viewModel != null) {
            // read viewModel.rating
            viewModelRating = viewModel.getRating();
          }
          updateLiveDataRegistration(5, viewModelRating);

          if (viewModelRating != null) {
            // read viewModel.rating.getValue()
            viewModelRatingValue = viewModelRating.getValue();
          }
          // safeUnbox turns a missing rating into 0 instead of throwing while unboxing null.
          androidxDatabindingViewDataBindingSafeUnboxRating = ViewDataBinding.safeUnbox(viewModelRatingValue);
      }
    }

    // The visit_with string is formatted only when a visit date exists, so a null date never
    // reaches the format.
    if ((dirtyFlags & 0x200L) != 0) {
        visitWithText = ratingDate.getResources().getString(R.string.visit_with, viewModelVisitDateValue);
    }
    if ((dirtyFlags & 0xc8L) != 0) {
        // an unknown visit date shows as an empty line
        ratingDateText = viewModelVisitDateValueNotNull ? visitWithText : "";
    }

    // Every value is computed first. The views are then written group by group, each guarded by
    // the mask that produced its value, so untouched views keep their current content.
    if ((dirtyFlags & 0xc4L) != 0) {
        TextViewBindingAdapter.setText(this.authorText, authorTextText);
    }
    if ((dirtyFlags & 0xe0L) != 0) {
        this.ratingBar.setRating(androidxDatabindingViewDataBindingSafeUnboxRating);
    }
    if ((dirtyFlags & 0xc3L) != 0) {
        // The avatar is refreshed from the title and subtitle values together, so a change to
        // either one reloads it.
        com.weldaza.fma.imaging.ImageLoader.loadAvatarInitials(this.reviewRatingImage, viewModelTitleValue, viewModelSubtitleValue, "profileInitials", null, null);
    }
    if ((dirtyFlags & 0xd0L) != 0) {
        TextViewBindingAdapter.setText(this.review, viewModelReviewTextValue);
    }
    if ((dirtyFlags & 0xc8L) != 0) {
        TextViewBindingAdapter.setText(this.ratingDate, ratingDateText);
    }
  }
}
