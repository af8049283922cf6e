package com.weltera.almoraqebpro.ui

class RegisterEmployeeActivity : BaseActivity()
