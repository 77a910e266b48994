/*
 * Gives typed access to the twelve named views of the activity_reset_password layout. Both inflate
 * overloads build the view tree from that layout and pass its root to bind, which searches for
 * each id in a fixed order and calls the private constructor only once every lookup has returned a
 * view. bind can also be handed a tree inflated some other way, as long as it comes from this
 * layout. All fields are final and set in the constructor, so a binding never changes which views
 * it holds.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

/**
 * The ids share the activity_edit_password_ prefix of the password screens. The strength
 * layout starts hidden and is shown once a password is typed.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is a LinearLayout because bind casts the
   * root view to that type before constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is filled from a lookup in bind, which throws before construction if
   * any lookup comes back null, so none of these is null on a built binding.
   */
  @NonNull
  public final TextInputEditText activityEditPasswordConfirmPasswordEditText;

  @NonNull
  public final TextInputLayout activityEditPasswordConfirmPasswordTextinputlayout;

  @NonNull
  public final TextView activityEditPasswordDisclosureTextView;

  @NonNull
  public final TextInputEditText activityEditPasswordPasswordEditText;

  @NonNull
  public final LinearLayout activityEditPasswordPasswordStrengthLayout;

  @NonNull
  public final TextView activityEditPasswordPasswordStrengthText;

  @NonNull
  public final ProgressBar activityEditPasswordPasswordStrengthTextMeter;

  @NonNull
  public final TextInputLayout activityEditPasswordPasswordTextinputlayout;

  @NonNull
  public final MaterialButton activityEditPasswordResetPassword;

  @NonNull
  public final MaterialButton activityEditPasswordResetPasswordCancel;

  /**
   * No adapter or layout manager is attached in this class, so whoever holds the binding sets them
   * before the list shows rows.
   */
  @NonNull
  public final RecyclerView activityEditPasswordRules;

  @NonNull
  public final TextView activityEditPasswordSubtitle;

  /**
   * Private, so bind is the only way to create a binding and every instance has passed all twelve
   * lookups.
   */
  private ActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText activityEditPasswordConfirmPasswordEditText,
      @NonNull TextInputLayout activityEditPasswordConfirmPasswordTextinputlayout,
      @NonNull TextView activityEditPasswordDisclosureTextView,
      @NonNull TextInputEditText activityEditPasswordPasswordEditText,
      @NonNull LinearLayout activityEditPasswordPasswordStrengthLayout,
      @NonNull TextView activityEditPasswordPasswordStrengthText,
      @NonNull ProgressBar activityEditPasswordPasswordStrengthTextMeter,
      @NonNull TextInputLayout activityEditPasswordPasswordTextinputlayout,
      @NonNull MaterialButton activityEditPasswordResetPassword,
      @NonNull MaterialButton activityEditPasswordResetPasswordCancel,
      @NonNull RecyclerView activityEditPasswordRules,
      @NonNull TextView activityEditPasswordSubtitle) {
    this.rootView = rootView;
    this.activityEditPasswordConfirmPasswordEditText = activityEditPasswordConfirmPasswordEditText;
    this.activityEditPasswordConfirmPasswordTextinputlayout = activityEditPasswordConfirmPasswordTextinputlayout;
    this.activityEditPasswordDisclosureTextView = activityEditPasswordDisclosureTextView;
    this.activityEditPasswordPasswordEditText = activityEditPasswordPasswordEditText;
    this.activityEditPasswordPasswordStrengthLayout = activityEditPasswordPasswordStrengthLayout;
    this.activityEditPasswordPasswordStrengthText = activityEditPasswordPasswordStrengthText;
    this.activityEditPasswordPasswordStrengthTextMeter = activityEditPasswordPasswordStrengthTextMeter;
    this.activityEditPasswordPasswordTextinputlayout = activityEditPasswordPasswordTextinputlayout;
    this.activityEditPasswordResetPassword = activityEditPasswordResetPassword;
    this.activityEditPasswordResetPasswordCancel = activityEditPasswordResetPasswordCancel;
    this.activityEditPasswordRules = activityEditPasswordRules;
    this.activityEditPasswordSubtitle = activityEditPasswordSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere;
    // the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    // Attaching happens after inflation, so a null parent with attachToParent true fails with a
    // NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so the same lookups and failure rules apply to detached and
    // attached trees alike.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one inflated here; the view passed in
   * becomes getRoot's result.
   */
  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every successful path leaves this block through the return, so the statements after it run
    // only when a break leaves id set to the id that failed.
    missingId: {
      // The lookup order decides which id is reported: if both the disclosure text view and the
      // subtitle were missing, the third lookup breaks first, so the error names the disclosure id
      // and the subtitle is never searched.
      id = R.id.activity_edit_password_confirm_password_editText;
      // findChildViewById returns null for an absent id; a view that exists with this id but is of
      // another type passes the lookup and then fails the implicit cast on assignment with a
      // ClassCastException, not the error below.
      TextInputEditText activityEditPasswordConfirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordConfirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_confirm_password_textinputlayout;
      TextInputLayout activityEditPasswordConfirmPasswordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordConfirmPasswordTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_disclosure_text_view;
      TextView activityEditPasswordDisclosureTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordDisclosureTextView == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_password_editText;
      TextInputEditText activityEditPasswordPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordPasswordEditText == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_password_strength_layout;
      LinearLayout activityEditPasswordPasswordStrengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordPasswordStrengthLayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_password_strength_text;
      TextView activityEditPasswordPasswordStrengthText = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordPasswordStrengthText == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_password_strength_text_meter;
      ProgressBar activityEditPasswordPasswordStrengthTextMeter = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordPasswordStrengthTextMeter == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_password_textinputlayout;
      TextInputLayout activityEditPasswordPasswordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordPasswordTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_reset_password;
      MaterialButton activityEditPasswordResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordResetPassword == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_reset_password_cancel;
      MaterialButton activityEditPasswordResetPasswordCancel = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordResetPasswordCancel == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_rules;
      RecyclerView activityEditPasswordRules = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordRules == null) {
        break missingId;
      }

      id = R.id.activity_edit_password_subtitle;
      TextView activityEditPasswordSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordSubtitle == null) {
        break missingId;
      }

      // The root is cast only after all child lookups succeed, so a layout whose root is not a
      // LinearLayout fails here with a ClassCastException.
      return new ActivityResetPasswordBinding((LinearLayout) rootView,
          activityEditPasswordConfirmPasswordEditText,
          activityEditPasswordConfirmPasswordTextinputlayout,
          activityEditPasswordDisclosureTextView, activityEditPasswordPasswordEditText,
          activityEditPasswordPasswordStrengthLayout, activityEditPasswordPasswordStrengthText,
          activityEditPasswordPasswordStrengthTextMeter,
          activityEditPasswordPasswordTextinputlayout, activityEditPasswordResetPassword,
          activityEditPasswordResetPasswordCancel, activityEditPasswordRules,
          activityEditPasswordSubtitle);
    }
    // getResourceName yields the full package:type/entry form of the id, so the message points at
    // the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so no binding with an empty field can exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
