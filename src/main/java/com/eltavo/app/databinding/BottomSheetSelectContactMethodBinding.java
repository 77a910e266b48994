/*
 * Gives typed access to the bottom_sheet_select_contact_method layout, whose root is a
 * ConstraintLayout holding a QuickContactBadge, a LinearLayout header, a RecyclerView and two text
 * views. The layout is inflated by either inflate overload and its root passed to bind. bind
 * resolves each child by ID and builds the binding only when all five are present. getRoot returns
 * the same ConstraintLayout that bind was given.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class BottomSheetSelectContactMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuickContactBadge contactBadge;

  @NonNull
  public final LinearLayout contactHeaderLayout;

  /**
   * Only the list view itself is bound; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView listContactMethod;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView textLabel;

  private BottomSheetSelectContactMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuickContactBadge contactBadge, @NonNull LinearLayout contactHeaderLayout,
      @NonNull RecyclerView listContactMethod, @NonNull TextView subtitle,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.contactBadge = contactBadge;
    this.contactHeaderLayout = contactHeaderLayout;
    this.listContactMethod = listContactMethod;
    this.subtitle = subtitle;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectContactMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the caller places getRoot() in a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectContactMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching, while the optional parent is still used to build
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.bottom_sheet_select_contact_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectContactMethodBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup jumps past the return to the code after this block, leaving id set to the
    // view searched for last. For example, a layout lacking listContactMethod makes the message
    // name that ID.
    missingId: {
      id = R.id.contactBadge;
      QuickContactBadge contactBadge = ViewBindings.findChildViewById(rootView, id);
      if (contactBadge == null) {
        break missingId;
      }

      id = R.id.contactHeaderLayout;
      LinearLayout contactHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactHeaderLayout == null) {
        break missingId;
      }

      id = R.id.listContactMethod;
      RecyclerView listContactMethod = ViewBindings.findChildViewById(rootView, id);
      if (listContactMethod == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new BottomSheetSelectContactMethodBinding((ConstraintLayout) rootView, contactBadge,
          contactHeaderLayout, listContactMethod, subtitle, textLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
