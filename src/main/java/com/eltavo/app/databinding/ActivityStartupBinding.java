/*
 * Binds the startup layout: a label, a loading container and a progress indicator, all found by id
 * under a ConstraintLayout root. The root is held twice, once privately for getRoot and once as
 * the public rootView field, and both refer to the same object.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityStartupBinding implements ViewBinding {
  /**
   * Backs getRoot; this is the same object as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayoutCompat loadingLayoutView;

  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * This is not a child view. bind assigns the root itself here, so rootView and getRoot() return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ActivityStartupBinding(@NonNull ConstraintLayout root, @NonNull TextView label,
      @NonNull LinearLayoutCompat loadingLayoutView, @NonNull ProgressBar progressIndicator,
      @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.label = label;
    this.loadingLayoutView = loadingLayoutView;
    this.progressIndicator = progressIndicator;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left to the code below so the returned view is the layout root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the id that could not be found.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loading_layout_view;
      LinearLayoutCompat loadingLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayoutView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // This is only a cast of rootView, not a lookup, so it cannot take the missing-id path. A
      // root that is not a ConstraintLayout throws ClassCastException instead.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      return new ActivityStartupBinding((ConstraintLayout) rootView, label, loadingLayoutView,
          progressIndicator, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
