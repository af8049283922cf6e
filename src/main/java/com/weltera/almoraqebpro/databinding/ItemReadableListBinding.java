/*
 * Binds a list row whose whole layout is a single TextView: inflate builds
 * R.layout.item_readable_list, optionally adds it to a parent, and bind wraps that view. No child
 * lookup takes place, so rootView and text1 are the same object. The only failure cases are a null
 * root or a root that is not a TextView.
 */
package com.weltera.almoraqebpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weltera.almoraqebpro.R;

/**
 * واجهة ربط View لصف قابل للقراءة داخل القوائم.
 */
public final class ItemReadableListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemReadableListBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_readable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadableListBinding bind(@NonNull View rootView) {
    // Explicit check, since with no child lookup nothing else would reject a null rootView before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the row root is any other view class.
    TextView text1 = (TextView) rootView;

    return new ItemReadableListBinding((TextView) rootView, text1);
  }
}
