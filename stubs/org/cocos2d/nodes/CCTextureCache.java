// Stand-in for the cocos2d-android engine (no registry serves it): loads each image asset once and
// keeps its size; no pixels are kept.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

import java.io.InputStream;
import java.util.HashMap;

public class CCTextureCache {
    private static final CCTextureCache sharedCache = new CCTextureCache();
    private final HashMap<String, CCTexture2D> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() {
        return sharedCache;
    }

    /** A missing or unreadable asset fails. */
    public CCTexture2D addImage(String path) {
        CCTexture2D tex = textures.get(path);
        if (tex != null) return tex;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (Exception e) {
            throw new RuntimeException("cannot load image " + path, e);
        }
        if (opts.outWidth <= 0) throw new RuntimeException("not an image: " + path);
        tex = new CCTexture2D();
        tex.name = path;
        tex.width = opts.outWidth;
        tex.height = opts.outHeight;
        textures.put(path, tex);
        return tex;
    }

    public void removeAllTextures() {
        textures.clear();
    }
}
