/*
 * Binds the spinner_outlined layout: a LinearLayoutCompat root holding a TextInputLayout and a
 * PFEditTextIme named description. bind looks up each of them by ID among the root's descendants
 * and returns a binding only when both exist; otherwise it throws, naming the first missing ID.
 * inflate creates the view tree and passes its root to bind.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;
import com.eltavo.app.views.PFEditTextIme;

public final class SpinnerOutlinedBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PFEditTextIme description;

  @NonNull
  public final TextInputLayout textInputLayout;

  private SpinnerOutlinedBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PFEditTextIme description, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.description = description;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerOutlinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerOutlinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so that bind receives the new root. Attachment, if
    // asked for, is done by addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_outlined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerOutlinedBinding bind(@NonNull View rootView) {
    // Lookups run description first, then textInputLayout. id holds whichever one failed, so if
    // both are missing the error names description.
    int id;
    missingId: {
      id = R.id.description;
      PFEditTextIme description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The root is cast only after both children are found, and the cast throws
      // ClassCastException if the root is not a LinearLayoutCompat.
      return new SpinnerOutlinedBinding((LinearLayoutCompat) rootView, description,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
