// Stand-in for the cocos2d-android engine (no registry serves it): a text label. It loads its font
// from the assets (name + ".ttf") and takes the size of its text from it; nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import java.util.HashMap;

public class CCLabel extends CCSprite {
    private static final HashMap<String, Typeface> fonts = new HashMap<>();
    private final Paint paint = new Paint();
    private String string_;
    private ccColor3B color_ = ccColor3B.ccWHITE;

    public CCLabel(String string, String fontName, float fontSize) {
        Typeface face = fonts.get(fontName);
        if (face == null) {
            face = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName + ".ttf");
            fonts.put(fontName, face);
        }
        paint.setTypeface(face);
        paint.setTextSize(fontSize);
        setString(string);
    }

    public static CCLabel makeLabel(String string, String fontName, float fontSize) {
        return new CCLabel(string, fontName, fontSize);
    }

    public void setString(String string) {
        string_ = string;
        contentSize_ = CGSize.make(paint.measureText(string), paint.getTextSize());
    }

    public String getString() {
        return string_;
    }

    public void setColor(ccColor3B color) {
        color_ = color;
    }

    public ccColor3B getColor() {
        return color_;
    }
}
