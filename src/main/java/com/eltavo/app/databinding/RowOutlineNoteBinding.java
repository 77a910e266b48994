/*
 * Maps the row_outline_note layout's single message view onto a typed final field with a
 * FrameLayout root. The inflate overloads go through bind. bind throws if the message view is
 * absent.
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

/**
 * Holds the FrameLayout root and its message view; instances come only from bind.
 */
public final class RowOutlineNoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Note message
   */
  @NonNull
  public final TextView message;

  private RowOutlineNoteBinding(@NonNull FrameLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOutlineNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOutlineNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the layout root for bind.
    View root = inflater.inflate(R.layout.row_outline_note, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOutlineNoteBinding bind(@NonNull View rootView) {
    // One required view, so the check and throw are inline rather than in a labeled block.
    int id = R.id.message;
    TextView message = ViewBindings.findChildViewById(rootView, id);
    if (message == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new RowOutlineNoteBinding((FrameLayout) rootView, message);
  }
}
