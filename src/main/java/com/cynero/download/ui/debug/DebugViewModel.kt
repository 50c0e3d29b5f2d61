/*
 * ViewModel for the debug screen; it adds nothing to BaseViewModel.
 */
package com.cynero.download.ui.debug

import com.cynero.base.base.BaseViewModel

class DebugViewModel : BaseViewModel() {


}
