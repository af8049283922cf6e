package com.weltera.almoraqebpro.ui

/** Attendance history or my requests, as EXTRA_LIST says. */
class SimpleListActivity : BaseActivity() {
    companion object {
        const val EXTRA_LIST = "list"
        const val LIST_HISTORY = "history"
        const val LIST_REQUESTS = "requests"
    }
}
