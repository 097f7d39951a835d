/*
 * A RelativeLayout that fills itself with the package-detail content page layout when constructed.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.dravinix.memory_butler.R

class PackageDetailContentView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1): RelativeLayout(context, attrs, defStyleAttr) {


    init {
        // Passing this as the root attaches the inflated views as this layout's children.
        View.inflate(context, R.layout.view_package_detail_content_page,this)
    }
}
