/*
 * Empty view model that only supplies the type PrivacyActivity's base class needs.
 */
package com.cynero.download.ui.setting

import com.cynero.base.base.BaseViewModel

class PrivacyViewModel : BaseViewModel()
