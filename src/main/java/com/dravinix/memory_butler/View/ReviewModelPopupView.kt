/*
 * Holds an empty PopupWindow subclass that only forwards its context.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.widget.PopupWindow

class ReviewModelPopupView(context: Context?) : PopupWindow(context) {
}
