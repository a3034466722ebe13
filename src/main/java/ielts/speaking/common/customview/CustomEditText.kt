/*
 * Editable text field that, like the button and text view in this package, replaces its font with
 * the Lato face FontProvider picks for the android:textStyle attribute, using the regular face
 * when no attributes are given.
 */
package ielts.speaking.common.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText:AppCompatEditText {
    val ANDROID_SCHEMA="http://schemas.android.com/apk/res/android"
    constructor(context: Context):super(context){
        setTypeface(FontProvider.getTypeface(context, 0))
    }
    constructor(context: Context, attrs:AttributeSet):super(context,attrs){
        applyTextStyle(context, attrs)
    }

    constructor(context: Context, attrs:AttributeSet, defStyleAttr:Int):super(context, attrs, defStyleAttr){
        applyTextStyle(context, attrs)
    }
    private fun applyTextStyle(context: Context, attrs:AttributeSet) {
        val code=attrs.getAttributeIntValue(ANDROID_SCHEMA,"textStyle",0)
        val typeface=FontProvider.getTypeface(context, code);
        // If the font asset fails to load, the field keeps the typeface from its theme or style
        // instead of having it replaced.
        if(typeface!=null){
            setTypeface(typeface)
        }
    }
}
