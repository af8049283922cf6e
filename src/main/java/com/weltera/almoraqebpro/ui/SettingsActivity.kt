package com.weltera.almoraqebpro.ui

class SettingsActivity : BaseActivity()
