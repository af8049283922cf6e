package com.weltera.almoraqebpro.ui

class NotificationsActivity : BaseActivity()
