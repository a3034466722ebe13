/*
 * Button that swaps its font for a Lato typeface from FontProvider, chosen by the
 * android:textStyle value in the layout XML; when built in code with no attributes it asks for the
 * regular face.
 */
package ielts.speaking.common.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CustomButton:AppCompatButton {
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
        // A missing textStyle reads as 0, and bold plus italic reads as 3, which FontProvider maps
        // to the regular face.
        val code=attrs.getAttributeIntValue(ANDROID_SCHEMA,"textStyle",0)
        val typeface=FontProvider.getTypeface(context, code);
        if(typeface!=null){
            setTypeface(typeface)
        }
    }
}
