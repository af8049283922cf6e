package com.weltera.almoraqebpro.ui

class SupportActivity : BaseActivity()
