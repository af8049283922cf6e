/*
 * Binds the dashboard layout, whose root is a ScrollView, to typed references for its eighteen
 * TextView children, so callers read them as fields instead of looking each one up by ID. Either
 * inflate overload builds the view tree from activity_dashboard and hands its root to bind; bind
 * can also be called directly on a tree that is already inflated. The private constructor is
 * reached only from bind. bind resolves every ID before constructing, so an instance either holds
 * all eighteen views or is never created.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

/**
 * All fields are final and set once in the constructor, so binding a new view tree means calling
 * bind again to get a new instance.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts the root view to ScrollView, so the layout
   * must keep a ScrollView at its top.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is a TextView found under the root by the ID of the same name; after a
   * successful bind none of them is null.
   */
  @NonNull
  public final TextView btnBackTop;

  @NonNull
  public final TextView btnCheckIn;

  @NonNull
  public final TextView btnCheckOut;

  @NonNull
  public final TextView btnSendLocation;

  @NonNull
  public final TextView navBioActive;

  @NonNull
  public final TextView navHome;

  @NonNull
  public final TextView navNotif;

  @NonNull
  public final TextView navServices;

  @NonNull
  public final TextView navSettings;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvCompanyInfo;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvEmployeeIdTile;

  @NonNull
  public final TextView tvFingerprintStatus;

  @NonNull
  public final TextView tvGpsStatus;

  @NonNull
  public final TextView tvLastLocation;

  @NonNull
  public final TextView tvServerStatus;

  @NonNull
  public final TextView tvWelcome;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor just stores them.
   */
  private ActivityDashboardBinding(@NonNull ScrollView rootView, @NonNull TextView btnBackTop,
      @NonNull TextView btnCheckIn, @NonNull TextView btnCheckOut,
      @NonNull TextView btnSendLocation, @NonNull TextView navBioActive, @NonNull TextView navHome,
      @NonNull TextView navNotif, @NonNull TextView navServices, @NonNull TextView navSettings,
      @NonNull TextView tvAccuracy, @NonNull TextView tvCompanyInfo, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvEmployeeIdTile, @NonNull TextView tvFingerprintStatus,
      @NonNull TextView tvGpsStatus, @NonNull TextView tvLastLocation,
      @NonNull TextView tvServerStatus, @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btnBackTop = btnBackTop;
    this.btnCheckIn = btnCheckIn;
    this.btnCheckOut = btnCheckOut;
    this.btnSendLocation = btnSendLocation;
    this.navBioActive = navBioActive;
    this.navHome = navHome;
    this.navNotif = navNotif;
    this.navServices = navServices;
    this.navSettings = navSettings;
    this.tvAccuracy = tvAccuracy;
    this.tvCompanyInfo = tvCompanyInfo;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvEmployeeIdTile = tvEmployeeIdTile;
    this.tvFingerprintStatus = tvFingerprintStatus;
    this.tvGpsStatus = tvGpsStatus;
    this.tvLastLocation = tvLastLocation;
    this.tvServerStatus = tvServerStatus;
    this.tvWelcome = tvWelcome;
  }

  /**
   * Returns the root that was passed to bind, which satisfies the ViewBinding contract; every call
   * returns the same object.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to LayoutInflater.inflate still lets parent supply the root's layout parameters,
   * but it returns the root itself rather than parent; addView then does the attaching.
   * attachToParent true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from activity_dashboard, not only one made by inflate. The
   * lookups run in field order and stop at the first null: with navBioActive absent, the four
   * lookups before it succeed, id holds R.id.navBioActive, the thirteen after it are skipped, and
   * the exception names that ID.
   */
  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The return is the block's only normal exit. Any break leaves the block with id naming the
    // failed lookup, so the code after the block runs only on failure. The label and the later
    // local String share a name, but Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.btnBackTop;
      TextView btnBackTop = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTop == null) {
        break missingId;
      }

      id = R.id.btnCheckIn;
      TextView btnCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIn == null) {
        break missingId;
      }

      id = R.id.btnCheckOut;
      TextView btnCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckOut == null) {
        break missingId;
      }

      id = R.id.btnSendLocation;
      TextView btnSendLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnSendLocation == null) {
        break missingId;
      }

      id = R.id.navBioActive;
      TextView navBioActive = ViewBindings.findChildViewById(rootView, id);
      if (navBioActive == null) {
        break missingId;
      }

      id = R.id.navHome;
      TextView navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navNotif;
      TextView navNotif = ViewBindings.findChildViewById(rootView, id);
      if (navNotif == null) {
        break missingId;
      }

      id = R.id.navServices;
      TextView navServices = ViewBindings.findChildViewById(rootView, id);
      if (navServices == null) {
        break missingId;
      }

      id = R.id.navSettings;
      TextView navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.tvAccuracy;
      TextView tvAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tvCompanyInfo;
      TextView tvCompanyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyInfo == null) {
        break missingId;
      }

      id = R.id.tvDeviceInfo;
      TextView tvDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tvEmployeeIdTile;
      TextView tvEmployeeIdTile = ViewBindings.findChildViewById(rootView, id);
      if (tvEmployeeIdTile == null) {
        break missingId;
      }

      id = R.id.tvFingerprintStatus;
      TextView tvFingerprintStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprintStatus == null) {
        break missingId;
      }

      id = R.id.tvGpsStatus;
      TextView tvGpsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatus == null) {
        break missingId;
      }

      id = R.id.tvLastLocation;
      TextView tvLastLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLastLocation == null) {
        break missingId;
      }

      id = R.id.tvServerStatus;
      TextView tvServerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvServerStatus == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // All eighteen lookups have succeeded at this point; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new ActivityDashboardBinding((ScrollView) rootView, btnBackTop, btnCheckIn,
          btnCheckOut, btnSendLocation, navBioActive, navHome, navNotif, navServices, navSettings,
          tvAccuracy, tvCompanyInfo, tvDeviceInfo, tvEmployeeIdTile, tvFingerprintStatus,
          tvGpsStatus, tvLastLocation, tvServerStatus, tvWelcome);
    }
    // getResourceName yields the "package:type/entry" form. A missing welcome text, for example,
    // gives "Missing required view with ID: com.weltera.almoraqebpro:id/tvWelcome".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract on bind and on both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
