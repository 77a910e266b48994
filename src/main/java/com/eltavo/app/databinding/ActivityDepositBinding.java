/*
 * Binds the deposit layout: a FrameLayout container and a Toolbar under a LinearLayout root.
 * inflate passes the inflated root to bind, which checks the container, then the toolbar, throwing
 * NullPointerException with the full resource name of the first one missing, and otherwise builds
 * a binding whose fields never change.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityDepositBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id fragmentContainer and required; bind throws if it is absent.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * The androidx Toolbar, so the layout must hold that class under this id or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityDepositBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached with parent used for layout params, then attaches once below if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositBinding bind(@NonNull View rootView) {


    // Each view is checked right after its lookup, so a missing fragmentContainer throws before
    // the toolbar is looked up.
    int id = R.id.fragmentContainer;
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // id is reused for the second lookup, so an error here names the toolbar, for example
    // "com.eltavo.app:id/toolbar".
    id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both views were found at this point; the cast throws ClassCastException if the root is not a
    // LinearLayout.
    return new ActivityDepositBinding(
            (LinearLayout) rootView, fragmentContainer, toolbar);
  }
}
