/*
 * Supplies the app database on demand, passing the activity as the context.
 */
package com.weltera.almoraqebpro.ui

import com.weltera.almoraqebpro.data.AppDatabase

internal class DatabaseProvider(
    private val activity: DashboardActivity
) : () -> AppDatabase {
    override fun invoke(): AppDatabase = AppDatabase.getDatabase(activity)
}
