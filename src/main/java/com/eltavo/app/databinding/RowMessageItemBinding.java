/*
 * Binds the row_message_item layout, a FrameLayout root holding one rowTitle text view; inflate
 * builds the layout and bind resolves the title or throws NullPointerException naming the
 * row_title id.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowMessageItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView rowTitle;

  private RowMessageItemBinding(@NonNull FrameLayout rootView, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the FrameLayout itself; addView below attaches
    // it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // With one required child the labeled block has a single exit: a missing row_title is the only
    // way to reach the exception.
    missingId: {
      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout to match the getRoot type.
      return new RowMessageItemBinding((FrameLayout) rootView, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
