/*
 * Wraps the row_label_selectable layout, a FrameLayout root around one label TextView. inflate
 * builds the tree, attaches it to a parent when asked, and always passes it to bind. bind needs
 * only the label to exist, so it is the single check that decides between a binding and an
 * exception. The root cast to FrameLayout must also succeed.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

/**
 * A tappable label.
 */
public final class RowLabelSelectableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * Private, so a binding only comes from bind, after the label has been found.
   */
  private RowLabelSelectableBinding(@NonNull FrameLayout rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form gives the root no parent, so its own layout params from the XML are
    // not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_label_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSelectableBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With a single lookup, the only way out of this block other than the return is a missing
    // label.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a FrameLayout.
      return new RowLabelSelectableBinding((FrameLayout) rootView, label);
    }
    // id can only be R.id.label here, so the message always names the label view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
