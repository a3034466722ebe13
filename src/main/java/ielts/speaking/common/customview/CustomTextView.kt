/*
 * Text view whose constructors route through FontProvider so layouts get Lato without setting
 * fonts by hand: inflated views pick the face from android:textStyle, and code-built ones ask for
 * style 0.
 */
package ielts.speaking.common.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomTextView : AppCompatTextView {
    val ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android"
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
        // Only attributes written on the XML tag itself are in attrs, so a textStyle that comes
        // from a style resource is not seen here and the call falls back to 0.
        val code=attrs.getAttributeIntValue(ANDROID_SCHEMA,"textStyle",0)
        val typeface=FontProvider.getTypeface(context, code);
        if(typeface!=null){
            setTypeface(typeface)
        }
    }


}
