/*
 * Binds the row_shortcut_card layout: a LinearLayout root with an edit button, an icon, a
 * RecyclerView, an inner LinearLayout and a title. inflate builds the tree and passes its root to
 * bind. bind finds the five children by id in order and throws on the first one absent, so only a
 * complete set of views produces an instance.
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

import com.eltavo.app.R;

public final class RowShortcutCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView icon;

  /**
   * Only the reference is stored; bind sets no adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a LinearLayout found by the id relativeLayout, and it is a separate object from
   * rootView.
   */
  @NonNull
  public final LinearLayout relativeLayout;

  @NonNull
  public final TextView title;

  private RowShortcutCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView editButton,
      @NonNull ImageView icon, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout relativeLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowShortcutCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowShortcutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view, so the returned view is the card root.
    // addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.row_shortcut_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShortcutCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // The search order is edit_button, icon, recycler_view, relativeLayout, title. When several
    // views are absent, only the first in this order is named.
    missingId: {
      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      LinearLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new RowShortcutCardBinding((LinearLayout) rootView, editButton, icon, recyclerView,
          relativeLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
