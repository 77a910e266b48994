/*
 * Binds the views of the update-password layout to typed fields: three password entries with their
 * input layouts, a strength area with a title, a text and a progress bar, a rules list inside a
 * card, a subtitle, and a reset button. Both inflate overloads inflate the layout and end in bind.
 * bind finds fourteen required children in a fixed order, casts the root along the way, and builds
 * the binding only when all are found, otherwise throwing with the first missing view's resource
 * name. The root view is stored twice, in the private rootLayout returned by getRoot and in the
 * public rootView field.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root object that it also stores in the public
   * rootView field.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * The RecyclerView looked up first. A missing list stops bind before any other view is searched.
   */
  @NonNull
  public final RecyclerView activityEditPasswordRules;

  /**
   * The current-password edit text is bound as its own field, separate from the TextInputLayout
   * field below, and each has its own ID check in bind.
   */
  @NonNull
  public final TextInputEditText activityUpdateCurrentPasswordEditText;

  @NonNull
  public final TextInputLayout activityUpdateCurrentPasswordTextinputlayout;

  @NonNull
  public final TextInputEditText activityUpdatePasswordConfirmPasswordEditText;

  @NonNull
  public final TextInputLayout activityUpdatePasswordConfirmPasswordTextinputlayout;

  @NonNull
  public final TextInputEditText activityUpdatePasswordPasswordEditText;

  @NonNull
  public final LinearLayout activityUpdatePasswordPasswordStrengthLayout;

  @NonNull
  public final TextView activityUpdatePasswordPasswordStrengthText;

  /**
   * Declared and looked up as a ProgressBar. A view with that ID of another class makes the lookup
   * assignment throw ClassCastException.
   */
  @NonNull
  public final ProgressBar activityUpdatePasswordPasswordStrengthTextMeter;

  @NonNull
  public final TextView activityUpdatePasswordPasswordStrengthTitle;

  @NonNull
  public final TextInputLayout activityUpdatePasswordPasswordTextinputlayout;

  @NonNull
  public final MaterialButton activityUpdatePasswordResetPassword;

  @NonNull
  public final TextView activityUpdatePasswordSubtitle;

  /**
   * Not a child lookup: bind fills it with the root itself, so it and rootLayout are the same
   * object despite sitting among the child fields.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up last in bind, after the root cast.
   */
  @NonNull
  public final MaterialCardView rulesCardView;

  /**
   * Parameters follow the field order. bind passes the same root object as the first argument and
   * again as the rootView argument.
   */
  private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView activityEditPasswordRules,
      @NonNull TextInputEditText activityUpdateCurrentPasswordEditText,
      @NonNull TextInputLayout activityUpdateCurrentPasswordTextinputlayout,
      @NonNull TextInputEditText activityUpdatePasswordConfirmPasswordEditText,
      @NonNull TextInputLayout activityUpdatePasswordConfirmPasswordTextinputlayout,
      @NonNull TextInputEditText activityUpdatePasswordPasswordEditText,
      @NonNull LinearLayout activityUpdatePasswordPasswordStrengthLayout,
      @NonNull TextView activityUpdatePasswordPasswordStrengthText,
      @NonNull ProgressBar activityUpdatePasswordPasswordStrengthTextMeter,
      @NonNull TextView activityUpdatePasswordPasswordStrengthTitle,
      @NonNull TextInputLayout activityUpdatePasswordPasswordTextinputlayout,
      @NonNull MaterialButton activityUpdatePasswordResetPassword,
      @NonNull TextView activityUpdatePasswordSubtitle, @NonNull LinearLayout rootView,
      @NonNull MaterialCardView rulesCardView) {
    this.rootLayout = rootLayout;
    this.activityEditPasswordRules = activityEditPasswordRules;
    this.activityUpdateCurrentPasswordEditText = activityUpdateCurrentPasswordEditText;
    this.activityUpdateCurrentPasswordTextinputlayout = activityUpdateCurrentPasswordTextinputlayout;
    this.activityUpdatePasswordConfirmPasswordEditText = activityUpdatePasswordConfirmPasswordEditText;
    this.activityUpdatePasswordConfirmPasswordTextinputlayout = activityUpdatePasswordConfirmPasswordTextinputlayout;
    this.activityUpdatePasswordPasswordEditText = activityUpdatePasswordPasswordEditText;
    this.activityUpdatePasswordPasswordStrengthLayout = activityUpdatePasswordPasswordStrengthLayout;
    this.activityUpdatePasswordPasswordStrengthText = activityUpdatePasswordPasswordStrengthText;
    this.activityUpdatePasswordPasswordStrengthTextMeter = activityUpdatePasswordPasswordStrengthTextMeter;
    this.activityUpdatePasswordPasswordStrengthTitle = activityUpdatePasswordPasswordStrengthTitle;
    this.activityUpdatePasswordPasswordTextinputlayout = activityUpdatePasswordPasswordTextinputlayout;
    this.activityUpdatePasswordResetPassword = activityUpdatePasswordResetPassword;
    this.activityUpdatePasswordSubtitle = activityUpdatePasswordSubtitle;
    this.rootView = rootView;
    this.rulesCardView = rulesCardView;
  }

  /**
   * Returns rootLayout, the same instance a caller gets from the public rootView field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build layout params, and the attach is done by hand below. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out keeps id at the ID whose lookup failed. For example, if the first twelve
    // children are found but activity_update_password_subtitle is not, those twelve views are
    // discarded, id is R.id.activity_update_password_subtitle, and rulesCardView is never
    // searched.
    missingId: {
      id = R.id.activity_edit_password_rules;
      RecyclerView activityEditPasswordRules = ViewBindings.findChildViewById(rootView, id);
      if (activityEditPasswordRules == null) {
        break missingId;
      }

      // The edit text and its TextInputLayout are checked separately, so either one missing stops
      // bind.
      id = R.id.activity_update_current_password_editText;
      TextInputEditText activityUpdateCurrentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdateCurrentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.activity_update_current_password_textinputlayout;
      TextInputLayout activityUpdateCurrentPasswordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdateCurrentPasswordTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_update_password_confirm_password_editText;
      TextInputEditText activityUpdatePasswordConfirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordConfirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.activity_update_password_confirm_password_textinputlayout;
      TextInputLayout activityUpdatePasswordConfirmPasswordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordConfirmPasswordTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_update_password_password_editText;
      TextInputEditText activityUpdatePasswordPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordPasswordEditText == null) {
        break missingId;
      }

      id = R.id.activity_update_password_password_strength_layout;
      LinearLayout activityUpdatePasswordPasswordStrengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordPasswordStrengthLayout == null) {
        break missingId;
      }

      id = R.id.activity_update_password_password_strength_text;
      TextView activityUpdatePasswordPasswordStrengthText = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordPasswordStrengthText == null) {
        break missingId;
      }

      // The lookup is generic, so the declared ProgressBar type is the cast applied to whatever
      // view carries this ID.
      id = R.id.activity_update_password_password_strength_text_meter;
      ProgressBar activityUpdatePasswordPasswordStrengthTextMeter = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordPasswordStrengthTextMeter == null) {
        break missingId;
      }

      id = R.id.activity_update_password_password_strength_title;
      TextView activityUpdatePasswordPasswordStrengthTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordPasswordStrengthTitle == null) {
        break missingId;
      }

      id = R.id.activity_update_password_password_textinputlayout;
      TextInputLayout activityUpdatePasswordPasswordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordPasswordTextinputlayout == null) {
        break missingId;
      }

      // The reset button is required like every other view here; there is no optional lookup in
      // this bind.
      id = R.id.activity_update_password_reset_password;
      MaterialButton activityUpdatePasswordResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordResetPassword == null) {
        break missingId;
      }

      id = R.id.activity_update_password_subtitle;
      TextView activityUpdatePasswordSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityUpdatePasswordSubtitle == null) {
        break missingId;
      }

      // The root cast happens here, after thirteen successful lookups and before the last one. A
      // root that is not a LinearLayout throws ClassCastException only when those thirteen
      // children exist; otherwise the missing-ID exception comes first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // If the card is missing, the cast root is discarded and the error names R.id.rulesCardView.
      id = R.id.rulesCardView;
      MaterialCardView rulesCardView = ViewBindings.findChildViewById(rootView, id);
      if (rulesCardView == null) {
        break missingId;
      }

      // The root reaches the constructor twice, once through a fresh cast as the first argument
      // and once as rootLayout for the public rootView field, so both fields refer to one object.
      return new ActivityUpdatePasswordBinding((LinearLayout) rootView, activityEditPasswordRules,
          activityUpdateCurrentPasswordEditText, activityUpdateCurrentPasswordTextinputlayout,
          activityUpdatePasswordConfirmPasswordEditText,
          activityUpdatePasswordConfirmPasswordTextinputlayout,
          activityUpdatePasswordPasswordEditText, activityUpdatePasswordPasswordStrengthLayout,
          activityUpdatePasswordPasswordStrengthText,
          activityUpdatePasswordPasswordStrengthTextMeter, activityUpdatePasswordPasswordStrengthTitle,
          activityUpdatePasswordPasswordTextinputlayout, activityUpdatePasswordResetPassword,
          activityUpdatePasswordSubtitle, rootLayout, rulesCardView);
    }
    // The resource name of the last attempted ID goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
