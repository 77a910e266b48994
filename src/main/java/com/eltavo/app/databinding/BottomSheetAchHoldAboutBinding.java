/*
 * Inflates a bottom-sheet layout, or wraps one already inflated, and exposes its close image
 * button, close button and tap-target container as public final fields beside the root. Both
 * inflate overloads end in bind, which looks up each required child by id in a fixed order and
 * constructs the object only if all three are found. The first lookup that returns null stops the
 * sequence and is reported by resource name in a NullPointerException. bind casts the root to
 * LinearLayout, so a root of another type fails rather than binding.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class BottomSheetAchHoldAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayoutCompat linkTapTarget;

  private BottomSheetAchHoldAboutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button closeButton,
      @NonNull LinearLayoutCompat linkTapTarget) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.closeButton = closeButton;
    this.linkTapTarget = linkTapTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAchHoldAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAchHoldAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is done separately
    // so bind gets the layout's own root, not the parent, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_ach_hold_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAchHoldAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.link_tap_target;
      LinearLayoutCompat linkTapTarget = ViewBindings.findChildViewById(rootView, id);
      if (linkTapTarget == null) {
        break missingId;
      }

      return new BottomSheetAchHoldAboutBinding((LinearLayout) rootView, btnClose, closeButton,
          linkTapTarget);
    }
    // Reached only by a break, so id holds the first missing view; an absent close_button gives a
    // message ending in id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
