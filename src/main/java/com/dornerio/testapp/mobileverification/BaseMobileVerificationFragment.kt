package com.dornerio.testapp.mobileverification

import com.dornerio.tbapp.base.BaseFragment

/**
 * Base of the test-list and dashboard screens whose actions need a signed-in student; the language,
 * session refresh and logout handling come from [BaseFragment].
 */
abstract class BaseMobileVerificationFragment : BaseFragment()
