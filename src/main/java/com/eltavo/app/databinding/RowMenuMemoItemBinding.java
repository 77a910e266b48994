/*
 * Binds the row_menu_memo_item layout, exposing its barrier, a divider wrapped in
 * DividerLineBinding, and two title text views. inflate delegates to bind, which resolves each
 * child under the root in a fixed order and throws NullPointerException naming the first one
 * absent. Returned instances therefore never hold null views.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMenuMemoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final DividerLineBinding divider;

  @NonNull
  public final TextView rowMenuItemDescriptionTitle;

  @NonNull
  public final TextView rowMenuItemTitle;

  private RowMenuMemoItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull DividerLineBinding divider, @NonNull TextView rowMenuItemDescriptionTitle,
      @NonNull TextView rowMenuItemTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider = divider;
    this.rowMenuItemDescriptionTitle = rowMenuItemDescriptionTitle;
    this.rowMenuItemTitle = rowMenuItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuMemoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuMemoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root rather than the parent;
    // the root is added to the parent by hand only when requested.
    View root = inflater.inflate(R.layout.row_menu_memo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuMemoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View because it is handed to DividerLineBinding.bind, which builds
      // the nested binding.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      DividerLineBinding binding_divider = DividerLineBinding.bind(divider);

      id = R.id.row_menu_item_description_title;
      TextView rowMenuItemDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.row_menu_item_title;
      TextView rowMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowMenuItemTitle == null) {
        break missingId;
      }

      // Only reached when all four lookups succeed; the root is cast to ConstraintLayout.
      return new RowMenuMemoItemBinding((ConstraintLayout) rootView, barrier, binding_divider,
          rowMenuItemDescriptionTitle, rowMenuItemTitle);
    }
    // Reached only by break, with id still set to the view that was not found, e.g.
    // R.id.row_menu_item_title when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
