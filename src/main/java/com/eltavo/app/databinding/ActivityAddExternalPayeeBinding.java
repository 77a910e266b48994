/*
 * Binds the activity_add_external_payee form: a LinearLayout root holding a title, add and delete
 * buttons, and six text fields. Each text field is held as a TextInputLayout and a
 * TextInputEditText. An included row is held as its own nested binding. bind resolves every child
 * by id in a fixed order, stops at the first absent one and throws with its name. The root
 * LinearLayout is stored twice, as the private root returned by getRoot and as the public rootView
 * field.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class ActivityAddExternalPayeeBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object as rootView, since bind passes the one cast
   * LinearLayout for both.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton activityAddExternalPayeeAddButton;

  /**
   * Each text field is held as two fields with matching names, a TextInputEditText and a
   * TextInputLayout. bind looks each up by its own id, so neither is derived from the other.
   */
  @NonNull
  public final TextInputEditText activityAddExternalPayeeConfirmMobileEmailEditText;

  @NonNull
  public final TextInputLayout activityAddExternalPayeeConfirmMobileEmailTextinputlayout;

  @NonNull
  public final MaterialButton activityAddExternalPayeeDeleteButton;

  @NonNull
  public final TextInputEditText activityAddExternalPayeeFirstNameEditText;

  @NonNull
  public final TextInputLayout activityAddExternalPayeeFirstNameTextinputlayout;

  @NonNull
  public final TextInputEditText activityAddExternalPayeeLastNameEditText;

  @NonNull
  public final TextInputLayout activityAddExternalPayeeLastNameTextinputlayout;

  @NonNull
  public final TextInputEditText activityAddExternalPayeeMobileEmailEditText;

  @NonNull
  public final TextInputLayout activityAddExternalPayeeMobileEmailTextinputlayout;

  @NonNull
  public final TextInputEditText activityAddExternalPayeeSecAnswerEditText;

  @NonNull
  public final TextInputLayout activityAddExternalPayeeSecAnswerTextinputlayout;

  @NonNull
  public final TextInputEditText activityAddExternalPayeeSecQuestionEditText;

  @NonNull
  public final TextInputLayout activityAddExternalPayeeSecQuestionTextinputlayout;

  @NonNull
  public final TextView activityAddExternalPayeeTitle;

  /**
   * Holds the included row's own binding instead of a plain View, so the row's children are
   * reached through disclaimer rather than looked up here.
   */
  @NonNull
  public final RowMessageItemBinding disclaimer;

  /**
   * Public and pointing at the same LinearLayout as root; callers may use either, and changing one
   * field's type means changing both casts in bind.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Arguments arrive in the same order as the lookups in bind, ending with the nested binding and
   * the root again.
   */
  private ActivityAddExternalPayeeBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton activityAddExternalPayeeAddButton,
      @NonNull TextInputEditText activityAddExternalPayeeConfirmMobileEmailEditText,
      @NonNull TextInputLayout activityAddExternalPayeeConfirmMobileEmailTextinputlayout,
      @NonNull MaterialButton activityAddExternalPayeeDeleteButton,
      @NonNull TextInputEditText activityAddExternalPayeeFirstNameEditText,
      @NonNull TextInputLayout activityAddExternalPayeeFirstNameTextinputlayout,
      @NonNull TextInputEditText activityAddExternalPayeeLastNameEditText,
      @NonNull TextInputLayout activityAddExternalPayeeLastNameTextinputlayout,
      @NonNull TextInputEditText activityAddExternalPayeeMobileEmailEditText,
      @NonNull TextInputLayout activityAddExternalPayeeMobileEmailTextinputlayout,
      @NonNull TextInputEditText activityAddExternalPayeeSecAnswerEditText,
      @NonNull TextInputLayout activityAddExternalPayeeSecAnswerTextinputlayout,
      @NonNull TextInputEditText activityAddExternalPayeeSecQuestionEditText,
      @NonNull TextInputLayout activityAddExternalPayeeSecQuestionTextinputlayout,
      @NonNull TextView activityAddExternalPayeeTitle, @NonNull RowMessageItemBinding disclaimer,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.activityAddExternalPayeeAddButton = activityAddExternalPayeeAddButton;
    this.activityAddExternalPayeeConfirmMobileEmailEditText = activityAddExternalPayeeConfirmMobileEmailEditText;
    this.activityAddExternalPayeeConfirmMobileEmailTextinputlayout = activityAddExternalPayeeConfirmMobileEmailTextinputlayout;
    this.activityAddExternalPayeeDeleteButton = activityAddExternalPayeeDeleteButton;
    this.activityAddExternalPayeeFirstNameEditText = activityAddExternalPayeeFirstNameEditText;
    this.activityAddExternalPayeeFirstNameTextinputlayout = activityAddExternalPayeeFirstNameTextinputlayout;
    this.activityAddExternalPayeeLastNameEditText = activityAddExternalPayeeLastNameEditText;
    this.activityAddExternalPayeeLastNameTextinputlayout = activityAddExternalPayeeLastNameTextinputlayout;
    this.activityAddExternalPayeeMobileEmailEditText = activityAddExternalPayeeMobileEmailEditText;
    this.activityAddExternalPayeeMobileEmailTextinputlayout = activityAddExternalPayeeMobileEmailTextinputlayout;
    this.activityAddExternalPayeeSecAnswerEditText = activityAddExternalPayeeSecAnswerEditText;
    this.activityAddExternalPayeeSecAnswerTextinputlayout = activityAddExternalPayeeSecAnswerTextinputlayout;
    this.activityAddExternalPayeeSecQuestionEditText = activityAddExternalPayeeSecQuestionEditText;
    this.activityAddExternalPayeeSecQuestionTextinputlayout = activityAddExternalPayeeSecQuestionTextinputlayout;
    this.activityAddExternalPayeeTitle = activityAddExternalPayeeTitle;
    this.disclaimer = disclaimer;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns root, not rootView; both are the same object, so getRoot() == rootView holds for
    // every instance bind creates.
    return root;
  }

  @NonNull
  public static ActivityAddExternalPayeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddExternalPayeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The view joins the parent
    // through addView only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_external_payee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddExternalPayeeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Sixteen lookups run in field order inside the labeled block. Any null triggers break, which
    // skips the return and reaches the throw with id still set to the failing lookup.
    missingId: {
      id = R.id.activity_add_external_payee_add_button;
      // Each found view is cast to its field type at assignment, so a wrong view type under an id
      // fails with ClassCastException rather than the missing-view message.
      MaterialButton activityAddExternalPayeeAddButton = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeAddButton == null) {
        break missingId;
      }

      // Resource names mix cases, such as _editText beside _textinputlayout; the R.id constants
      // must match the layout's ids exactly, so they are spelled as they stand.
      id = R.id.activity_add_external_payee_confirm_mobile_email_editText;
      TextInputEditText activityAddExternalPayeeConfirmMobileEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeConfirmMobileEmailEditText == null) {
        break missingId;
      }

      // Example: the confirm edit text is present but this layout is missing. When the break
      // fires, id is R.id.activity_add_external_payee_confirm_mobile_email_textinputlayout and the
      // message ends with that name. The delete button and later fields are never looked up.
      id = R.id.activity_add_external_payee_confirm_mobile_email_textinputlayout;
      TextInputLayout activityAddExternalPayeeConfirmMobileEmailTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeConfirmMobileEmailTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_delete_button;
      MaterialButton activityAddExternalPayeeDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeDeleteButton == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_first_name_editText;
      TextInputEditText activityAddExternalPayeeFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_first_name_textinputlayout;
      TextInputLayout activityAddExternalPayeeFirstNameTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeFirstNameTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_last_name_editText;
      TextInputEditText activityAddExternalPayeeLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeLastNameEditText == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_last_name_textinputlayout;
      TextInputLayout activityAddExternalPayeeLastNameTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeLastNameTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_mobile_email_editText;
      TextInputEditText activityAddExternalPayeeMobileEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeMobileEmailEditText == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_mobile_email_textinputlayout;
      TextInputLayout activityAddExternalPayeeMobileEmailTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeMobileEmailTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_sec_answer_editText;
      TextInputEditText activityAddExternalPayeeSecAnswerEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeSecAnswerEditText == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_sec_answer_textinputlayout;
      TextInputLayout activityAddExternalPayeeSecAnswerTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeSecAnswerTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_sec_question_editText;
      TextInputEditText activityAddExternalPayeeSecQuestionEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeSecQuestionEditText == null) {
        break missingId;
      }

      id = R.id.activity_add_external_payee_sec_question_textinputlayout;
      TextInputLayout activityAddExternalPayeeSecQuestionTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeSecQuestionTextinputlayout == null) {
        break missingId;
      }

      // The title is checked after all six field pairs, so a layout missing both the title and a
      // field reports the field.
      id = R.id.activity_add_external_payee_title;
      TextView activityAddExternalPayeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityAddExternalPayeeTitle == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      // The included row is found as a plain View because the type of its root is left for
      // RowMessageItemBinding.bind to handle.
      View disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }
      // The row is bound only after its root is found, so a missing disclaimer reports this
      // layout's id. Any failure inside RowMessageItemBinding.bind comes from that method, not
      // from the throw below.
      RowMessageItemBinding binding_disclaimer = RowMessageItemBinding.bind(disclaimer);

      // Cast once and passed as the final argument, while the first argument casts rootView again.
      // Both yield the same object, which is why root and rootView always match.
      LinearLayout rootView_ = (LinearLayout) rootView;

      return new ActivityAddExternalPayeeBinding((LinearLayout) rootView,
          activityAddExternalPayeeAddButton, activityAddExternalPayeeConfirmMobileEmailEditText,
          activityAddExternalPayeeConfirmMobileEmailTextinputlayout,
          activityAddExternalPayeeDeleteButton, activityAddExternalPayeeFirstNameEditText,
          activityAddExternalPayeeFirstNameTextinputlayout, activityAddExternalPayeeLastNameEditText,
          activityAddExternalPayeeLastNameTextinputlayout, activityAddExternalPayeeMobileEmailEditText,
          activityAddExternalPayeeMobileEmailTextinputlayout,
          activityAddExternalPayeeSecAnswerEditText, activityAddExternalPayeeSecAnswerTextinputlayout,
          activityAddExternalPayeeSecQuestionEditText,
          activityAddExternalPayeeSecQuestionTextinputlayout, activityAddExternalPayeeTitle,
          binding_disclaimer, rootView_);
    }
    // Reached only through a break, so id names exactly one lookup; for a missing disclaimer the
    // message ends with id/disclaimer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
