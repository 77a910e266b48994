/*
 * Binds the row_message_banner_enable_payment layout, exposing a MaterialButton, a close
 * ImageButton and a message text view under a LinearLayoutCompat root. inflate passes the new root
 * to bind, which looks up the three children in order and throws NullPointerException naming the
 * first absent one.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eltavo.app.R;

public final class RowMessageBannerEnablePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnEnable;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView message;

  private RowMessageBannerEnablePaymentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnEnable, @NonNull ImageButton closeButton,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.btnEnable = btnEnable;
    this.closeButton = closeButton;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageBannerEnablePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageBannerEnablePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.row_message_banner_enable_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageBannerEnablePaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEnable;
      MaterialButton btnEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnEnable == null) {
        break missingId;
      }

      id = R.id.close_button;
      // Typed as ImageButton here, whereas the plain banner binding types its close_button as
      // ImageView. The view under this id in this layout must be an ImageButton, or the assignment
      // throws ClassCastException.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // All three lookups passed; the root must be a LinearLayoutCompat for this cast.
      return new RowMessageBannerEnablePaymentBinding((LinearLayoutCompat) rootView, btnEnable,
          closeButton, message);
    }
    // Resolves the id left by the break into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
