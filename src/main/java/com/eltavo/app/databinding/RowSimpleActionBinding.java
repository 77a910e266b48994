/*
 * Binds the row_simple_action layout: a ConstraintLayout root with an action text, a message text
 * and a progress indicator. inflate builds the tree and passes its root to bind. bind finds all
 * three views by id in order and throws on the first one absent. The fields are set once and
 * always point at the views of this one inflated row.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class RowSimpleActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView messageText;

  /**
   * Only the reference is kept; bind leaves the bar's visibility and progress as the layout
   * defines them.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  private RowSimpleActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionText,
      @NonNull TextView messageText, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.messageText = messageText;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSimpleActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching it, so bind gets the row root. addView attaches it only
   * when attachToParent is true.
   */
  @NonNull
  public static RowSimpleActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_simple_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSimpleActionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // The order actionText, messageText, progressIndicator decides which id is reported: if
    // several views are absent, only the first in this order is named.
    missingId: {
      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      return new RowSimpleActionBinding((ConstraintLayout) rootView, actionText, messageText,
          progressIndicator);
    }
    // This line runs only after a break, and it converts the stored id to its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
