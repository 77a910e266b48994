/*
 * Holds typed references to the views of the TOTP setup layout so callers reach them through final
 * fields instead of repeated lookups. An instance comes either from inflate, which inflates the
 * layout and passes its root to bind, or from bind on a root the caller already has. bind resolves
 * every required view in a fixed order and stops at the first one not found, so a built instance
 * always has all eight child references set.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.eltavo.app.R;

public final class ActivitySetupTotpBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which meets the ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final AppCompatTextView copyKeyButton;

  @NonNull
  public final TextInputEditText keyCode;

  @NonNull
  public final ImageView totp1;

  @NonNull
  public final ImageView totp2;

  @NonNull
  public final ImageView totp3;

  @NonNull
  public final ImageView totp4;

  @NonNull
  public final ImageView totp5;

  private ActivitySetupTotpBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton, @NonNull AppCompatTextView copyKeyButton,
      @NonNull TextInputEditText keyCode, @NonNull ImageView totp1, @NonNull ImageView totp2,
      @NonNull ImageView totp3, @NonNull ImageView totp4, @NonNull ImageView totp5) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.copyKeyButton = copyKeyButton;
    this.keyCode = keyCode;
    this.totp1 = totp1;
    this.totp2 = totp2;
    this.totp3 = totp3;
    this.totp4 = totp4;
    this.totp5 = totp5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupTotpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams until something
    // attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupTotpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and is done by hand below, so inflate returns the layout's own
    // root rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_setup_totp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupTotpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first view that was
    // not found.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.copy_key_button;
      AppCompatTextView copyKeyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyKeyButton == null) {
        break missingId;
      }

      id = R.id.key_code;
      TextInputEditText keyCode = ViewBindings.findChildViewById(rootView, id);
      if (keyCode == null) {
        break missingId;
      }

      id = R.id.totp1;
      ImageView totp1 = ViewBindings.findChildViewById(rootView, id);
      if (totp1 == null) {
        break missingId;
      }

      id = R.id.totp2;
      ImageView totp2 = ViewBindings.findChildViewById(rootView, id);
      if (totp2 == null) {
        break missingId;
      }

      id = R.id.totp3;
      ImageView totp3 = ViewBindings.findChildViewById(rootView, id);
      if (totp3 == null) {
        break missingId;
      }

      id = R.id.totp4;
      ImageView totp4 = ViewBindings.findChildViewById(rootView, id);
      if (totp4 == null) {
        break missingId;
      }

      id = R.id.totp5;
      ImageView totp5 = ViewBindings.findChildViewById(rootView, id);
      if (totp5 == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException here.
      return new ActivitySetupTotpBinding((LinearLayout) rootView, continueButton, copyKeyButton,
          keyCode, totp1, totp2, totp3, totp4, totp5);
    }
    // For example, a missing key_code yields a name like com.eltavo.app:id/key_code in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
