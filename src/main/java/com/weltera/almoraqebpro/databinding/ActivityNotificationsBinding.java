/*
 * Binds the activity_notifications layout, a LinearLayout root holding a ListView and two
 * TextViews. Both inflate overloads end in bind, which resolves each required child by ID. It then
 * either builds the binding or throws, naming the first ID it could not find.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvNotifications;

  @NonNull
  public final TextView tvEmptyNotifications;

  @NonNull
  public final TextView tvNotifTitle;

  private ActivityNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvNotifications, @NonNull TextView tvEmptyNotifications,
      @NonNull TextView tvNotifTitle) {
    this.rootView = rootView;
    this.lvNotifications = lvNotifications;
    this.tvEmptyNotifications = tvEmptyNotifications;
    this.tvNotifTitle = tvNotifTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the root's layout attributes resolve against it, while attaching is
    // left to addView below. Because of that, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a lookup returns null and breaks out of
    // this block, id still names that view. Lookups run in field order, so only the first missing
    // view is reported.
    missingId: {
      id = R.id.lvNotifications;
      ListView lvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lvNotifications == null) {
        break missingId;
      }

      id = R.id.tvEmptyNotifications;
      TextView tvEmptyNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyNotifications == null) {
        break missingId;
      }

      id = R.id.tvNotifTitle;
      TextView tvNotifTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotifTitle == null) {
        break missingId;
      }

      return new ActivityNotificationsBinding((LinearLayout) rootView, lvNotifications,
          tvEmptyNotifications, tvNotifTitle);
    }
    // getResourceName gives the full package:type/name form of the ID, and that text is appended
    // to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
