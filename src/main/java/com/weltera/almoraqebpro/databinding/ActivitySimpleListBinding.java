/*
 * Binds the simple list layout: inflate builds R.layout.activity_simple_list, optionally attaches
 * it to a parent, and calls bind. bind finds the list, the progress bar and two text views by ID,
 * and constructs the binding only when all four are present. The first absent ID, in the order
 * listData, progressList, tvEmptyState, tvListTitle, is named in a NullPointerException, and the
 * root must be a LinearLayout.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

/**
 * واجهة ربط View لشاشة القوائم المبسطة.
 */
public final class ActivitySimpleListBinding implements ViewBinding {
  /**
   * The same LinearLayout instance that bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listData;

  @NonNull
  public final ProgressBar progressList;

  @NonNull
  public final TextView tvEmptyState;

  @NonNull
  public final TextView tvListTitle;

  private ActivitySimpleListBinding(@NonNull LinearLayout rootView, @NonNull ListView listData,
      @NonNull ProgressBar progressList, @NonNull TextView tvEmptyState,
      @NonNull TextView tvListTitle) {
    this.rootView = rootView;
    this.listData = listData;
    this.progressList = progressList;
    this.tvEmptyState = tvEmptyState;
    this.tvListTitle = tvListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here. Attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_simple_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id outlives the block so the failure path can name the lookup that broke out of it.
    missingId: {
      id = R.id.listData;
      ListView listData = ViewBindings.findChildViewById(rootView, id);
      if (listData == null) {
        break missingId;
      }

      id = R.id.progressList;
      ProgressBar progressList = ViewBindings.findChildViewById(rootView, id);
      if (progressList == null) {
        break missingId;
      }

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      id = R.id.tvListTitle;
      TextView tvListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListTitle == null) {
        break missingId;
      }

      // All four lookups succeeded. The cast fails with ClassCastException if the layout root is
      // not a LinearLayout.
      return new ActivitySimpleListBinding((LinearLayout) rootView, listData, progressList,
          tvEmptyState, tvListTitle);
    }
    // id still holds the ID of the failed lookup, for example R.id.tvEmptyState when only that
    // view is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
