// Stand-in for the cocos2d-android engine (no registry serves it): reads a property list asset
// of dicts, integers and true into maps and values.
package org.cocos2d.utils;

import android.util.Xml;

import org.cocos2d.nodes.CCDirector;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

public class PlistParser {

    public static HashMap<String, Object> parse(String file) {
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, null);
            while (p.next() != XmlPullParser.START_TAG || !p.getName().equals("dict")) {
                if (p.getEventType() == XmlPullParser.END_DOCUMENT)
                    throw new IllegalArgumentException(file + " holds no dict");
            }
            @SuppressWarnings("unchecked")
            HashMap<String, Object> root = (HashMap<String, Object>) value(p);
            return root;
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + file, e);
        }
    }

    /** Reads the element the parser stands on, up to its end tag: a dict, true or an integer. */
    private static Object value(XmlPullParser p) throws Exception {
        if (p.getName().equals("dict")) {
            HashMap<String, Object> map = new HashMap<>();
            String key = null;
            while (p.nextTag() == XmlPullParser.START_TAG) {
                if (p.getName().equals("key")) key = p.nextText();
                else map.put(key, value(p));
            }
            return map;
        }
        if (p.getName().equals("true")) {
            p.nextTag();
            return true;
        }
        // Unlike the cocos2d plist parser, which also reads strings, reals, false and arrays, this
        // stub reads any other element as an integer, so those fail and parse throws.
        return Integer.valueOf(p.nextText().trim());
    }
}
