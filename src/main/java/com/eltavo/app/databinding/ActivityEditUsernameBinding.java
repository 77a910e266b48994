/*
 * Gives typed access to the views of the activity_edit_username layout: the username field and its
 * confirmation field with their input layouts, the rules and subtitle text, and the cancel and
 * update buttons. A caller gets an instance either from inflate, which builds the layout and hands
 * its root to bind, or by calling bind on a view already inflated from that layout. bind resolves
 * all eight child views in a fixed order. It either returns a binding whose child fields are all
 * non-null or throws, so callers need not null-check them.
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

public final class ActivityEditUsernameBinding implements ViewBinding {
  /**
   * Backs getRoot. bind passes the same cast root for this field and for the public rootView
   * field, so both refer to one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final MaterialButton activityEditUsernameCancel;

  @NonNull
  public final TextInputEditText activityEditUsernameConfirmEditText;

  @NonNull
  public final TextInputLayout activityEditUsernameConfirmTextinputlayout;

  @NonNull
  public final TextInputEditText activityEditUsernameEditText;

  @NonNull
  public final TextView activityEditUsernameRules;

  @NonNull
  public final TextView activityEditUsernameSubtitle;

  @NonNull
  public final TextInputLayout activityEditUsernameTextinputlayout;

  @NonNull
  public final MaterialButton activityEditUsernameUpdate;

  @NonNull
  public final LinearLayout rootView;

  private ActivityEditUsernameBinding(@NonNull LinearLayout rootView_,
      @NonNull MaterialButton activityEditUsernameCancel,
      @NonNull TextInputEditText activityEditUsernameConfirmEditText,
      @NonNull TextInputLayout activityEditUsernameConfirmTextinputlayout,
      @NonNull TextInputEditText activityEditUsernameEditText,
      @NonNull TextView activityEditUsernameRules, @NonNull TextView activityEditUsernameSubtitle,
      @NonNull TextInputLayout activityEditUsernameTextinputlayout,
      @NonNull MaterialButton activityEditUsernameUpdate, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.activityEditUsernameCancel = activityEditUsernameCancel;
    this.activityEditUsernameConfirmEditText = activityEditUsernameConfirmEditText;
    this.activityEditUsernameConfirmTextinputlayout = activityEditUsernameConfirmTextinputlayout;
    this.activityEditUsernameEditText = activityEditUsernameEditText;
    this.activityEditUsernameRules = activityEditUsernameRules;
    this.activityEditUsernameSubtitle = activityEditUsernameSubtitle;
    this.activityEditUsernameTextinputlayout = activityEditUsernameTextinputlayout;
    this.activityEditUsernameUpdate = activityEditUsernameUpdate;
    this.rootView = rootView;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers can use layout methods without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to apply to and
   * the view is left unattached for the caller to place.
   */
  @NonNull
  public static ActivityEditUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the view is added to it directly.
   */
  @NonNull
  public static ActivityEditUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout's own root rather than
    // parent. parent only supplies layout params here, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_edit_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and the first absent view stops the search, so if both the cancel
   * and update buttons are missing only the cancel id is reported. The root itself must be a
   * LinearLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityEditUsernameBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found.
      id = R.id.activity_edit_username_cancel;
      MaterialButton activityEditUsernameCancel = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameCancel == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_confirm_editText;
      TextInputEditText activityEditUsernameConfirmEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameConfirmEditText == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_confirm_textinputlayout;
      TextInputLayout activityEditUsernameConfirmTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameConfirmTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_editText;
      TextInputEditText activityEditUsernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameEditText == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_rules;
      TextView activityEditUsernameRules = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameRules == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_subtitle;
      TextView activityEditUsernameSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameSubtitle == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_textinputlayout;
      TextInputLayout activityEditUsernameTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_username_update;
      MaterialButton activityEditUsernameUpdate = ViewBindings.findChildViewById(rootView, id);
      if (activityEditUsernameUpdate == null) {
        break missingId;
      }

      return new ActivityEditUsernameBinding((LinearLayout) rootView,
          activityEditUsernameCancel, activityEditUsernameConfirmEditText,
          activityEditUsernameConfirmTextinputlayout, activityEditUsernameEditText,
          activityEditUsernameRules, activityEditUsernameSubtitle,
          activityEditUsernameTextinputlayout, activityEditUsernameUpdate,
          (LinearLayout) rootView);
    }
    // getResourceName turns the numeric id into its full name, so a missing confirmation field
    // yields a message ending in id/activity_edit_username_confirm_editText.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException even though nothing was dereferenced, so
    // code catching a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
