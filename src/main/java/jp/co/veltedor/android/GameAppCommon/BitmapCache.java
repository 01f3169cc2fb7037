/*
 * Caches bitmaps by file path and recycles each bitmap as it leaves the cache, whether it is
 * replaced, removed or cleared. A caller must stop using a bitmap once its key is removed or
 * overwritten, because by then it has been recycled.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BitmapCache {
    protected HashMap<String, Bitmap> mBitmapCacheMap = new HashMap<String, Bitmap>();

    //ビットマップの開放
    public void clearBitmapCacheMap() {
        final Set<Map.Entry<String, Bitmap>> entrySet = mBitmapCacheMap.entrySet();
        final Iterator<Map.Entry<String, Bitmap>> entryies = entrySet.iterator();
        final int size = mBitmapCacheMap.size();
        // The iterator is advanced exactly size times, once per entry, recycling each non-null
        // bitmap before the whole map is emptied.
        for (int i = 0; i < size; i++) {
            final Map.Entry<String, Bitmap> entry = entryies.next();
            final Bitmap bitmap = entry.getValue();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        mBitmapCacheMap.clear();
    }

    public Bitmap findBitmapCache(String filePath) {
        Bitmap result = null;
        // Returns null both for a null path and for a path that is not cached.
        if ((filePath != null) && mBitmapCacheMap.containsKey(filePath)) {
            result = mBitmapCacheMap.get(filePath);
        }
        return result;
    }

    public void setBitmapCache(String filePath, Bitmap bitmap) {
        // A null path or bitmap is ignored, so the cache never holds a null key or value.
        if ((filePath != null) && (bitmap != null)) {
            // An existing entry is recycled before the new one is stored. If the same Bitmap
            // object is stored again under its key, that object is recycled before being put back.
            removeBitmapCache(filePath);
            mBitmapCacheMap.put(filePath, bitmap);
        }
    }

    public void removeBitmapCache(String filePath) {
        if ((filePath != null) && mBitmapCacheMap.containsKey(filePath)) {
            final Bitmap bitmap = mBitmapCacheMap.get(filePath);
            if (bitmap != null) {
                bitmap.recycle();
            }
            mBitmapCacheMap.remove(filePath);
        }
    }

}
