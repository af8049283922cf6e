/*
 * Login attempt data: company, user name, password and device identifier, all as strings.
 */
package com.weltera.almoraqebpro.data

data class LoginRequest(
    val companyId: String,
    val username: String,
    val password: String,
    val deviceId: String
)
