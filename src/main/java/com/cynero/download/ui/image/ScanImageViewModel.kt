/*
 * Holds no state; it only gives ScanImageActivity its typed view model.
 */
package com.cynero.download.ui.image

import com.cynero.base.base.BaseViewModel

class ScanImageViewModel : BaseViewModel() {

}
