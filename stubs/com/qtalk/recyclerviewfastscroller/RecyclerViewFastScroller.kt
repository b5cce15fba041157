/*
 * Stands in for the fast-scroll frame of com.quiph.ui:recyclerviewfastscroller (not served): a frame
 * that holds a screen's list. The app only looks it up in the track points layout.
 */
package com.qtalk.recyclerviewfastscroller

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RecyclerViewFastScroller(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
