/*
 * A CCLabel subclass that keeps shadow settings (offset, blur, shadow colour and fill colour) next
 * to its text. The constructor passes dimensions as the shadow offset and strokeSize as the blur
 * to the five-argument initWithNSString. That overload adds an opaque black shadow and opaque
 * white fill, then defers to the full overload, which stores the values and sets the string.
 */
package com.Zalronex;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCLabelFX extends CCLabel{
    CGSize shadowOffset_;
    float shadowBlur_;
    ccColor4B shadowColor_;
    ccColor4B fillColor_;

    public CCLabelFX(String string, String fontName, Float fontSize, CGSize dimensions, float strokeSize){
        super(string, fontName, fontSize);
        initWithNSString(string, fontName, fontSize, dimensions, strokeSize);
    }

    public static CCLabelFX labelWithString(String string, String fontName, 
            Float fontSize, CGSize dimensions, float strokeSize){
        return new CCLabelFX(string, fontName, fontSize, dimensions, strokeSize);
    }

    
    public CCLabelFX initWithNSString(String str, String fontName, Float fontSize, 
            CGSize shadowOffset, float shadowBlur, ccColor4B shadowColor, ccColor4B fillColor) {
        // Builds a new CGSize, so a later change to the caller's object does not move the shadow.
        shadowOffset_ = CGSize.make(shadowOffset.width, shadowOffset.height);
        // Negative blur is clamped, so -2 becomes 0 and 3 stays 3.
        shadowBlur_ = (shadowBlur > 0) ? shadowBlur : 0.0f;
        shadowColor_ = shadowColor;
        fillColor_ = fillColor;

        setString(str);
        return this;
    }
    
    public CCLabelFX initWithNSString(String str, String fontName, Float fontSize, 
            CGSize shadowOffset, float shadowBlur){
        return initWithNSString(str, fontName, fontSize, shadowOffset,
                shadowBlur, ccColor4B.ccc4(0, 0, 0, 255), ccColor4B.ccc4(255, 255, 255, 255));
    }
}
