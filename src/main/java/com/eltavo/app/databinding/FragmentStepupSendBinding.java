/*
 * Binds the fragment_stepup_send layout to typed fields: radio buttons, a RadioGroup, a dropdown
 * spinner, text views, a continue button, a scroll view, a bottom row and an included progress
 * row. inflate builds the tree and calls bind. bind resolves each child by ID in the same order as
 * the constructor parameters and throws a NullPointerException at the first one missing. The
 * progress row is handled differently: it is found as a plain View and wrapped by
 * RowProgressIndicatorIconLabelBinding.bind before it is stored. The resulting object never
 * changes, and its getRoot() returns the ConstraintLayout that was given to bind.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class FragmentStepupSendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLinearLayout;

  @NonNull
  public final TextView contactLabel;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final RadioButton emailBtn;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView methodText;

  @NonNull
  public final RadioGroup mfaMethods;

  @NonNull
  public final AppCompatSpinner optionsDropdownSelector;

  @NonNull
  public final RadioButton passkeyBtn;

  /**
   * Holds the binding object built from the progress row, not the row's View. No field here keeps
   * that View itself.
   */
  @NonNull
  public final RowProgressIndicatorIconLabelBinding progressLayout;

  @NonNull
  public final RadioButton textBtn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScrollView topScrollView;

  @NonNull
  public final RadioButton totpBtn;

  @NonNull
  public final RadioButton voiceBtn;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found non-null. Each field is final and is set once here.
   */
  private FragmentStepupSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLinearLayout, @NonNull TextView contactLabel,
      @NonNull Button continueButton, @NonNull TextView disclaimer, @NonNull RadioButton emailBtn,
      @NonNull TextView headerText, @NonNull TextView methodText, @NonNull RadioGroup mfaMethods,
      @NonNull AppCompatSpinner optionsDropdownSelector, @NonNull RadioButton passkeyBtn,
      @NonNull RowProgressIndicatorIconLabelBinding progressLayout, @NonNull RadioButton textBtn,
      @NonNull TextView titleText, @NonNull ScrollView topScrollView, @NonNull RadioButton totpBtn,
      @NonNull RadioButton voiceBtn) {
    this.rootView = rootView;
    this.bottomLinearLayout = bottomLinearLayout;
    this.contactLabel = contactLabel;
    this.continueButton = continueButton;
    this.disclaimer = disclaimer;
    this.emailBtn = emailBtn;
    this.headerText = headerText;
    this.methodText = methodText;
    this.mfaMethods = mfaMethods;
    this.optionsDropdownSelector = optionsDropdownSelector;
    this.passkeyBtn = passkeyBtn;
    this.progressLayout = progressLayout;
    this.textBtn = textBtn;
    this.titleText = titleText;
    this.topScrollView = topScrollView;
    this.totpBtn = totpBtn;
    this.voiceBtn = voiceBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepupSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepupSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, and the parent only supplies
    // layout parameters. Attaching is done below and needs a non-null parent when attachToParent
    // is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_stepup_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepupSendBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so when a later null check breaks out, id names the
      // view that was absent and not an earlier one.
      id = R.id.bottomLinearLayout;
      LinearLayout bottomLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearLayout == null) {
        break missingId;
      }

      id = R.id.contactLabel;
      TextView contactLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactLabel == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.email_btn;
      RadioButton emailBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailBtn == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.methodText;
      TextView methodText = ViewBindings.findChildViewById(rootView, id);
      if (methodText == null) {
        break missingId;
      }

      id = R.id.mfaMethods;
      RadioGroup mfaMethods = ViewBindings.findChildViewById(rootView, id);
      if (mfaMethods == null) {
        break missingId;
      }

      id = R.id.optionsDropdownSelector;
      AppCompatSpinner optionsDropdownSelector = ViewBindings.findChildViewById(rootView, id);
      if (optionsDropdownSelector == null) {
        break missingId;
      }

      id = R.id.passkey_btn;
      RadioButton passkeyBtn = ViewBindings.findChildViewById(rootView, id);
      if (passkeyBtn == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // This field's type is another binding class, so here the view is only checked for presence.
      // Its typed contents are resolved by RowProgressIndicatorIconLabelBinding.bind on the next
      // line.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Runs before the text_btn lookup and the lookups after it, so if this nested bind throws,
      // those views are never looked up.
      RowProgressIndicatorIconLabelBinding binding_progressLayout = RowProgressIndicatorIconLabelBinding.bind(progressLayout);

      id = R.id.text_btn;
      RadioButton textBtn = ViewBindings.findChildViewById(rootView, id);
      if (textBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topScrollView;
      ScrollView topScrollView = ViewBindings.findChildViewById(rootView, id);
      if (topScrollView == null) {
        break missingId;
      }

      id = R.id.totp_btn;
      RadioButton totpBtn = ViewBindings.findChildViewById(rootView, id);
      if (totpBtn == null) {
        break missingId;
      }

      id = R.id.voice_btn;
      RadioButton voiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (voiceBtn == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. The constructor receives the nested
      // binding, binding_progressLayout, not the progressLayout View.
      return new FragmentStepupSendBinding((ConstraintLayout) rootView, bottomLinearLayout,
          contactLabel, continueButton, disclaimer, emailBtn, headerText, methodText, mfaMethods,
          optionsDropdownSelector, passkeyBtn, binding_progressLayout, textBtn, titleText,
          topScrollView, totpBtn, voiceBtn);
    }
    // The message uses the resource name in the form package:id/name. For example, if totp_btn is
    // absent, the message ends in id/totp_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
