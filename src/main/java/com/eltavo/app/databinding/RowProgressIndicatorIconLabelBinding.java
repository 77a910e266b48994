/*
 * Binds the row_progress_indicator_icon_label layout, a LinearLayoutCompat root holding an
 * ImageView, a TextView and a ProgressBar. Only those three are looked up. piProgressLayout is the
 * root itself, because findChildViewById searches the root's descendants and never matches the
 * root. bind throws a NullPointerException naming the first of piIcon, piLabel and
 * piProgressIndicator that is absent.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowProgressIndicatorIconLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView piIcon;

  @NonNull
  public final TextView piLabel;

  @NonNull
  public final ProgressBar piProgressIndicator;

  /**
   * Always the same object as rootView, since bind fills both from the one cast root.
   */
  @NonNull
  public final LinearLayoutCompat piProgressLayout;

  private RowProgressIndicatorIconLabelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView piIcon, @NonNull TextView piLabel,
      @NonNull ProgressBar piProgressIndicator, @NonNull LinearLayoutCompat piProgressLayout) {
    this.rootView = rootView;
    this.piIcon = piIcon;
    this.piLabel = piLabel;
    this.piProgressIndicator = piProgressIndicator;
    this.piProgressLayout = piProgressLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgressIndicatorIconLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgressIndicatorIconLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false and addView performs it when asked, so the root is added once.
    View root = inflater.inflate(R.layout.row_progress_indicator_icon_label, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgressIndicatorIconLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.piIcon;
      ImageView piIcon = ViewBindings.findChildViewById(rootView, id);
      if (piIcon == null) {
        break missingId;
      }

      id = R.id.piLabel;
      TextView piLabel = ViewBindings.findChildViewById(rootView, id);
      if (piLabel == null) {
        break missingId;
      }

      id = R.id.piProgressIndicator;
      ProgressBar piProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (piProgressIndicator == null) {
        break missingId;
      }

      // The root is taken as piProgressLayout by a cast, not a lookup. A root of another type
      // throws ClassCastException at this line.
      LinearLayoutCompat piProgressLayout = (LinearLayoutCompat) rootView;

      return new RowProgressIndicatorIconLabelBinding((LinearLayoutCompat) rootView, piIcon,
          piLabel, piProgressIndicator, piProgressLayout);
    }
    // Only the three looked-up ids can reach this point, because a failed cast throws before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
