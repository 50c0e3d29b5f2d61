/*
 * Pairs a Bitmap with an integer index; both values can be reassigned.
 */
package com.cynero.download.bean

import android.graphics.Bitmap

class Thumb(var bitmap: Bitmap, var index: Int)
