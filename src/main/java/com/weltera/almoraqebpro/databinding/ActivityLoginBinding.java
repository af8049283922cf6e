/*
 * Binds the login layout, rooted in a ScrollView, to typed fields for fifteen child views: six
 * TextViews, one LinearLayout, three EditTexts, four RadioButtons and one RadioGroup. The inflate
 * overloads build the tree from activity_login and pass its root to bind. bind resolves every ID
 * in field order. It either constructs an instance that holds all fifteen views or throws, naming
 * the first ID it could not find.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Fields are final and are set once by the private constructor, whose only caller is bind.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to this type, so the layout must have a
   * ScrollView at its top.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnAddEmployee;

  @NonNull
  public final TextView btnDevInfo;

  @NonNull
  public final TextView btnEmail;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnWhatsApp;

  /**
   * Unlike the TextView fields around it, this one is a LinearLayout; the type a field declares is
   * the type bind expects to find under that ID.
   */
  @NonNull
  public final LinearLayout cardDevInfo;

  @NonNull
  public final EditText etCompanyId;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  /**
   * The four language RadioButtons and rgLoginLanguage are bound as separate fields. bind checks
   * each one on its own, so a layout that has the group but lacks one of the buttons still fails.
   */
  @NonNull
  public final RadioButton rbLoginArabic;

  @NonNull
  public final RadioButton rbLoginEnglish;

  @NonNull
  public final RadioButton rbLoginKurdish;

  @NonNull
  public final RadioButton rbLoginPersian;

  @NonNull
  public final RadioGroup rgLoginLanguage;

  /**
   * Shares its ID name with the dashboard binding's field; each binding searches only its own
   * root, so the two fields refer to different views.
   */
  @NonNull
  public final TextView tvServerStatus;

  /**
   * Reached only from bind after all fifteen lookups succeed; it stores the arguments unchanged.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextView btnAddEmployee,
      @NonNull TextView btnDevInfo, @NonNull TextView btnEmail, @NonNull TextView btnLogin,
      @NonNull TextView btnWhatsApp, @NonNull LinearLayout cardDevInfo,
      @NonNull EditText etCompanyId, @NonNull EditText etPassword, @NonNull EditText etUsername,
      @NonNull RadioButton rbLoginArabic, @NonNull RadioButton rbLoginEnglish,
      @NonNull RadioButton rbLoginKurdish, @NonNull RadioButton rbLoginPersian,
      @NonNull RadioGroup rgLoginLanguage, @NonNull TextView tvServerStatus) {
    this.rootView = rootView;
    this.btnAddEmployee = btnAddEmployee;
    this.btnDevInfo = btnDevInfo;
    this.btnEmail = btnEmail;
    this.btnLogin = btnLogin;
    this.btnWhatsApp = btnWhatsApp;
    this.cardDevInfo = cardDevInfo;
    this.etCompanyId = etCompanyId;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.rbLoginArabic = rbLoginArabic;
    this.rbLoginEnglish = rbLoginEnglish;
    this.rbLoginKurdish = rbLoginKurdish;
    this.rbLoginPersian = rbLoginPersian;
    this.rgLoginLanguage = rgLoginLanguage;
    this.tvServerStatus = tvServerStatus;
  }

  /**
   * Returns the root given to bind; every call returns the same object.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no container layout parameters and stays
   * unattached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but false lets parent supply layout parameters while the root itself is
   * returned; addView then attaches it. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById returns whatever view carries the ID, and assigning it to the declared field
   * type inserts a cast. So if the ID names, say, a TextView where an EditText is expected, a
   * ClassCastException is thrown instead of reaching the null check.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The return is the only normal way out of this block; a break leaves id set to the failed
    // lookup. With etPassword missing, for example, the seven lookups before it succeed, id
    // becomes R.id.etPassword, the seven after it are skipped, and control reaches the throw.
    missingId: {
      id = R.id.btnAddEmployee;
      TextView btnAddEmployee = ViewBindings.findChildViewById(rootView, id);
      if (btnAddEmployee == null) {
        break missingId;
      }

      id = R.id.btnDevInfo;
      TextView btnDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnDevInfo == null) {
        break missingId;
      }

      id = R.id.btnEmail;
      TextView btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnWhatsApp;
      TextView btnWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsApp == null) {
        break missingId;
      }

      id = R.id.cardDevInfo;
      LinearLayout cardDevInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardDevInfo == null) {
        break missingId;
      }

      id = R.id.etCompanyId;
      EditText etCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyId == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.rbLoginArabic;
      RadioButton rbLoginArabic = ViewBindings.findChildViewById(rootView, id);
      if (rbLoginArabic == null) {
        break missingId;
      }

      id = R.id.rbLoginEnglish;
      RadioButton rbLoginEnglish = ViewBindings.findChildViewById(rootView, id);
      if (rbLoginEnglish == null) {
        break missingId;
      }

      id = R.id.rbLoginKurdish;
      RadioButton rbLoginKurdish = ViewBindings.findChildViewById(rootView, id);
      if (rbLoginKurdish == null) {
        break missingId;
      }

      id = R.id.rbLoginPersian;
      RadioButton rbLoginPersian = ViewBindings.findChildViewById(rootView, id);
      if (rbLoginPersian == null) {
        break missingId;
      }

      id = R.id.rgLoginLanguage;
      RadioGroup rgLoginLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rgLoginLanguage == null) {
        break missingId;
      }

      id = R.id.tvServerStatus;
      TextView tvServerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvServerStatus == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; a root that is not a ScrollView throws
      // ClassCastException at this cast.
      return new ActivityLoginBinding((ScrollView) rootView, btnAddEmployee, btnDevInfo, btnEmail,
          btnLogin, btnWhatsApp, cardDevInfo, etCompanyId, etPassword, etUsername, rbLoginArabic,
          rbLoginEnglish, rbLoginKurdish, rbLoginPersian, rgLoginLanguage, tvServerStatus);
    }
    // A missing password field, for example, is reported as "Missing required view with ID:
    // com.weltera.almoraqebpro:id/etPassword".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind and both inflate overloads true to their
    // @NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
