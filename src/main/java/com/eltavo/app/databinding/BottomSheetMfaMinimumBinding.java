/*
 * Inflates or wraps a bottom-sheet layout with a close image button, a done button and header and
 * text views, exposing them as public final fields beside the root. Both inflate overloads end in
 * bind, which looks up the four children by id in a fixed order and constructs the object only
 * when all are found; the first missing one ends binding with a NullPointerException naming it.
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

public final class BottomSheetMfaMinimumBinding implements ViewBinding {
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

  private BottomSheetMfaMinimumBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull MaterialButton btnDone, @NonNull TextView header,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.header = header;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMfaMinimumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMfaMinimumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_mfa_minimum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks only ids and the LinearLayout root, not the layout file, so any tree with btnClose,
   * btnDone, header and text under a LinearLayout root binds, extra children included.
   */
  @NonNull
  public static BottomSheetMfaMinimumBinding bind(@NonNull View rootView) {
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

      return new BottomSheetMfaMinimumBinding((LinearLayout) rootView, btnClose, btnDone, header,
          text);
    }
    // id holds the lookup that broke out; a missing btnDone gives a message ending in id/btnDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
