/*
 * Caches one Typeface per FontType, created from the family name held in that type's string
 * resource.
 */
package base.common.util;

import android.graphics.Typeface;

import com.selvivo.R$string;
import com.tormerio.app.framework.HSApplication;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's typefaces, by the font family each FontType's string resource names.
 */
public final class FontUtils {
    private static final Map<FontType, Typeface> typefaces = new EnumMap<>(FontType.class);

    private FontUtils() {
    }

    /**
     * The first call per type reads the resource through the application context and creates the
     * face in normal style; later calls return the cached object. The lock keeps two threads from
     * creating it twice.
     */
    public static synchronized Typeface getTypeface(FontType type) {
        Typeface typeface = typefaces.get(type);
        if (typeface == null) {
            String family = HSApplication.getContext().getString(type.familyName);
            typeface = Typeface.create(family, Typeface.NORMAL);
            typefaces.put(type, typeface);
        }
        return typeface;
    }

    public enum FontType {
        CUSTOM_FONT_REGULAR(R$string.custom_font_regular);

        /**
         * String resource id of the family name, not the name itself.
         */
        final int familyName;

        FontType(int familyName) {
            this.familyName = familyName;
        }
    }
}
