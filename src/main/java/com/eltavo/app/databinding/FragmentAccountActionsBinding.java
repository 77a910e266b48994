/*
 * Gives typed access to the seven named views of the fragment_account_actions layout, whose root
 * is a FrameLayout. inflate builds the tree from that layout and passes it to bind, which looks
 * each id up in a fixed order and constructs the binding only when none is missing; otherwise it
 * names the first missing id in a NullPointerException.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * transferIn and transferOut sit under transfer and are raised above it when the menu opens;
 * layoutView is the dimmed backdrop, which has no height until then.
 */
public final class FragmentAccountActionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnOtherActions;

  @NonNull
  public final LinearLayout layoutToolbar;

  /**
   * Typed as plain View, so any kind of view with this id satisfies the lookup; only its absence
   * makes bind fail for it.
   */
  @NonNull
  public final View layoutView;

  @NonNull
  public final MaterialButton menuClose;

  @NonNull
  public final MaterialButton transfer;

  @NonNull
  public final MaterialButton transferIn;

  @NonNull
  public final MaterialButton transferOut;

  /**
   * Private; bind is the sole caller, so all seven views are present in any instance.
   */
  private FragmentAccountActionsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnOtherActions, @NonNull LinearLayout layoutToolbar,
      @NonNull View layoutView, @NonNull MaterialButton menuClose, @NonNull MaterialButton transfer,
      @NonNull MaterialButton transferIn, @NonNull MaterialButton transferOut) {
    this.rootView = rootView;
    this.btnOtherActions = btnOtherActions;
    this.layoutToolbar = layoutToolbar;
    this.layoutView = layoutView;
    this.menuClose = menuClose;
    this.transfer = transfer;
    this.transferIn = transferIn;
    this.transferOut = transferOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returned as FrameLayout, matching the cast bind applies to the root.
    return rootView;
  }

  @NonNull
  public static FragmentAccountActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_account_actions, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountActionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so with both btnOtherActions and
      // transferOut missing, only btnOtherActions is reported.
      id = R.id.btnOtherActions;
      MaterialButton btnOtherActions = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherActions == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layoutView;
      View layoutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutView == null) {
        break missingId;
      }

      id = R.id.menuClose;
      MaterialButton menuClose = ViewBindings.findChildViewById(rootView, id);
      if (menuClose == null) {
        break missingId;
      }

      id = R.id.transfer;
      MaterialButton transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = R.id.transferIn;
      MaterialButton transferIn = ViewBindings.findChildViewById(rootView, id);
      if (transferIn == null) {
        break missingId;
      }

      id = R.id.transferOut;
      MaterialButton transferOut = ViewBindings.findChildViewById(rootView, id);
      if (transferOut == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException even though
      // every child was found.
      return new FragmentAccountActionsBinding((FrameLayout) rootView, btnOtherActions,
          layoutToolbar, layoutView, menuClose, transfer, transferIn, transferOut);
    }
    // Reached only through a break, with id still holding the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
