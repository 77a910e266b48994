/*
 * Inflates the link screen's layout and looks up its eight required child views by id, exposing
 * them as typed fields. If any view is absent, bind() throws a NullPointerException naming the
 * first id it could not find. Either inflate() overload goes through bind(), so every instance has
 * all eight views found.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

/**
 * loadingLayout and enablePaymentsLayout are crossfaded by the screen, so both are always
 * present; icon, title and subtitle sit in the loading part and change with each link step.
 */
public final class ActivityPlaidLinkBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind() casts the view it is given to LinearLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final LinearLayout enablePaymentsLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind() after every lookup has succeeded.
   */
  private ActivityPlaidLinkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnNegative, @NonNull MaterialButton btnPositive,
      @NonNull LinearLayout enablePaymentsLayout, @NonNull ImageView icon,
      @NonNull LinearLayout loadingLayout, @NonNull RecyclerView recyclerView,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.enablePaymentsLayout = enablePaymentsLayout;
    this.icon = icon;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaidLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaidLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_plaid_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are split, so an already inflated view can go straight to bind().
    return bind(root);
  }

  @NonNull
  public static ActivityPlaidLinkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any lookup that returns null breaks out of this labelled block, skipping the constructor and
    // leaving id on the view that failed.
    missingId: {
      id = R.id.btnNegative;
      // findChildViewById searches each child's subtree, so views nested inside loadingLayout or
      // enablePaymentsLayout are still found; the root itself is never matched.
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.enablePaymentsLayout;
      LinearLayout enablePaymentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (enablePaymentsLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new ActivityPlaidLinkBinding((LinearLayout) rootView, btnNegative, btnPositive,
          enablePaymentsLayout, icon, loadingLayout, recyclerView, subtitle, title);
    }
    // getResourceName gives the full resource name, in the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
