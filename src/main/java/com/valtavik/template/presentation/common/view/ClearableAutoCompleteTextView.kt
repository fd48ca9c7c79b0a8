/*
 * Autocomplete text field with a trailing clear icon. onTextChanged shows the icon whenever there
 * is text and removes it when the field is empty, and a touch listener clears the text when a
 * touch ends over the icon. Because enoughToFilter always returns true, an empty field can still
 * open the suggestion drop-down. onTextChanged opens it whenever the text becomes empty and an
 * adapter is set.
 */
package com.valtavik.template.presentation.common.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.res.ResourcesCompat

import com.valtavik.template.R

class ClearableAutoCompleteTextView : AppCompatAutoCompleteTextView, TextWatcher {
    private var clearButton: Drawable? = null

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    private fun init() {
        clearButton = ResourcesCompat.getDrawable(resources, R.drawable.ic_clear, null)

        // Clears the text when the touch is released over the trailing clear icon
        setOnTouchListener { v, event ->
            if (compoundDrawables[2] == null) return@setOnTouchListener false
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            // The hit area is the strip to the right of width minus paddingRight minus the icon
            // width. For example, with width 300, right padding 16 and a 24-pixel icon, a release
            // at x above 260 clears the text.
            if (event.x > width - paddingRight - clearButton!!.intrinsicWidth) {
                setText("")
                setCompoundDrawables(null, null, null, null)
            }
            // Returning false lets the field still handle the touch normally, for example to place
            // the cursor.
            false
        }
        addTextChangedListener(this)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isNotEmpty()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearButton, null)
        } else {
            setCompoundDrawables(null, null, null, null)
            if (adapter != null) {
                showDropDown()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    override fun enoughToFilter(): Boolean {
        return true
    }
}
