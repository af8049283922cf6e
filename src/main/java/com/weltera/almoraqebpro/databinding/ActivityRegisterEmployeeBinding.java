/*
 * Binds the activity_register_employee form: a ScrollView root containing two buttons, eleven
 * EditText fields and one Spinner, each exposed as a public final field. inflate builds the tree
 * from the layout and passes it to bind. bind looks up all fourteen children by ID in a fixed
 * order and builds the binding only when every one is found; otherwise it throws with the first
 * missing ID. Fields are set once in the constructor and never reassigned.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltera.almoraqebpro.R;

public final class ActivityRegisterEmployeeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCaptureLocation;

  @NonNull
  public final Button btnSubmitRequest;

  @NonNull
  public final EditText etCompanyId;

  @NonNull
  public final EditText etCompanyName;

  @NonNull
  public final EditText etJobTitle;

  @NonNull
  public final EditText etLocation;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etSalary;

  @NonNull
  public final EditText etSocialSecurity;

  @NonNull
  public final EditText etWageType;

  @NonNull
  public final EditText etWorkHours;

  @NonNull
  public final EditText etWorkLocation;

  @NonNull
  public final Spinner spShift;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the layout.
   */
  private ActivityRegisterEmployeeBinding(@NonNull ScrollView rootView,
      @NonNull Button btnCaptureLocation, @NonNull Button btnSubmitRequest,
      @NonNull EditText etCompanyId, @NonNull EditText etCompanyName, @NonNull EditText etJobTitle,
      @NonNull EditText etLocation, @NonNull EditText etName, @NonNull EditText etPhoneNumber,
      @NonNull EditText etSalary, @NonNull EditText etSocialSecurity, @NonNull EditText etWageType,
      @NonNull EditText etWorkHours, @NonNull EditText etWorkLocation, @NonNull Spinner spShift) {
    this.rootView = rootView;
    this.btnCaptureLocation = btnCaptureLocation;
    this.btnSubmitRequest = btnSubmitRequest;
    this.etCompanyId = etCompanyId;
    this.etCompanyName = etCompanyName;
    this.etJobTitle = etJobTitle;
    this.etLocation = etLocation;
    this.etName = etName;
    this.etPhoneNumber = etPhoneNumber;
    this.etSalary = etSalary;
    this.etSocialSecurity = etSocialSecurity;
    this.etWageType = etWageType;
    this.etWorkHours = etWorkHours;
    this.etWorkLocation = etWorkLocation;
    this.spShift = spShift;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not resolved against any
    // container, and the caller attaches the result itself, for example by passing getRoot to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterEmployeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so layout attributes resolve against it, and addView below does the
    // attaching. For that reason parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_employee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterEmployeeBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup jumps past the return to the throw, with id still holding the
    // ID that was just searched. For example, a missing etSalary leaves id equal to R.id.etSalary,
    // and the later views are never looked up.
    missingId: {
      // findChildViewById searches only below rootView, so if rootView is not a ViewGroup this
      // first lookup fails and btnCaptureLocation is the ID reported.
      id = R.id.btnCaptureLocation;
      Button btnCaptureLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptureLocation == null) {
        break missingId;
      }

      id = R.id.btnSubmitRequest;
      Button btnSubmitRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRequest == null) {
        break missingId;
      }

      id = R.id.etCompanyId;
      EditText etCompanyId = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyId == null) {
        break missingId;
      }

      id = R.id.etCompanyName;
      EditText etCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyName == null) {
        break missingId;
      }

      id = R.id.etJobTitle;
      EditText etJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (etJobTitle == null) {
        break missingId;
      }

      id = R.id.etLocation;
      EditText etLocation = ViewBindings.findChildViewById(rootView, id);
      if (etLocation == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etSalary;
      EditText etSalary = ViewBindings.findChildViewById(rootView, id);
      if (etSalary == null) {
        break missingId;
      }

      id = R.id.etSocialSecurity;
      EditText etSocialSecurity = ViewBindings.findChildViewById(rootView, id);
      if (etSocialSecurity == null) {
        break missingId;
      }

      id = R.id.etWageType;
      EditText etWageType = ViewBindings.findChildViewById(rootView, id);
      if (etWageType == null) {
        break missingId;
      }

      id = R.id.etWorkHours;
      EditText etWorkHours = ViewBindings.findChildViewById(rootView, id);
      if (etWorkHours == null) {
        break missingId;
      }

      id = R.id.etWorkLocation;
      EditText etWorkLocation = ViewBindings.findChildViewById(rootView, id);
      if (etWorkLocation == null) {
        break missingId;
      }

      id = R.id.spShift;
      // This is the last lookup, so reaching the return below means all fourteen views were found.
      Spinner spShift = ViewBindings.findChildViewById(rootView, id);
      if (spShift == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind is handed a root of another type,
      // even when every child was found.
      return new ActivityRegisterEmployeeBinding((ScrollView) rootView, btnCaptureLocation,
          btnSubmitRequest, etCompanyId, etCompanyName, etJobTitle, etLocation, etName,
          etPhoneNumber, etSalary, etSocialSecurity, etWageType, etWorkHours, etWorkLocation,
          spShift);
    }
    // Builds the message from the full package:id/name of whichever view was missing, such as the
    // one ending in id/spShift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
