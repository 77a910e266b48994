/*
 * Inflates or wraps a bottom-sheet layout with four text views, a title, a subtitle and two
 * recipient options, and exposes them as public final fields beside the root. The inflate
 * overloads both end in bind, which finds the four children by id in a fixed order and builds the
 * object only if each is present. A missing id ends binding with a NullPointerException naming it,
 * and a root that is not a LinearLayout cannot be bound.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class BottomSheetAddRecipientOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addRecipientMember;

  @NonNull
  public final TextView addRecipientNonmember;

  @NonNull
  public final TextView addRecipientSubtitle;

  @NonNull
  public final TextView addRecipientTitle;

  private BottomSheetAddRecipientOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addRecipientMember, @NonNull TextView addRecipientNonmember,
      @NonNull TextView addRecipientSubtitle, @NonNull TextView addRecipientTitle) {
    this.rootView = rootView;
    this.addRecipientMember = addRecipientMember;
    this.addRecipientNonmember = addRecipientNonmember;
    this.addRecipientSubtitle = addRecipientSubtitle;
    this.addRecipientTitle = addRecipientTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddRecipientOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes have no container to resolve
    // against; the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAddRecipientOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; if attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bottom_sheet_add_recipient_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddRecipientOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_recipient_member;
      TextView addRecipientMember = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientMember == null) {
        break missingId;
      }

      id = R.id.add_recipient_nonmember;
      TextView addRecipientNonmember = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientNonmember == null) {
        break missingId;
      }

      id = R.id.add_recipient_subtitle;
      TextView addRecipientSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientSubtitle == null) {
        break missingId;
      }

      id = R.id.add_recipient_title;
      TextView addRecipientTitle = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientTitle == null) {
        break missingId;
      }

      return new BottomSheetAddRecipientOptionsBinding((LinearLayout) rootView, addRecipientMember,
          addRecipientNonmember, addRecipientSubtitle, addRecipientTitle);
    }
    // Reached only by a break, so id names the first absent view; with add_recipient_subtitle
    // missing, add_recipient_title is never looked up and the message ends in
    // id/add_recipient_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
