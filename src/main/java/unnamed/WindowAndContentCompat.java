/*
 * Static wrappers over newer platform APIs: rounded display corners from window insets,
 * ContentInfo builder setup, Font builders and glyph shaping, and a cast to TelephonyCallback.
 * Each forwards straight to the platform call. These classes are absent on older API levels, so
 * calls belong behind a version check.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyCallback;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class WindowAndContentCompat {
    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // Either corner may be null when the display reports no such corner.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    /**
     * The source is one of ContentInfo's source constants, such as clipboard or drag and drop, and
     * setBuilderSource can change it later.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }

    /**
     * Each setter changes the builder in place and returns nothing, so callers keep using the same
     * builder.
     */
    public static void setBuilderClip(ContentInfo.Builder builder, ClipData clipData) {
        builder.setClip(clipData);
    }

    public static void setBuilderExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setBuilderFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setBuilderLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setBuilderSource(ContentInfo.Builder builder, int source) {
        builder.setSource(source);
    }

    public static Font.Builder createFontBuilder(Font font) {
        return new Font.Builder(font);
    }

    /**
     * Reads only the font of glyph 0, so the run must hold at least one glyph, such as the run
     * from shapeSpaceGlyphs.
     */
    public static Font getGlyphsFont(PositionedGlyphs positionedGlyphs) {
        return positionedGlyphs.getFont(0);
    }

    /**
     * Shapes a single space: start 0 and count 1, context 0 to 1, placed at origin (0, 0) and left
     * to right. Passing the result to getGlyphsFont gives the font the paint resolves for a space.
     */
    public static PositionedGlyphs shapeSpaceGlyphs(Paint paint) {
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }

    /**
     * Unchecked cast: an object that is not a TelephonyCallback throws ClassCastException.
     */
    public static TelephonyCallback castToTelephonyCallback(Object obj) {
        return (TelephonyCallback) obj;
    }
}
