/*
 * Binds the login layout, a ScrollView root with fourteen named children: text views, two input
 * layouts with their edit texts, a button, a logo and two switches. inflate builds
 * R.layout.activity_login and hands the root to bind. bind looks up each child in field order and
 * casts the root partway through. It then builds the binding or throws at the first missing ID.
 * The root is held twice, as private rootView_ for getRoot and as the public rootView field.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The view getRoot returns. It is the same ScrollView as the public rootView field, since bind
   * passes the cast root for both.
   */
  @NonNull
  private final ScrollView rootView_;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final TextView forgotUsernameTextView;

  @NonNull
  public final TextView loginDisclosureTextView;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final MaterialButton loginLoginButton;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputLayout loginPasswordTextinputlayout;

  @NonNull
  public final TextView loginPrivacyPolicyLink;

  @NonNull
  public final TextInputEditText loginUsernameEditText;

  @NonNull
  public final TextInputLayout loginUsernameTextinputlayout;

  @NonNull
  public final TextView loginVersionTextView;

  @NonNull
  public final ImageView logo;

  /**
   * Public handle on the very ScrollView that getRoot returns.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SwitchCompat switchRememberUsername;

  @NonNull
  public final SwitchCompat switchUseBiometrics;

  /**
   * Arguments must follow field order exactly. Many share a type: five TextViews, two edit texts,
   * two input layouts, two switches and two ScrollViews. A swapped pair still compiles but wires
   * the wrong view.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView_, @NonNull TextView forgotPasswordTextView,
      @NonNull TextView forgotUsernameTextView, @NonNull TextView loginDisclosureTextView,
      @NonNull ConstraintLayout loginLayout, @NonNull MaterialButton loginLoginButton,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputLayout loginPasswordTextinputlayout,
      @NonNull TextView loginPrivacyPolicyLink, @NonNull TextInputEditText loginUsernameEditText,
      @NonNull TextInputLayout loginUsernameTextinputlayout,
      @NonNull TextView loginVersionTextView, @NonNull ImageView logo, @NonNull ScrollView rootView,
      @NonNull SwitchCompat switchRememberUsername, @NonNull SwitchCompat switchUseBiometrics) {
    this.rootView_ = rootView_;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.forgotUsernameTextView = forgotUsernameTextView;
    this.loginDisclosureTextView = loginDisclosureTextView;
    this.loginLayout = loginLayout;
    this.loginLoginButton = loginLoginButton;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordTextinputlayout = loginPasswordTextinputlayout;
    this.loginPrivacyPolicyLink = loginPrivacyPolicyLink;
    this.loginUsernameEditText = loginUsernameEditText;
    this.loginUsernameTextinputlayout = loginUsernameTextinputlayout;
    this.loginVersionTextView = loginVersionTextView;
    this.logo = logo;
    this.rootView = rootView;
    this.switchRememberUsername = switchRememberUsername;
    this.switchUseBiometrics = switchUseBiometrics;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns rootView_ rather than the public rootView, though both point at one view.
    return rootView_;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent's layout params apply while attaching stays
    // under the flag below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      // Lookups run in field order, so the first missing view in that order is the one the error
      // names.
      id = R.id.forgot_password_text_view;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.forgot_username_text_view;
      TextView forgotUsernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotUsernameTextView == null) {
        break missingId;
      }

      id = R.id.login_disclosure_text_view;
      TextView loginDisclosureTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginDisclosureTextView == null) {
        break missingId;
      }

      id = R.id.login_layout;
      ConstraintLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // If login_loginButton is missing, every earlier lookup has passed, the break leaves id at
      // R.id.login_loginButton, and the message ends in com.eltavo.app:id/login_loginButton.
      id = R.id.login_loginButton;
      MaterialButton loginLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginLoginButton == null) {
        break missingId;
      }

      id = R.id.login_password_editText;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.login_password_textinputlayout;
      TextInputLayout loginPasswordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTextinputlayout == null) {
        break missingId;
      }

      id = R.id.login_privacy_policy_link;
      TextView loginPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (loginPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.login_username_editText;
      TextInputEditText loginUsernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameEditText == null) {
        break missingId;
      }

      id = R.id.login_username_textinputlayout;
      TextInputLayout loginUsernameTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameTextinputlayout == null) {
        break missingId;
      }

      id = R.id.login_version_text_view;
      TextView loginVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginVersionTextView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is cast here, before the switch lookups. A root that is not a ScrollView throws
      // ClassCastException before the switches are checked, so a missing switch would not be
      // reported.
      ScrollView root = (ScrollView) rootView;

      id = R.id.switch_rememberUsername;
      SwitchCompat switchRememberUsername = ViewBindings.findChildViewById(rootView, id);
      if (switchRememberUsername == null) {
        break missingId;
      }

      // Last check. If both switches are missing, only switch_rememberUsername appears in the
      // error.
      id = R.id.switch_useBiometrics;
      SwitchCompat switchUseBiometrics = ViewBindings.findChildViewById(rootView, id);
      if (switchUseBiometrics == null) {
        break missingId;
      }

      // The root is cast again for rootView_, and root fills the public rootView slot, so both
      // fields get one object.
      return new ActivityLoginBinding((ScrollView) rootView, forgotPasswordTextView,
          forgotUsernameTextView, loginDisclosureTextView, loginLayout, loginLoginButton,
          loginPasswordEditText, loginPasswordTextinputlayout, loginPrivacyPolicyLink,
          loginUsernameEditText, loginUsernameTextinputlayout, loginVersionTextView, logo, root,
          switchRememberUsername, switchUseBiometrics);
    }
    // getResourceName gives package, type and entry, such as com.eltavo.app:id/logo, for the
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
