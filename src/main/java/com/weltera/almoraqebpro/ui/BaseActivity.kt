package com.weltera.almoraqebpro.ui

import android.app.Activity
import android.content.Context
import android.widget.Toast

/** Every screen of the app extends this. */
open class BaseActivity : Activity()

fun Context.toast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
