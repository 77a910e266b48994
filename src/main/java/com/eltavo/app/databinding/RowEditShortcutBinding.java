/*
 * Binds the row_edit_shortcut layout, a ConstraintLayout row holding a divider, a drag handle, a
 * fade view, an icon, a title and a toggle icon. inflate produces the row and calls bind, which
 * finds the six children in a fixed order and stops at the first absent one, naming it in a
 * NullPointerException. The divider is not exposed as a raw view: it is wrapped in its own
 * DividerLineBinding, so callers reach its contents through that nested binding.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowEditShortcutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DividerLineBinding dividerLine;

  @NonNull
  public final ImageView dragIcon;

  @NonNull
  public final View fadeView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView toggleIcon;

  private RowEditShortcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull DividerLineBinding dividerLine, @NonNull ImageView dragIcon,
      @NonNull View fadeView, @NonNull ImageView icon, @NonNull TextView title,
      @NonNull ImageView toggleIcon) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.dragIcon = dragIcon;
    this.fadeView = fadeView;
    this.icon = icon;
    this.title = title;
    this.toggleIcon = toggleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so the return value is the row rather than parent; addView
    // attaches it only when requested.
    View root = inflater.inflate(R.layout.row_edit_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditShortcutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }
      // The divider view found here is handed to DividerLineBinding.bind, and the resulting
      // binding, not the view, is what the dividerLine field stores.
      DividerLineBinding binding_dividerLine = DividerLineBinding.bind(dividerLine);

      id = R.id.dragIcon;
      ImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
      if (dragIcon == null) {
        break missingId;
      }

      // Trace: if divider_line and dragIcon resolve but fadeView does not, id holds R.id.fadeView
      // when the break fires, so the message names fadeView, and icon, title and toggleIcon are
      // never searched.
      id = R.id.fadeView;
      View fadeView = ViewBindings.findChildViewById(rootView, id);
      if (fadeView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggleIcon;
      ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      return new RowEditShortcutBinding((ConstraintLayout) rootView, binding_dividerLine, dragIcon,
          fadeView, icon, title, toggleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
