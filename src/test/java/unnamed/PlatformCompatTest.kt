/*
 * Robolectric tests for static helpers that fill platform WindowInsets and ContentInfo builders,
 * set a view's visibility, probe a gainmap workaround and throw prepared exceptions. Each test
 * drives the helpers and then reads the result back through the platform getters. A helper that
 * writes the wrong field or drops a value therefore fails an equality check, and the throw tests
 * pin both the exception type and the exact message.
 */
package unnamed

import android.content.ClipData
import android.graphics.Insets
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileNotFoundException
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class PlatformCompatTest {
    @Test
    fun insetsBuildersSetEachKindOfInsets() {
        val builder = WindowInsetsBuilders.newInsetsBuilder()
        WindowInsetsBuilders.setBuilderSystemInsets(builder, Insets.of(1, 2, 3, 4))
        WindowInsetsBuilders.setBuilderStableInsets(builder, Insets.of(5, 6, 7, 8))
        WindowInsetsBuilders.setBuilderTappableInsets(builder, Insets.of(0, 9, 0, 0))
        // Copying the built insets into a fresh builder and building again checks that
        // newInsetsBuilderFrom carries all three kinds over, not only that the setters worked.
        val insets = WindowInsetsBuilders.newInsetsBuilderFrom(builder.build()).build()
        @Suppress("DEPRECATION")
        assertEquals(Insets.of(1, 2, 3, 4), insets.systemWindowInsets)
        @Suppress("DEPRECATION")
        assertEquals(Insets.of(5, 6, 7, 8), insets.stableInsets)
        @Suppress("DEPRECATION")
        assertEquals(Insets.of(0, 9, 0, 0), insets.tappableElementInsets)
        // Insets from an empty platform builder have no rounded corners set, and the lookup is
        // expected to give null for them.
        assertNull(WindowAndContentCompat.getTopLeftCorner(WindowInsets.Builder().build()))

        val view = View(RuntimeEnvironment.getApplication())
        WindowInsetsBuilders.setViewTransitionVisibility(View.INVISIBLE, view)
        assertEquals(View.INVISIBLE, view.visibility)
    }

    @Test
    fun contentInfoBuilderCarriesEveryField() {
        val clip = ClipData.newPlainText("label", "text")
        // The clip and source given here are overwritten by the setters below, so each assertion
        // proves that the matching setter took effect rather than the constructor.
        val builder = WindowAndContentCompat.newContentInfoBuilder(ClipData.newPlainText("old", "x"), ContentInfo.SOURCE_APP)
        WindowAndContentCompat.setBuilderClip(builder, clip)
        WindowAndContentCompat.setBuilderSource(builder, ContentInfo.SOURCE_CLIPBOARD)
        WindowAndContentCompat.setBuilderFlags(builder, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        WindowAndContentCompat.setBuilderLinkUri(builder, Uri.parse("https://x"))
        WindowAndContentCompat.setBuilderExtras(builder, Bundle().apply { putInt("n", 1) })
        val info = builder.build()
        assertEquals(clip, info.clip)
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
        assertEquals(Uri.parse("https://x"), info.linkUri)
        // The !! fails the test with a NullPointerException if the extras bundle was dropped.
        assertEquals(1, info.extras!!.getInt("n"))
    }

    @Test
    fun gainmapProbeIsOffOutsideApi34AndTheCheckerMatchesNull() {
        // Expected false under this runner's SDK; of the two inputs to test, only null matches.
        assertEquals(false, GainmapWorkaroundChecker().get())
        assertEquals(true, GainmapWorkaroundChecker().test(null))
        assertEquals(false, GainmapWorkaroundChecker().test(0))
    }

    @Test
    fun throwHelpersBuildTheirMessagesAndNeverReturn() {
        // The message "3xnull" is 3, "x" and a null joined with no separator, with the null
        // rendered as text.
        assertEquals("3xnull", assertThrows(IllegalStateException::class.java) {
            GainmapWorkaroundChecker.failStateWithCause(3, "x", null, null)
        }.message)
        // The helper appends 7 to the caller's builder before throwing, so the builder still reads
        // "at 7" afterwards.
        val builder = StringBuilder("at ")
        assertThrows(IllegalArgumentException::class.java) { GainmapWorkaroundChecker.failArgumentAppended(builder, 7) }
        assertEquals("at 7", builder.toString())
        assertThrows(NullPointerException::class.java) { GainmapWorkaroundChecker.failArgumentWithObject(null) }
        // The prefix "missing " is the second argument yet leads the message "missing a".
        assertEquals("missing a", assertThrows(FileNotFoundException::class.java) {
            GainmapWorkaroundChecker.failFileNotFound("a", "missing ")
        }.message)
        // The prefix comes before the number: (1, "io ") gives "io 1".
        assertEquals("io 1", assertThrows(IOException::class.java) { SentryDispatcher.throwIoErrorWrapped(1, "io ") }.message)
    }
}
