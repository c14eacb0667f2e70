/*
 * Binds the views of R.layout.dialog, whose root is a FrameLayout, to named final fields. Callers
 * can inflate the layout through either inflate method, both of which end in bind, or pass an
 * already inflated root to bind directly. bind finds eighteen children by id, takes the root
 * itself as dialogContainer, and hands everything to the private constructor. A missing child
 * aborts with an exception naming its id. The constructor maps the id-based parameter names onto
 * field names that often differ from them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class DialogBinding {
  /**
   * rootView and dialogContainer refer to the same FrameLayout, since bind passes the root for
   * both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout dialogBody;

  /**
   * secondaryButton holds the view with id dialog_button_bottom, and primaryButton holds the one
   * with id dialog_button_top.
   */
  @NonNull
  public final RalvevexButton secondaryButton;

  @NonNull
  public final RalvevexButton primaryButton;

  @NonNull
  public final AppCompatCheckBox confirmCheckbox;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final AppCompatTextView dialogContent;

  /**
   * Typed as plain View, so bind does no cast for it and any view class at dialog_divider_line is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView dialogIcon;

  /**
   * inputContainer (id dialog_input) and inputActions (id dialog_input_buttons) are
   * ConstraintLayout Group helpers. Setting a Group's visibility applies it to every view the
   * Group references.
   */
  @NonNull
  public final Group inputContainer;

  @NonNull
  public final Group inputActions;

  @NonNull
  public final AppCompatTextView inputCounter;

  /**
   * Filled from the view with id dialog_input_delete, so handlers set on this field act on that
   * button.
   */
  @NonNull
  public final RalvevexButton inputConfirmButton;

  @NonNull
  public final AppCompatTextView inputLabel;

  @NonNull
  public final CircularProgressBar inputProgress;

  @NonNull
  public final RalvevexButton inputSaveButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final CircularProgressBar dialogProgressBar;

  @NonNull
  public final FrameLayout dialogContainer;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * Parameter names follow the layout ids, and the assignments below rename them, for example
   * dialogInputText becomes inputField. Four parameters are RalvevexButton and four are
   * AppCompatTextView, so a swapped argument in bind would still compile but bind the wrong view.
   */
  private DialogBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout dialogBody,
      @NonNull RalvevexButton dialogButtonBottom, @NonNull RalvevexButton dialogButtonTop,
      @NonNull AppCompatCheckBox dialogCheckbox, @NonNull ImageView dialogClose,
      @NonNull AppCompatTextView dialogContent, @NonNull View dialogDividerLine,
      @NonNull ImageView dialogIcon, @NonNull Group dialogInput, @NonNull Group dialogInputButtons,
      @NonNull AppCompatTextView dialogInputCount, @NonNull RalvevexButton dialogInputDelete,
      @NonNull AppCompatTextView dialogInputLabel, @NonNull CircularProgressBar dialogInputProgress,
      @NonNull RalvevexButton dialogInputSave, @NonNull EditText dialogInputText,
      @NonNull CircularProgressBar dialogProgressBar, @NonNull FrameLayout dialogContainer,
      @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogBody = dialogBody;
    this.secondaryButton = dialogButtonBottom;
    this.primaryButton = dialogButtonTop;
    this.confirmCheckbox = dialogCheckbox;
    this.closeButton = dialogClose;
    this.dialogContent = dialogContent;
    this.divider = dialogDividerLine;
    this.dialogIcon = dialogIcon;
    this.inputContainer = dialogInput;
    this.inputActions = dialogInputButtons;
    this.inputCounter = dialogInputCount;
    this.inputConfirmButton = dialogInputDelete;
    this.inputLabel = dialogInputLabel;
    this.inputProgress = dialogInputProgress;
    this.inputSaveButton = dialogInputSave;
    this.inputField = dialogInputText;
    this.dialogProgressBar = dialogProgressBar;
    this.dialogContainer = dialogContainer;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root's layout_* attributes from the XML are not applied
   * and the view comes back detached.
   */
  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself; addView runs afterwards instead. This keeps the
    // return value the layout root, not the parent, while passing parent still lets the root's
    // layout params be built for that parent's type.
    View root = inflater.inflate(R.layout.dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation goes straight into bind, so a layout lacking any required id fails here with
    // bind's exception.
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    missingId: {
      id = R.id.dialog_body;
      ConstraintLayout dialogBody = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (dialogBody == null) {
        break missingId;
      }

      id = R.id.dialog_button_bottom;
      RalvevexButton dialogButtonBottom = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonBottom == null) {
        break missingId;
      }

      id = R.id.dialog_button_top;
      RalvevexButton dialogButtonTop = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonTop == null) {
        break missingId;
      }

      id = R.id.dialog_checkbox;
      AppCompatCheckBox dialogCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckbox == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      AppCompatTextView dialogContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_divider_line;
      View dialogDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogDividerLine == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_input;
      Group dialogInput = (Group) ViewBindings.findChildViewById(rootView, id);
      if (dialogInput == null) {
        break missingId;
      }

      id = R.id.dialog_input_buttons;
      Group dialogInputButtons = (Group) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputButtons == null) {
        break missingId;
      }

      id = R.id.dialog_input_count;
      AppCompatTextView dialogInputCount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputCount == null) {
        break missingId;
      }

      id = R.id.dialog_input_delete;
      RalvevexButton dialogInputDelete = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputDelete == null) {
        break missingId;
      }

      id = R.id.dialog_input_label;
      AppCompatTextView dialogInputLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputLabel == null) {
        break missingId;
      }

      id = R.id.dialog_input_progress;
      CircularProgressBar dialogInputProgress = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputProgress == null) {
        break missingId;
      }

      id = R.id.dialog_input_save;
      RalvevexButton dialogInputSave = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputSave == null) {
        break missingId;
      }

      id = R.id.dialog_input_text;
      EditText dialogInputText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (dialogInputText == null) {
        break missingId;
      }

      id = R.id.dialog_progress_bar;
      CircularProgressBar dialogProgressBar = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dialogProgressBar == null) {
        break missingId;
      }

      // The child lookups do not check the root itself, so the container is taken from rootView
      // directly. This cast runs before dialog_title is looked up, so a root that is not a
      // FrameLayout fails here with ClassCastException even if every child is present.
      FrameLayout dialogContainer = (FrameLayout) rootView;

      id = R.id.dialog_title;
      AppCompatTextView dialogTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogBinding((FrameLayout) rootView, dialogBody, dialogButtonBottom,
          dialogButtonTop, dialogCheckbox, dialogClose, dialogContent, dialogDividerLine, dialogIcon,
          dialogInput, dialogInputButtons, dialogInputCount, dialogInputDelete, dialogInputLabel,
          dialogInputProgress, dialogInputSave, dialogInputText, dialogProgressBar, dialogContainer,
          dialogTitle);
    }
    // Example: if dialog_checkbox is missing, the first three lookups succeed and id stays at
    // R.id.dialog_checkbox. The message then ends with ":id/dialog_checkbox".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
