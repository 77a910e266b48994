/*
 * Holds the error layout in final fields: a ConstraintLayout root, one MaterialButton and two
 * TextViews. inflate inflates the layout and passes the root to bind. bind looks up the three
 * children by ID in order and constructs the binding when all exist. Otherwise it throws
 * NullPointerException with the first missing ID's resource name.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class FragmentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a MaterialButton, because bind looks up fragment_error_done_text_view as that type, so
   * the layout element must be a MaterialButton or a subclass.
   */
  @NonNull
  public final MaterialButton fragmentErrorDoneTextView;

  @NonNull
  public final TextView fragmentErrorMessage1TextView;

  @NonNull
  public final TextView fragmentErrorMessage2TextView;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private FragmentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton fragmentErrorDoneTextView,
      @NonNull TextView fragmentErrorMessage1TextView,
      @NonNull TextView fragmentErrorMessage2TextView) {
    this.rootView = rootView;
    this.fragmentErrorDoneTextView = fragmentErrorDoneTextView;
    this.fragmentErrorMessage1TextView = fragmentErrorMessage1TextView;
    this.fragmentErrorMessage2TextView = fragmentErrorMessage2TextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the ConstraintLayout root, not the parent, reaches bind. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Checks run button, message1, then message2. The first null breaks out, leaving id at that
    // view's ID for the error message.
    missingId: {
      id = R.id.fragment_error_done_text_view;
      MaterialButton fragmentErrorDoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentErrorDoneTextView == null) {
        break missingId;
      }

      id = R.id.fragment_error_message1_text_view;
      TextView fragmentErrorMessage1TextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentErrorMessage1TextView == null) {
        break missingId;
      }

      id = R.id.fragment_error_message2_text_view;
      TextView fragmentErrorMessage2TextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentErrorMessage2TextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout, and any other class
      // throws ClassCastException.
      return new FragmentErrorBinding((ConstraintLayout) rootView, fragmentErrorDoneTextView,
          fragmentErrorMessage1TextView, fragmentErrorMessage2TextView);
    }
    // Turns the numeric ID into its readable resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
