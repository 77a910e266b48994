/*
 * Binds the row_edit_shortcuts_header layout, whose only child held by the binding is a TextView
 * exposed as textView. inflate creates the row and calls bind, which finds that view by id and
 * pairs it with the LinearLayoutCompat root.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowEditShortcutsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView textView;

  private RowEditShortcutsHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditShortcutsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditShortcutsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation rather than passed to the inflater, so
    // the returned root is always the header row.
    View root = inflater.inflate(R.layout.row_edit_shortcuts_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditShortcutsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the missing-view path can only ever report R.id.textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the header's root to be a LinearLayoutCompat.
      return new RowEditShortcutsHeaderBinding((LinearLayoutCompat) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
