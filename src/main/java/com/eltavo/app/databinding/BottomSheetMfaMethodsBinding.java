/*
 * Inflates or wraps a bottom-sheet layout with a close image button, a done button and header,
 * text and title text views, exposing each as a public final field beside the root. Both inflate
 * overloads end in bind, which finds the five children by id in a fixed order and builds the
 * object only when every lookup succeeds. The first missing id ends binding with a
 * NullPointerException that names it, and the root must be a LinearLayout.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class BottomSheetMfaMethodsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private BottomSheetMfaMethodsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull MaterialButton btnDone, @NonNull TextView header,
      @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.header = header;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMfaMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout parameters are generated for the root at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMfaMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching by hand afterward keeps the return
    // value the layout root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_mfa_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMfaMethodsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BottomSheetMfaMethodsBinding((LinearLayout) rootView, btnClose, btnDone, header,
          text, title);
    }
    // Reached only through a break; if header is absent, text and title are never searched and the
    // message ends in id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
