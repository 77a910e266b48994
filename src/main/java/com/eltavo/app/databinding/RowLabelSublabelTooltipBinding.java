/*
 * Binds the row_label_sublabel_tooltip layout: a LinearLayout with a label TextView, a sublabel
 * TextView and a tooltip ImageView. The inflate overloads create the tree, attach it when asked,
 * and then delegate to bind. bind looks up the three views in a fixed order and builds the binding
 * only if all are present. Callers wire behaviour onto tooltip and set text through the other
 * fields, which stay bound to the same views.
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

import com.eltavo.app.R;

/**
 * A label and its footnote, with a tooltip icon on the right.
 */
public final class RowLabelSublabelTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView sublabel;

  @NonNull
  public final ImageView tooltip;

  /**
   * Only bind calls this, after checking each view for null.
   */
  private RowLabelSublabelTooltipBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView sublabel, @NonNull ImageView tooltip) {
    this.rootView = rootView;
    this.label = label;
    this.sublabel = sublabel;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLabelSublabelTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLabelSublabelTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; with attachToParent true it
    // must be non-null.
    View root = inflater.inflate(R.layout.row_label_sublabel_tooltip, parent, false);
    // Attaching after inflation, rather than during it, keeps one inflate call for both cases;
    // bind sees the same root either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLabelSublabelTooltipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Order is label, then sublabel, then tooltip. For example, with label present and sublabel
    // absent, the break leaves id at R.id.sublabel, and tooltip is never looked up.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.sublabel;
      TextView sublabel = ViewBindings.findChildViewById(rootView, id);
      if (sublabel == null) {
        break missingId;
      }

      id = R.id.tooltip;
      ImageView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // All three views exist at this point; the LinearLayout cast is the last thing that can
      // fail.
      return new RowLabelSublabelTooltipBinding((LinearLayout) rootView, label, sublabel, tooltip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error names the first absent view only; any others missing after it go unreported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
