/*
 * Binds the support layout: inflate builds R.layout.activity_support, attaches it to a parent only
 * on request, and passes the root to bind. bind resolves three buttons, two edit texts and a title
 * text view by ID in a fixed order. It stops at the first one missing and throws a
 * NullPointerException that names it. Otherwise the private constructor stores all six with the
 * ScrollView root, so every field is non-null.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

/**
 * واجهة ربط View لشاشة الدعم الفني.
 */
public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBackSupport;

  @NonNull
  public final Button btnDeveloperInfo;

  @NonNull
  public final Button btnSendSupport;

  @NonNull
  public final EditText etSupportDetails;

  @NonNull
  public final EditText etSupportTitle;

  /**
   * A separate view with its own ID, distinct from the etSupportTitle input despite the similar
   * name.
   */
  @NonNull
  public final TextView tvSupportTitle;

  /**
   * Reached only from bind, with arguments in the order bind looks them up. Three share the Button
   * type and two share EditText, so a swapped pair would still compile.
   */
  private ActivitySupportBinding(@NonNull ScrollView rootView, @NonNull Button btnBackSupport,
      @NonNull Button btnDeveloperInfo, @NonNull Button btnSendSupport,
      @NonNull EditText etSupportDetails, @NonNull EditText etSupportTitle,
      @NonNull TextView tvSupportTitle) {
    this.rootView = rootView;
    this.btnBackSupport = btnBackSupport;
    this.btnDeveloperInfo = btnDeveloperInfo;
    this.btnSendSupport = btnSendSupport;
    this.etSupportDetails = etSupportDetails;
    this.etSupportTitle = etSupportTitle;
    this.tvSupportTitle = tvSupportTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout params without
    // attaching it. attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from btnBackSupport to tvSupportTitle. If both etSupportTitle and tvSupportTitle
    // were absent, the message would name etSupportTitle, because the block stops at the first
    // break.
    missingId: {
      id = R.id.btnBackSupport;
      Button btnBackSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnBackSupport == null) {
        break missingId;
      }

      id = R.id.btnDeveloperInfo;
      Button btnDeveloperInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnDeveloperInfo == null) {
        break missingId;
      }

      id = R.id.btnSendSupport;
      Button btnSendSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSendSupport == null) {
        break missingId;
      }

      id = R.id.etSupportDetails;
      EditText etSupportDetails = ViewBindings.findChildViewById(rootView, id);
      if (etSupportDetails == null) {
        break missingId;
      }

      id = R.id.etSupportTitle;
      EditText etSupportTitle = ViewBindings.findChildViewById(rootView, id);
      if (etSupportTitle == null) {
        break missingId;
      }

      id = R.id.tvSupportTitle;
      TextView tvSupportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException if the root
      // is not a ScrollView.
      return new ActivitySupportBinding((ScrollView) rootView, btnBackSupport, btnDeveloperInfo,
          btnSendSupport, etSupportDetails, etSupportTitle, tvSupportTitle);
    }
    // id holds the failed lookup's ID, which getResourceName converts to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
