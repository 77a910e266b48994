/*
 * Binds the fragment_version_update layout. Its top RelativeLayout contains the button row,
 * toolbar row, divider and text views that are exposed as fields. bind searches the root's
 * descendants for each required id, wraps the divider in DividerLineBinding, and takes the root
 * itself as layoutView. Any missing id aborts with a NullPointerException naming that id. The
 * inflate overloads only create the tree and delegate to bind.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class FragmentVersionUpdateBinding implements ViewBinding {
  /**
   * Same object as layoutView, since both come from the single view that bind receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat buttonRow;

  @NonNull
  public final TextView installLater;

  @NonNull
  public final TextView installNow;

  @NonNull
  public final LinearLayoutCompat layoutToolbar;

  @NonNull
  public final RelativeLayout layoutView;

  /**
   * Holds the binding for the included divider layout rather than a plain View.
   */
  @NonNull
  public final DividerLineBinding separator;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textLabelInfo;

  private FragmentVersionUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat buttonRow, @NonNull TextView installLater,
      @NonNull TextView installNow, @NonNull LinearLayoutCompat layoutToolbar,
      @NonNull RelativeLayout layoutView, @NonNull DividerLineBinding separator,
      @NonNull TextView text, @NonNull TextView textLabelInfo) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.installLater = installLater;
    this.installNow = installNow;
    this.layoutToolbar = layoutToolbar;
    this.layoutView = layoutView;
    this.separator = separator;
    this.text = text;
    this.textLabelInfo = textLabelInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root's layout params are not computed from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call. When attachToParent is true, the view is added below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVersionUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The checks run in the order buttonRow, installLater, installNow, layoutToolbar, separator,
    // text, textLabelInfo. For example, if installNow is absent, that id is reported and the later
    // ids are never examined.
    missingId: {
      id = R.id.buttonRow;
      LinearLayoutCompat buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.installLater;
      TextView installLater = ViewBindings.findChildViewById(rootView, id);
      if (installLater == null) {
        break missingId;
      }

      id = R.id.installNow;
      TextView installNow = ViewBindings.findChildViewById(rootView, id);
      if (installNow == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayoutCompat layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // layoutView needs no null check because it is the root cast directly rather than searched
      // for. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutView = (RelativeLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The divider is wrapped only after its container passes the null check.
      DividerLineBinding binding_separator = DividerLineBinding.bind(separator);

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textLabelInfo;
      TextView textLabelInfo = ViewBindings.findChildViewById(rootView, id);
      if (textLabelInfo == null) {
        break missingId;
      }

      return new FragmentVersionUpdateBinding((RelativeLayout) rootView, buttonRow, installLater,
          installNow, layoutToolbar, layoutView, binding_separator, text, textLabelInfo);
    }
    // Only reached by a break. id still holds the id of the failed lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
