/*
 * Binds the fragment_stepup_validate_passkey layout, whose ScrollView root holds a continue
 * button, a try-another-method text, a register-device checkbox and a LinearLayoutCompat. inflate
 * builds the tree and hands the root to bind. bind resolves the four children in constructor order
 * and returns the binding only if all are present. The first missing child ends the search with a
 * NullPointerException naming its ID, and getRoot() returns the ScrollView given to bind.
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

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentStepupValidatePasskeyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonContinue;

  @NonNull
  public final TextView buttonTryAnotherMethod;

  @NonNull
  public final CheckBox checkboxRegisterDevice;

  @NonNull
  public final LinearLayoutCompat layoutView;

  /**
   * The constructor is private, so a binding exists only after bind has found every view. All
   * fields are final and are set once here.
   */
  private FragmentStepupValidatePasskeyBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonContinue, @NonNull TextView buttonTryAnotherMethod,
      @NonNull CheckBox checkboxRegisterDevice, @NonNull LinearLayoutCompat layoutView) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.buttonTryAnotherMethod = buttonTryAnotherMethod;
    this.checkboxRegisterDevice = checkboxRegisterDevice;
    this.layoutView = layoutView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepupValidatePasskeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepupValidatePasskeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root itself is returned. Attaching is done below
    // and requires a non-null parent when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_stepup_validate_passkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepupValidatePasskeyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      // Storing the ID before each lookup means a break leaves the failed ID in id. For example,
      // if buttonContinue and buttonTryAnotherMethod are found but checkbox_registerDevice is not,
      // the error names checkbox_registerDevice.
      id = R.id.buttonContinue;
      MaterialButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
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

      id = R.id.layoutView;
      LinearLayoutCompat layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, or ClassCastException is thrown.
      return new FragmentStepupValidatePasskeyBinding((ScrollView) rootView, buttonContinue,
          buttonTryAnotherMethod, checkboxRegisterDevice, layoutView);
    }
    // The resource name has the form package:id/name. Views after the first missing one are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
