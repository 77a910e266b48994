/*
 * Wraps the activity_general_webview layout, exposing its LinearLayout root and the WebView inside
 * it. inflate builds the layout and passes it to bind. bind requires the WebView to be present and
 * throws naming its id if it is not.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eltavo.app.R;

public final class ActivityGeneralWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView activityGeneralWebview;

  private ActivityGeneralWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView activityGeneralWebview) {
    this.rootView = rootView;
    this.activityGeneralWebview = activityGeneralWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the result is the layout root itself, which bind
    // can cast. A true flag is honoured by the addView below.
    View root = inflater.inflate(R.layout.activity_general_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralWebviewBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activity_general_webview;
      WebView activityGeneralWebview = ViewBindings.findChildViewById(rootView, id);
      if (activityGeneralWebview == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The WebView is stored as found,
      // with no settings applied.
      return new ActivityGeneralWebviewBinding((LinearLayout) rootView, activityGeneralWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
