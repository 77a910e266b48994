/*
 * Binds the bottom_sheet_shortcuts_dismissal layout: a LinearLayout root with an accept button and
 * three image views called top, middle and bottom. inflate produces the view tree and defers to
 * bind. bind finds all four children by ID and throws NullPointerException naming the first
 * missing one. Otherwise it returns a binding whose fields stay fixed to those views.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class BottomSheetShortcutsDismissalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final ImageView iconBottom;

  @NonNull
  public final ImageView iconMiddle;

  @NonNull
  public final ImageView iconTop;

  private BottomSheetShortcutsDismissalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull ImageView iconBottom,
      @NonNull ImageView iconMiddle, @NonNull ImageView iconTop) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.iconBottom = iconBottom;
    this.iconMiddle = iconMiddle;
    this.iconTop = iconTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetShortcutsDismissalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetShortcutsDismissalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_shortcuts_dismissal, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShortcutsDismissalBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order btnAccept, iconBottom, iconMiddle, iconTop, so when several are
    // absent the earliest in that order appears in the message.
    missingId: {
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.iconBottom;
      ImageView iconBottom = ViewBindings.findChildViewById(rootView, id);
      if (iconBottom == null) {
        break missingId;
      }

      id = R.id.iconMiddle;
      ImageView iconMiddle = ViewBindings.findChildViewById(rootView, id);
      if (iconMiddle == null) {
        break missingId;
      }

      id = R.id.iconTop;
      ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
      if (iconTop == null) {
        break missingId;
      }

      // Reached only once all four lookups returned non-null views.
      return new BottomSheetShortcutsDismissalBinding((LinearLayout) rootView, btnAccept,
          iconBottom, iconMiddle, iconTop);
    }
    // id still holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
