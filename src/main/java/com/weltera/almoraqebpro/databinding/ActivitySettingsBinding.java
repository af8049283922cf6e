/*
 * Connects the settings layout's views to typed fields: inflate builds the view tree from
 * R.layout.activity_settings without letting the inflater attach it, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each required child by ID in a fixed order.
 * Only if every lookup succeeds does it pass them all to the private constructor, so any instance
 * holds non-null references in all fields. The first missing ID ends the lookup and is reported by
 * its resource name in a NullPointerException. The root itself must be a ScrollView, because bind
 * casts it.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

/**
 * واجهة ربط View لشاشة الإعدادات.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind fills it by casting the view it was given, so
   * it is that same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBackSettings;

  /**
   * bind stores whatever view carries this ID as a TextView, so code using it can rely only on
   * TextView methods, not Button ones.
   */
  @NonNull
  public final TextView btnDevInfoSettings;

  @NonNull
  public final Button btnLogoutSettings;

  @NonNull
  public final Button btnTestConnection;

  @NonNull
  public final RadioButton rbArabic;

  @NonNull
  public final RadioButton rbDark;

  @NonNull
  public final RadioButton rbEnglish;

  @NonNull
  public final RadioButton rbKurdish;

  @NonNull
  public final RadioButton rbLight;

  @NonNull
  public final RadioButton rbPersian;

  @NonNull
  public final RadioButton rbSystem;

  /**
   * The two RadioGroup views are held as fields of their own, and each rb field is looked up by
   * its own ID, so a radio button can be read or checked without going through a group.
   */
  @NonNull
  public final RadioGroup rgLanguage;

  @NonNull
  public final RadioGroup rgTheme;

  @NonNull
  public final TextView tvAppInfo;

  @NonNull
  public final TextView tvCompanyIdInfo;

  @NonNull
  public final TextView tvDeviceIdInfo;

  @NonNull
  public final TextView tvEmployeeInfoTitle;

  @NonNull
  public final TextView tvEmployeeNameInfo;

  @NonNull
  public final TextView tvLanguageTitle;

  @NonNull
  public final TextView tvLocationSection;

  @NonNull
  public final TextView tvLocationStatus;

  @NonNull
  public final TextView tvServerSection;

  @NonNull
  public final TextView tvServerStatusSettings;

  @NonNull
  public final TextView tvSettingsTitle;

  @NonNull
  public final TextView tvThemeTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. Many arguments share a type, so a swapped pair would still compile; the order must match
   * the call in bind.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnBackSettings,
      @NonNull TextView btnDevInfoSettings, @NonNull Button btnLogoutSettings,
      @NonNull Button btnTestConnection, @NonNull RadioButton rbArabic, @NonNull RadioButton rbDark,
      @NonNull RadioButton rbEnglish, @NonNull RadioButton rbKurdish, @NonNull RadioButton rbLight,
      @NonNull RadioButton rbPersian, @NonNull RadioButton rbSystem, @NonNull RadioGroup rgLanguage,
      @NonNull RadioGroup rgTheme, @NonNull TextView tvAppInfo, @NonNull TextView tvCompanyIdInfo,
      @NonNull TextView tvDeviceIdInfo, @NonNull TextView tvEmployeeInfoTitle,
      @NonNull TextView tvEmployeeNameInfo, @NonNull TextView tvLanguageTitle,
      @NonNull TextView tvLocationSection, @NonNull TextView tvLocationStatus,
      @NonNull TextView tvServerSection, @NonNull TextView tvServerStatusSettings,
      @NonNull TextView tvSettingsTitle, @NonNull TextView tvThemeTitle) {
    this.rootView = rootView;
    this.btnBackSettings = btnBackSettings;
    this.btnDevInfoSettings = btnDevInfoSettings;
    this.btnLogoutSettings = btnLogoutSettings;
    this.btnTestConnection = btnTestConnection;
    this.rbArabic = rbArabic;
    this.rbDark = rbDark;
    this.rbEnglish = rbEnglish;
    this.rbKurdish = rbKurdish;
    this.rbLight = rbLight;
    this.rbPersian = rbPersian;
    this.rbSystem = rbSystem;
    this.rgLanguage = rgLanguage;
    this.rgTheme = rgTheme;
    this.tvAppInfo = tvAppInfo;
    this.tvCompanyIdInfo = tvCompanyIdInfo;
    this.tvDeviceIdInfo = tvDeviceIdInfo;
    this.tvEmployeeInfoTitle = tvEmployeeInfoTitle;
    this.tvEmployeeNameInfo = tvEmployeeNameInfo;
    this.tvLanguageTitle = tvLanguageTitle;
    this.tvLocationSection = tvLocationSection;
    this.tvLocationStatus = tvLocationStatus;
    this.tvServerSection = tvServerSection;
    this.tvServerStatusSettings = tvServerStatusSettings;
    this.tvSettingsTitle = tvSettingsTitle;
    this.tvThemeTitle = tvThemeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView stored at construction, the same instance bind received.
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params for the root from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build the root's layout
    // params from parent and leaves attachment to the step below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labelled block so that after any break it still holds the ID
    // whose lookup failed. Lookups run in field order from btnBackSettings to tvThemeTitle, so if
    // rbDark and tvThemeTitle were both absent, the exception would name rbDark.
    missingId: {
      id = R.id.btnBackSettings;
      // findChildViewById searches the views under rootView and returns null when none has this
      // ID. A view of another class with this ID would fail the cast at this assignment.
      Button btnBackSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnBackSettings == null) {
        break missingId;
      }

      id = R.id.btnDevInfoSettings;
      TextView btnDevInfoSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnDevInfoSettings == null) {
        break missingId;
      }

      id = R.id.btnLogoutSettings;
      Button btnLogoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutSettings == null) {
        break missingId;
      }

      id = R.id.btnTestConnection;
      Button btnTestConnection = ViewBindings.findChildViewById(rootView, id);
      if (btnTestConnection == null) {
        break missingId;
      }

      id = R.id.rbArabic;
      RadioButton rbArabic = ViewBindings.findChildViewById(rootView, id);
      if (rbArabic == null) {
        break missingId;
      }

      id = R.id.rbDark;
      RadioButton rbDark = ViewBindings.findChildViewById(rootView, id);
      if (rbDark == null) {
        break missingId;
      }

      id = R.id.rbEnglish;
      RadioButton rbEnglish = ViewBindings.findChildViewById(rootView, id);
      if (rbEnglish == null) {
        break missingId;
      }

      id = R.id.rbKurdish;
      RadioButton rbKurdish = ViewBindings.findChildViewById(rootView, id);
      if (rbKurdish == null) {
        break missingId;
      }

      id = R.id.rbLight;
      RadioButton rbLight = ViewBindings.findChildViewById(rootView, id);
      if (rbLight == null) {
        break missingId;
      }

      id = R.id.rbPersian;
      RadioButton rbPersian = ViewBindings.findChildViewById(rootView, id);
      if (rbPersian == null) {
        break missingId;
      }

      id = R.id.rbSystem;
      RadioButton rbSystem = ViewBindings.findChildViewById(rootView, id);
      if (rbSystem == null) {
        break missingId;
      }

      id = R.id.rgLanguage;
      RadioGroup rgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rgLanguage == null) {
        break missingId;
      }

      id = R.id.rgTheme;
      RadioGroup rgTheme = ViewBindings.findChildViewById(rootView, id);
      if (rgTheme == null) {
        break missingId;
      }

      id = R.id.tvAppInfo;
      TextView tvAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInfo == null) {
        break missingId;
      }

      id = R.id.tvCompanyIdInfo;
      TextView tvCompanyIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyIdInfo == null) {
        break missingId;
      }

      id = R.id.tvDeviceIdInfo;
      TextView tvDeviceIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceIdInfo == null) {
        break missingId;
      }

      id = R.id.tvEmployeeInfoTitle;
      TextView tvEmployeeInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmployeeInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvEmployeeNameInfo;
      TextView tvEmployeeNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEmployeeNameInfo == null) {
        break missingId;
      }

      id = R.id.tvLanguageTitle;
      TextView tvLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      id = R.id.tvLocationSection;
      TextView tvLocationSection = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationSection == null) {
        break missingId;
      }

      id = R.id.tvLocationStatus;
      TextView tvLocationStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationStatus == null) {
        break missingId;
      }

      id = R.id.tvServerSection;
      TextView tvServerSection = ViewBindings.findChildViewById(rootView, id);
      if (tvServerSection == null) {
        break missingId;
      }

      id = R.id.tvServerStatusSettings;
      TextView tvServerStatusSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvServerStatusSettings == null) {
        break missingId;
      }

      id = R.id.tvSettingsTitle;
      TextView tvSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsTitle == null) {
        break missingId;
      }

      id = R.id.tvThemeTitle;
      TextView tvThemeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeTitle == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null. The cast throws ClassCastException if
      // the root is another kind of view, even when every child was found.
      return new ActivitySettingsBinding((ScrollView) rootView, btnBackSettings, btnDevInfoSettings,
          btnLogoutSettings, btnTestConnection, rbArabic, rbDark, rbEnglish, rbKurdish, rbLight,
          rbPersian, rbSystem, rgLanguage, rgTheme, tvAppInfo, tvCompanyIdInfo, tvDeviceIdInfo,
          tvEmployeeInfoTitle, tvEmployeeNameInfo, tvLanguageTitle, tvLocationSection,
          tvLocationStatus, tvServerSection, tvServerStatusSettings, tvSettingsTitle, tvThemeTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message, and itself throws Resources.NotFoundException if
    // these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind's @NonNull result always holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
