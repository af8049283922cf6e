/*
 * Binds the activity_services screen, a ScrollView root holding ten LinearLayout cards and nine
 * TextViews, each exposed as a public final field. The inflate overloads create the view tree from
 * the layout and pass its root to bind. bind resolves all nineteen children by ID in the order the
 * fields are declared. Any failed lookup aborts with a NullPointerException naming that ID, so a
 * binding object exists only when the layout contains every view.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

public final class ActivityServicesBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ScrollView; it is the same view that was handed to bind, not a
   * copy.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The card fields are typed LinearLayout, so the layout must declare these IDs on LinearLayout
   * views or subclasses. The generic result of findChildViewById is cast on assignment, and a
   * different view type throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout cardAccountStatus;

  @NonNull
  public final LinearLayout cardAttendanceLog;

  @NonNull
  public final LinearLayout cardBack;

  @NonNull
  public final LinearLayout cardFirstAid;

  @NonNull
  public final LinearLayout cardLeave;

  @NonNull
  public final LinearLayout cardLoan;

  @NonNull
  public final LinearLayout cardMyRequests;

  @NonNull
  public final LinearLayout cardNotifications;

  @NonNull
  public final LinearLayout cardRewards;

  @NonNull
  public final LinearLayout cardSettings;

  /**
   * The same typing rule holds for the TextView fields from here to the end of the list.
   */
  @NonNull
  public final TextView tvAccountState;

  @NonNull
  public final TextView tvCompanyCard;

  @NonNull
  public final TextView tvConnectionBadge;

  @NonNull
  public final TextView tvDeviceCard;

  @NonNull
  public final TextView tvEmpNameCard;

  @NonNull
  public final TextView tvGreetingText;

  @NonNull
  public final TextView tvGreetingTitle;

  @NonNull
  public final TextView tvServicesTitle;

  @NonNull
  public final TextView tvTicker;

  /**
   * Private, so the only way to obtain an instance is bind, after all nineteen lookups have
   * succeeded.
   */
  private ActivityServicesBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cardAccountStatus, @NonNull LinearLayout cardAttendanceLog,
      @NonNull LinearLayout cardBack, @NonNull LinearLayout cardFirstAid,
      @NonNull LinearLayout cardLeave, @NonNull LinearLayout cardLoan,
      @NonNull LinearLayout cardMyRequests, @NonNull LinearLayout cardNotifications,
      @NonNull LinearLayout cardRewards, @NonNull LinearLayout cardSettings,
      @NonNull TextView tvAccountState, @NonNull TextView tvCompanyCard,
      @NonNull TextView tvConnectionBadge, @NonNull TextView tvDeviceCard,
      @NonNull TextView tvEmpNameCard, @NonNull TextView tvGreetingText,
      @NonNull TextView tvGreetingTitle, @NonNull TextView tvServicesTitle,
      @NonNull TextView tvTicker) {
    this.rootView = rootView;
    this.cardAccountStatus = cardAccountStatus;
    this.cardAttendanceLog = cardAttendanceLog;
    this.cardBack = cardBack;
    this.cardFirstAid = cardFirstAid;
    this.cardLeave = cardLeave;
    this.cardLoan = cardLoan;
    this.cardMyRequests = cardMyRequests;
    this.cardNotifications = cardNotifications;
    this.cardRewards = cardRewards;
    this.cardSettings = cardSettings;
    this.tvAccountState = tvAccountState;
    this.tvCompanyCard = tvCompanyCard;
    this.tvConnectionBadge = tvConnectionBadge;
    this.tvDeviceCard = tvDeviceCard;
    this.tvEmpNameCard = tvEmpNameCard;
    this.tvGreetingText = tvGreetingText;
    this.tvGreetingTitle = tvGreetingTitle;
    this.tvServicesTitle = tvServicesTitle;
    this.tvTicker = tvTicker;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, which suits setContentView(getRoot()) in an
    // activity.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false resolves layout attributes against parent without
    // adding the view. addView below does that instead, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServicesBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break out of this block carries the ID of the view that was
    // not found straight to the throw below. The cards are checked before the text views, so a
    // missing card is reported ahead of any missing TextView.
    missingId: {
      // findChildViewById searches the children of rootView, not rootView itself. If rootView is
      // not a ViewGroup, this first lookup fails and cardAccountStatus is reported.
      id = R.id.cardAccountStatus;
      LinearLayout cardAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardAccountStatus == null) {
        break missingId;
      }

      id = R.id.cardAttendanceLog;
      LinearLayout cardAttendanceLog = ViewBindings.findChildViewById(rootView, id);
      if (cardAttendanceLog == null) {
        break missingId;
      }

      id = R.id.cardBack;
      LinearLayout cardBack = ViewBindings.findChildViewById(rootView, id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.cardFirstAid;
      LinearLayout cardFirstAid = ViewBindings.findChildViewById(rootView, id);
      if (cardFirstAid == null) {
        break missingId;
      }

      id = R.id.cardLeave;
      LinearLayout cardLeave = ViewBindings.findChildViewById(rootView, id);
      if (cardLeave == null) {
        break missingId;
      }

      id = R.id.cardLoan;
      LinearLayout cardLoan = ViewBindings.findChildViewById(rootView, id);
      if (cardLoan == null) {
        break missingId;
      }

      id = R.id.cardMyRequests;
      LinearLayout cardMyRequests = ViewBindings.findChildViewById(rootView, id);
      if (cardMyRequests == null) {
        break missingId;
      }

      id = R.id.cardNotifications;
      LinearLayout cardNotifications = ViewBindings.findChildViewById(rootView, id);
      if (cardNotifications == null) {
        break missingId;
      }

      id = R.id.cardRewards;
      LinearLayout cardRewards = ViewBindings.findChildViewById(rootView, id);
      if (cardRewards == null) {
        break missingId;
      }

      id = R.id.cardSettings;
      LinearLayout cardSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardSettings == null) {
        break missingId;
      }

      // Lookups switch from cards to TextViews here with the same pattern. If an ID appears twice
      // in the tree, the first match found while walking the children is the one bound.
      id = R.id.tvAccountState;
      TextView tvAccountState = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountState == null) {
        break missingId;
      }

      id = R.id.tvCompanyCard;
      TextView tvCompanyCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCard == null) {
        break missingId;
      }

      id = R.id.tvConnectionBadge;
      TextView tvConnectionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionBadge == null) {
        break missingId;
      }

      id = R.id.tvDeviceCard;
      TextView tvDeviceCard = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCard == null) {
        break missingId;
      }

      id = R.id.tvEmpNameCard;
      TextView tvEmpNameCard = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpNameCard == null) {
        break missingId;
      }

      id = R.id.tvGreetingText;
      TextView tvGreetingText = ViewBindings.findChildViewById(rootView, id);
      if (tvGreetingText == null) {
        break missingId;
      }

      id = R.id.tvGreetingTitle;
      TextView tvGreetingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGreetingTitle == null) {
        break missingId;
      }

      id = R.id.tvServicesTitle;
      TextView tvServicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServicesTitle == null) {
        break missingId;
      }

      // Last lookup, so passing this check means every field argument below is non-null.
      id = R.id.tvTicker;
      TextView tvTicker = ViewBindings.findChildViewById(rootView, id);
      if (tvTicker == null) {
        break missingId;
      }

      // Casts rootView to ScrollView, so a root of any other type throws ClassCastException even
      // after all children were found.
      return new ActivityServicesBinding((ScrollView) rootView, cardAccountStatus, cardAttendanceLog,
          cardBack, cardFirstAid, cardLeave, cardLoan, cardMyRequests, cardNotifications, cardRewards,
          cardSettings, tvAccountState, tvCompanyCard, tvConnectionBadge, tvDeviceCard, tvEmpNameCard,
          tvGreetingText, tvGreetingTitle, tvServicesTitle, tvTicker);
    }
    // The message carries the full package:id/name of the missing view, for example one ending in
    // id/tvTicker when only the ticker is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
