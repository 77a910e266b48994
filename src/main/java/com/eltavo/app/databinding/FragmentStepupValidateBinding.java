/*
 * Binds the fragment_stepup_validate layout to typed fields. Its root is a ScrollView, and it
 * holds a code input with its TextInputLayout, resend and try-another-method texts, a
 * register-device checkbox, a header, a LinearLayoutCompat and an included progress row. inflate
 * builds the tree and passes the root to bind. bind looks up each child by ID in constructor
 * order, throws an exception naming the first one missing, and builds the immutable binding only
 * when all are present. The progress row is resolved as a View and then wrapped by
 * RowProgressIndicatorIconLabelBinding.bind before it is stored.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class FragmentStepupValidateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonResend;

  @NonNull
  public final TextView buttonTryAnotherMethod;

  @NonNull
  public final CheckBox checkboxRegisterDevice;

  @NonNull
  public final TextView headerText;

  /**
   * This field is the TextInputEditText. textLayout is a separate TextInputLayout found by its own
   * ID, and bind does not check that one contains the other.
   */
  @NonNull
  public final TextInputEditText labelMFACode;

  @NonNull
  public final TextView labelResend;

  @NonNull
  public final LinearLayoutCompat layoutView;

  /**
   * Holds the nested binding made from the progress row, not the row's View, so the row's views
   * are reached through that object.
   */
  @NonNull
  public final RowProgressIndicatorIconLabelBinding progressLayout;

  @NonNull
  public final TextInputLayout textLayout;

  private FragmentStepupValidateBinding(@NonNull ScrollView rootView, @NonNull TextView buttonResend,
      @NonNull TextView buttonTryAnotherMethod, @NonNull CheckBox checkboxRegisterDevice,
      @NonNull TextView headerText, @NonNull TextInputEditText labelMFACode,
      @NonNull TextView labelResend, @NonNull LinearLayoutCompat layoutView,
      @NonNull RowProgressIndicatorIconLabelBinding progressLayout,
      @NonNull TextInputLayout textLayout) {
    this.rootView = rootView;
    this.buttonResend = buttonResend;
    this.buttonTryAnotherMethod = buttonTryAnotherMethod;
    this.checkboxRegisterDevice = checkboxRegisterDevice;
    this.headerText = headerText;
    this.labelMFACode = labelMFACode;
    this.labelResend = labelResend;
    this.layoutView = layoutView;
    this.progressLayout = progressLayout;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepupValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepupValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned, with the parent used only for
    // layout parameters. A true attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_stepup_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepupValidateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves the failing ID in it. For
      // example, if buttonResend is found but buttonTryAnotherMethod is not, the error names
      // buttonTryAnotherMethod.
      id = R.id.buttonResend;
      TextView buttonResend = ViewBindings.findChildViewById(rootView, id);
      if (buttonResend == null) {
        break missingId;
      }

      id = R.id.buttonTryAnotherMethod;
      TextView buttonTryAnotherMethod = ViewBindings.findChildViewById(rootView, id);
      if (buttonTryAnotherMethod == null) {
        break missingId;
      }

      id = R.id.checkbox_registerDevice;
      CheckBox checkboxRegisterDevice = ViewBindings.findChildViewById(rootView, id);
      if (checkboxRegisterDevice == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.labelMFACode;
      TextInputEditText labelMFACode = ViewBindings.findChildViewById(rootView, id);
      if (labelMFACode == null) {
        break missingId;
      }

      id = R.id.labelResend;
      TextView labelResend = ViewBindings.findChildViewById(rootView, id);
      if (labelResend == null) {
        break missingId;
      }

      id = R.id.layoutView;
      LinearLayoutCompat layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // Only the presence of the included row is checked here. Its inner views are resolved by the
      // nested bind on the next line, which runs before the textLayout lookup.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      RowProgressIndicatorIconLabelBinding binding_progressLayout = RowProgressIndicatorIconLabelBinding.bind(progressLayout);

      id = R.id.textLayout;
      TextInputLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. The nested binding, not the raw
      // progress row, is passed as progressLayout.
      return new FragmentStepupValidateBinding((ScrollView) rootView, buttonResend,
          buttonTryAnotherMethod, checkboxRegisterDevice, headerText, labelMFACode, labelResend,
          layoutView, binding_progressLayout, textLayout);
    }
    // Only the first missing ID appears in the message, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
