/*
 * Binds a question list row layout with a ConstraintLayout root to six final view fields. The
 * single inflate method takes a parent so the row gets layout params for that container, then
 * calls bind. bind looks up the children by id and returns the binding or throws, naming the first
 * absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class QuestionListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * questionItemAddBg, questionItemAddPlus and questionItemRequired are AppCompatImageView, while
   * questionItemLaunch is a plain ImageView. bind casts to exactly these types, so a view class
   * change in the layout needs the field type changed as well.
   */
  @NonNull
  public final AppCompatImageView questionItemAddBg;

  @NonNull
  public final AppCompatImageView questionItemAddPlus;

  @NonNull
  public final ImageView questionItemLaunch;

  @NonNull
  public final AppCompatTextView questionItemName;

  @NonNull
  public final AppCompatImageView questionItemRequired;

  @NonNull
  public final AppCompatTextView questionItemSubtext;

  private QuestionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView questionItemAddBg, @NonNull AppCompatImageView questionItemAddPlus,
      @NonNull ImageView questionItemLaunch, @NonNull AppCompatTextView questionItemName,
      @NonNull AppCompatImageView questionItemRequired, @NonNull AppCompatTextView questionItemSubtext) {
    this.rootView = rootView;
    this.questionItemAddBg = questionItemAddBg;
    this.questionItemAddPlus = questionItemAddPlus;
    this.questionItemLaunch = questionItemLaunch;
    this.questionItemName = questionItemName;
    this.questionItemRequired = questionItemRequired;
    this.questionItemSubtext = questionItemSubtext;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, the row is returned unattached but with layout params built for
   * parent's type. With true, it is also added to parent.
   */
  @NonNull
  public static QuestionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.question_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A row layout missing a required id fails here at inflation, not later when a field is first
    // read.
    return bind(root);
  }

  @NonNull
  public static QuestionListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    // Lookups run in the order add_bg, add_plus, launch, name, required, subtext, and that order
    // decides which id the error names.
    missingId: {
      id = R.id.question_item_add_bg;
      AppCompatImageView questionItemAddBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (questionItemAddBg == null) {
        break missingId;
      }

      id = R.id.question_item_add_plus;
      AppCompatImageView questionItemAddPlus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (questionItemAddPlus == null) {
        break missingId;
      }

      id = R.id.question_item_launch;
      ImageView questionItemLaunch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (questionItemLaunch == null) {
        break missingId;
      }

      id = R.id.question_item_name;
      AppCompatTextView questionItemName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (questionItemName == null) {
        break missingId;
      }

      id = R.id.question_item_required;
      AppCompatImageView questionItemRequired = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (questionItemRequired == null) {
        break missingId;
      }

      id = R.id.question_item_subtext;
      AppCompatTextView questionItemSubtext = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (questionItemSubtext == null) {
        break missingId;
      }

      // All six children exist by this point, so the root cast to ConstraintLayout is the only
      // step left that can fail.
      return new QuestionListItemBinding((ConstraintLayout) rootView, questionItemAddBg,
          questionItemAddPlus, questionItemLaunch, questionItemName, questionItemRequired,
          questionItemSubtext);
    }
    // Example: a row lacking both question_item_name and question_item_subtext reports only
    // question_item_name, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
