/*
 * Binds the activity_onboard_username layout, whose LinearLayout root holds a title, two messages,
 * a logo, and a text input layout with its edit text. inflate inflates the view detached,
 * optionally adds it to a parent, and hands it to bind. bind finds the six children by ID and
 * throws NullPointerException naming the first one missing. The root is stored twice: in the
 * private rootView_ returned by getRoot(), and in the public rootView field. bind passes the same
 * object to both.
 */
package com.eltavo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.eltavo.app.R;

public final class ActivityOnboardUsernameBinding implements ViewBinding {
  /**
   * Backs getRoot(); holds the same LinearLayout as the public rootView field.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextInputEditText activityOnboardUsernameEditText;

  @NonNull
  public final ImageView activityOnboardUsernameLogo;

  @NonNull
  public final TextView activityOnboardUsernameMessage;

  @NonNull
  public final TextView activityOnboardUsernameMessage2;

  @NonNull
  public final TextInputLayout activityOnboardUsernameTextinputlayout;

  @NonNull
  public final TextView activityOnboardUsernameTitle;

  /**
   * Public alias of the root, set by bind to the same object as rootView_, so binding.rootView ==
   * binding.getRoot() holds for every instance bind returns.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Private and reached only from bind; the argument order puts rootView_ first and the alias
   * rootView last, so swapping them would still store one object in both.
   */
  private ActivityOnboardUsernameBinding(@NonNull LinearLayout rootView_,
      @NonNull TextInputEditText activityOnboardUsernameEditText,
      @NonNull ImageView activityOnboardUsernameLogo,
      @NonNull TextView activityOnboardUsernameMessage,
      @NonNull TextView activityOnboardUsernameMessage2,
      @NonNull TextInputLayout activityOnboardUsernameTextinputlayout,
      @NonNull TextView activityOnboardUsernameTitle, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.activityOnboardUsernameEditText = activityOnboardUsernameEditText;
    this.activityOnboardUsernameLogo = activityOnboardUsernameLogo;
    this.activityOnboardUsernameMessage = activityOnboardUsernameMessage;
    this.activityOnboardUsernameMessage2 = activityOnboardUsernameMessage2;
    this.activityOnboardUsernameTextinputlayout = activityOnboardUsernameTextinputlayout;
    this.activityOnboardUsernameTitle = activityOnboardUsernameTitle;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityOnboardUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null. Root is inflated with attachToRoot false
   * and then added, so the binding is built over root and not over parent.
   */
  @NonNull
  public static ActivityOnboardUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboard_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, since it is cast twice below and a wrong type throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityOnboardUsernameBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // The edit text is searched first, so when it is absent the message names it even if other
      // views are missing too.
      id = R.id.activity_onboard_username_editText;
      TextInputEditText activityOnboardUsernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardUsernameEditText == null) {
        break missingId;
      }

      id = R.id.activity_onboard_username_logo;
      ImageView activityOnboardUsernameLogo = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardUsernameLogo == null) {
        break missingId;
      }

      id = R.id.activity_onboard_username_message;
      TextView activityOnboardUsernameMessage = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardUsernameMessage == null) {
        break missingId;
      }

      id = R.id.activity_onboard_username_message2;
      TextView activityOnboardUsernameMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardUsernameMessage2 == null) {
        break missingId;
      }

      id = R.id.activity_onboard_username_textinputlayout;
      TextInputLayout activityOnboardUsernameTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardUsernameTextinputlayout == null) {
        break missingId;
      }

      id = R.id.activity_onboard_username_title;
      TextView activityOnboardUsernameTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityOnboardUsernameTitle == null) {
        break missingId;
      }

      // Same object as the first constructor argument; the cast only yields a second reference for
      // the public alias field.
      LinearLayout rootView2 = (LinearLayout) rootView;

      // Reached only after all six lookups returned non-null views.
      return new ActivityOnboardUsernameBinding((LinearLayout) rootView,
          activityOnboardUsernameEditText, activityOnboardUsernameLogo, activityOnboardUsernameMessage,
          activityOnboardUsernameMessage2, activityOnboardUsernameTextinputlayout,
          activityOnboardUsernameTitle, rootView2);
    }
    // Only reached via break, so id holds the ID that failed. The message reads like "Missing
    // required view with ID: com.eltavo.app:id/activity_onboard_username_logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
