/*
 * Binds the edit-shortcuts layout: a Button and a RecyclerView under a LinearLayout root. inflate
 * passes the inflated root to bind, which looks up the button, then the list, throwing
 * NullPointerException with the full resource name of the first one missing, and otherwise builds
 * a binding whose fields never change.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityEditShortcutsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id button, and required by bind.
   */
  @NonNull
  public final Button button;

  /**
   * Looked up by the id recycler_view; the binding only holds it and sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ActivityEditShortcutsBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.button = button;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached with parent used only for layout params; the addView below attaches once
    // if requested.
    View root = inflater.inflate(R.layout.activity_edit_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditShortcutsBinding bind(@NonNull View rootView) {


    // Checked right away, so a missing button throws before the list is looked up.
    int id = R.id.button;
    Button button = ViewBindings.findChildViewById(rootView, id);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // id is reused, so an error here names the list, for example
    // "com.eltavo.app:id/recycler_view".
    id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ActivityEditShortcutsBinding(
            (LinearLayout) rootView, button, recyclerView);
  }
}
