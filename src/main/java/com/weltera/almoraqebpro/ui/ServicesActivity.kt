package com.weltera.almoraqebpro.ui

class ServicesActivity : BaseActivity()
