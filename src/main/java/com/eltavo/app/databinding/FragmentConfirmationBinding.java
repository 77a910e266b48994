/*
 * Binds the fragment_confirmation layout, whose LinearLayout root holds a MaterialButton and two
 * TextViews, to final fields that the private constructor sets once. inflate parses the layout and
 * hands its root to bind, and bind can also be called on a root inflated elsewhere. Either way an
 * object exists only when all three children were found.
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
import com.eltavo.app.R;

public final class FragmentConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton fragmentConfirmationDoneTextView;

  @NonNull
  public final TextView fragmentConfirmationMessage1TextView;

  @NonNull
  public final TextView fragmentConfirmationMessage2TextView;

  private FragmentConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton fragmentConfirmationDoneTextView,
      @NonNull TextView fragmentConfirmationMessage1TextView,
      @NonNull TextView fragmentConfirmationMessage2TextView) {
    this.rootView = rootView;
    this.fragmentConfirmationDoneTextView = fragmentConfirmationDoneTextView;
    this.fragmentConfirmationMessage1TextView = fragmentConfirmationMessage1TextView;
    this.fragmentConfirmationMessage2TextView = fragmentConfirmationMessage2TextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached and gives it no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in this order and stop at the first miss, so only that id is reported.
      // With the button and message1 present but message2 absent, id is left at
      // fragment_confirmation_message2_text_view and the message names that entry.
      id = R.id.fragment_confirmation_done_text_view;
      MaterialButton fragmentConfirmationDoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationDoneTextView == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_message1_text_view;
      TextView fragmentConfirmationMessage1TextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationMessage1TextView == null) {
        break missingId;
      }

      id = R.id.fragment_confirmation_message2_text_view;
      TextView fragmentConfirmationMessage2TextView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentConfirmationMessage2TextView == null) {
        break missingId;
      }

      // Only this return leaves the block normally. Each failed lookup breaks past it to the
      // exception below.
      return new FragmentConfirmationBinding((LinearLayout) rootView,
          fragmentConfirmationDoneTextView, fragmentConfirmationMessage1TextView,
          fragmentConfirmationMessage2TextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the full resource name, and no binding with null
    // fields is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
