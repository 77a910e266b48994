/*
 * Binds the MFA settings layout, a LinearLayoutCompat root with a single required RecyclerView.
 * Both inflate overloads build R.layout.activity_mfa_settings and hand off to bind. bind looks the
 * list up by ID and wraps it with the cast root, or throws an exception naming the missing ID.
 * Callers reach the list through the public field and the root through getRoot.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityMfaSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found among the root's descendants by R.id.recyclerView. bind fails rather than leave this
   * null.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ActivityMfaSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMfaSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMfaSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is held back so that only attachToParent triggers addView below.
    View root = inflater.inflate(R.layout.activity_mfa_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMfaSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID to the error below.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is a plain LinearLayout or another type, not a
      // LinearLayoutCompat.
      return new ActivityMfaSettingsBinding((LinearLayoutCompat) rootView, recyclerView);
    }
    // With one lookup, the message always names recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
