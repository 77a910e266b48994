/*
 * Inflates or wraps a bottom-sheet layout with accept, cancel and close buttons and the
 * external-link title and body texts, exposing each as a public final field beside the root. Both
 * inflate overloads end in bind, which finds the five children by id in a fixed order and
 * constructs the object only when all are present. The three buttons are separate views with their
 * own ids, and nothing here attaches listeners or sets text. A missing id ends binding with a
 * NullPointerException naming it.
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

public final class BottomSheetGoToPlaidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView externalLinkSheetText;

  @NonNull
  public final TextView externalLinkSheetTitle;

  private BottomSheetGoToPlaidBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull MaterialButton btnCancel,
      @NonNull ImageButton btnClose, @NonNull TextView externalLinkSheetText,
      @NonNull TextView externalLinkSheetTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.externalLinkSheetText = externalLinkSheetText;
    this.externalLinkSheetTitle = externalLinkSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetGoToPlaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetGoToPlaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the layout root that bind casts; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_go_to_plaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binding checks ids and root type only, not which layout was inflated, so any LinearLayout tree
   * holding these five ids binds successfully.
   */
  @NonNull
  public static BottomSheetGoToPlaidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.external_link_sheet_text;
      TextView externalLinkSheetText = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkSheetText == null) {
        break missingId;
      }

      id = R.id.external_link_sheet_title;
      TextView externalLinkSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkSheetTitle == null) {
        break missingId;
      }

      return new BottomSheetGoToPlaidBinding((LinearLayout) rootView, btnAccept, btnCancel, btnClose,
          externalLinkSheetText, externalLinkSheetTitle);
    }
    // id still names the lookup that failed; for a tree lacking btnCancel the message ends in
    // id/btnCancel and btnClose is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
