/*
 * Binds the step-up auth layout, which holds an included toolbar and a fragment container. bind
 * finds the toolbar's root by id and hands it to ToolbarBinding.bind, so appbar is a nested
 * binding rather than a raw view, and then it looks up the container.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityStepupAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding; its own views are reached through this object, not through fields here.
   */
  @NonNull
  public final ToolbarBinding appbar;

  @NonNull
  public final FragmentContainerView container;

  private ActivityStepupAuthBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ToolbarBinding appbar, @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStepupAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStepupAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return value is this layout's root. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_stepup_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStepupAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appbar;
      View appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }
      // The appbar view is wrapped before the container lookup; only the appbar view itself is
      // null-checked in this method.
      ToolbarBinding binding_appbar = ToolbarBinding.bind(appbar);

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ActivityStepupAuthBinding((LinearLayoutCompat) rootView, binding_appbar, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
