/*
 * Keeps attendance and service requests made while offline in a local SQLite file until they are
 * sent. AppDatabase creates the two tables and hands out one DAO per table. Both DAOs share
 * PendingDao, which inserts rows, lists the unsynced ones oldest first and flags a row synced once
 * it has been sent. Rows are never deleted: the synced column, 0 on insert through its default, is
 * the only thing that moves a record out of the pending set.
 */
package com.weltera.almoraqebpro.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Attendance saved while the server could not be reached, waiting for SyncManager. */
data class PendingAttendance(
    val id: Long = 0,
    val employeeId: String,
    val companyId: String,
    val deviceId: String,
    val fingerprintToken: String,
    val latitude: Double,
    val longitude: Double,
    val type: String,
    val timestamp: String
)

/** A loan or leave request saved while the server could not be reached. */
data class PendingServiceRequest(
    val id: Long = 0,
    val employeeId: String,
    val deviceId: String,
    val companyId: String,
    val type: String,
    val amount: Double?,
    val reason: String,
    val requestedDate: String,
    val fromDate: String?,
    val toDate: String?,
    val leavePaymentType: String?
)

/**
 * There is one shared helper per process, always built on the application context, so it does not
 * hold on to the activity that first asked for it.
 */
class AppDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "almoraqeb.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Column order matters here: the readers take id from column 0 of SELECT *, so id must
        // stay the first column of both tables.
        db.execSQL(
            "CREATE TABLE attendance (id INTEGER PRIMARY KEY AUTOINCREMENT, employeeId TEXT NOT NULL, " +
                "companyId TEXT NOT NULL, deviceId TEXT NOT NULL, fingerprintToken TEXT NOT NULL, " +
                "latitude REAL NOT NULL, longitude REAL NOT NULL, type TEXT NOT NULL, " +
                "timestamp TEXT NOT NULL, synced INTEGER NOT NULL DEFAULT 0)"
        )
        db.execSQL(
            "CREATE TABLE service_requests (id INTEGER PRIMARY KEY AUTOINCREMENT, employeeId TEXT NOT NULL, " +
                "deviceId TEXT NOT NULL, companyId TEXT NOT NULL, type TEXT NOT NULL, amount REAL, " +
                "reason TEXT NOT NULL, requestedDate TEXT NOT NULL, fromDate TEXT, toDate TEXT, " +
                "leavePaymentType TEXT, synced INTEGER NOT NULL DEFAULT 0)"
        )
    }

    /**
     * With version 1 passed to the constructor, SQLite has no reason to call this; only raising
     * that version number makes it run.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun attendanceDao() = AttendanceDao(this)

    fun serviceRequestDao() = ServiceRequestDao(this)

    companion object {
        @Volatile
        internal var instance: AppDatabase? = null

        // This is double-checked locking: the @Volatile read skips the lock once the helper
        // exists, and the second null check inside the lock stops two threads that race in from
        // each building one.
        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: AppDatabase(context.applicationContext).also { instance = it }
        }
    }
}

/** Rows of one table that are not yet synced, in the order they were saved. */
abstract class PendingDao<T>(private val helper: SQLiteOpenHelper, private val table: String) {
    protected abstract fun read(c: Cursor): T

    protected fun insert(values: ContentValues): Long = helper.writableDatabase.insert(table, null, values)

    /**
     * toList runs inside use, so every row is read before the cursor closes; a lazy sequence
     * returned past use would read from a closed cursor.
     */
    fun getUnsynced(): List<T> =
        helper.readableDatabase.rawQuery("SELECT * FROM $table WHERE synced = 0 ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) read(c) else null }.toList()
        }

    /**
     * Sets only the flag, so a synced row stays in the table but drops out of getUnsynced and
     * countUnsynced.
     */
    fun markSynced(id: Long) = helper.writableDatabase.execSQL("UPDATE $table SET synced = 1 WHERE id = ?", arrayOf(id))

    fun countUnsynced(): Int = DatabaseUtils.queryNumEntries(helper.readableDatabase, table, "synced = 0").toInt()

    protected fun Cursor.text(column: String): String? = getString(getColumnIndexOrThrow(column))
    /**
     * Cursor.getDouble gives 0 for SQL NULL, so the isNull check is what keeps a missing amount
     * null rather than 0.0.
     */
    protected fun Cursor.number(column: String): Double? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getDouble(it) }
}

class AttendanceDao(helper: SQLiteOpenHelper) : PendingDao<PendingAttendance>(helper, "attendance") {
    /**
     * The synced column is left out and takes its default of 0. SQLiteDatabase.insert returns the
     * new row id, or -1 when the row is not inserted.
     */
    fun insert(a: PendingAttendance): Long = insert(ContentValues().apply {
        put("employeeId", a.employeeId); put("companyId", a.companyId); put("deviceId", a.deviceId)
        put("fingerprintToken", a.fingerprintToken); put("latitude", a.latitude); put("longitude", a.longitude)
        put("type", a.type); put("timestamp", a.timestamp)
    })

    /**
     * The !! calls lean on the NOT NULL columns, and getLong(0) is the id.
     */
    override fun read(c: Cursor) = PendingAttendance(
        c.getLong(0), c.text("employeeId")!!, c.text("companyId")!!, c.text("deviceId")!!,
        c.text("fingerprintToken")!!, c.number("latitude")!!, c.number("longitude")!!,
        c.text("type")!!, c.text("timestamp")!!
    )
}

class ServiceRequestDao(helper: SQLiteOpenHelper) : PendingDao<PendingServiceRequest>(helper, "service_requests") {
    fun insert(r: PendingServiceRequest): Long = insert(ContentValues().apply {
        put("employeeId", r.employeeId); put("deviceId", r.deviceId); put("companyId", r.companyId)
        put("type", r.type); put("amount", r.amount); put("reason", r.reason); put("requestedDate", r.requestedDate)
        put("fromDate", r.fromDate); put("toDate", r.toDate); put("leavePaymentType", r.leavePaymentType)
    })

    /**
     * amount, fromDate, toDate and leavePaymentType stay nullable, since a loan carries an amount
     * and a leave carries dates and a payment type.
     */
    override fun read(c: Cursor) = PendingServiceRequest(
        c.getLong(0), c.text("employeeId")!!, c.text("deviceId")!!, c.text("companyId")!!, c.text("type")!!,
        c.number("amount"), c.text("reason")!!, c.text("requestedDate")!!, c.text("fromDate"), c.text("toDate"),
        c.text("leavePaymentType")
    )
}
