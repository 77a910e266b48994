/*
 * Binds the activity_p2p_recipients layout: a ConstraintLayout root holding an included toolbar,
 * wrapped in its own ToolbarBinding, and a FrameLayout container. bind finds both by ID and throws
 * a NullPointerException naming the first one absent. It stores the root twice, as the private
 * root returned by getRoot() and as the public rootView field.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityP2pRecipientsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Nested binding built from the view with ID appbar, so callers reach the toolbar's children
   * through it rather than through a raw View.
   */
  @NonNull
  public final ToolbarBinding appbar;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Same object as root; both are set from the one view passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ActivityP2pRecipientsBinding(@NonNull ConstraintLayout root, @NonNull ToolbarBinding appbar,
      @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.appbar = appbar;
    this.fragmentContainer = fragmentContainer;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityP2pRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityP2pRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_p2p_recipients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityP2pRecipientsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      // Looked up as a plain View because its contents are bound separately by ToolbarBinding
      // below.
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // Built only after the null check above, so ToolbarBinding.bind never receives null from
      // here.
      ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and gives the second reference stored
      // in the public rootView field.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      return new ActivityP2pRecipientsBinding((ConstraintLayout) rootView, binding_appbar,
          fragmentContainer, rootView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
