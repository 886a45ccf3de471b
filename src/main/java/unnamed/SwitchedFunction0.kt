/*
 * Wraps one deferred zero-argument action chosen by a byte kind. invoke() casts the stored value
 * to the type that kind expects, runs the matching action and returns its result or Unit. Kinds 0
 * to 15 are each handled explicitly, and every other kind falls through to Version.a. A kind
 * paired with the wrong value type fails with a ClassCastException when invoke runs, not at
 * construction.
 */
package unnamed

import androidx.lifecycle.SavedStateHandleSupport
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.fragment.NavHostFragment
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.window.core.Version
import androidx.window.embedding.ExtensionEmbeddingBackend
import co.brivoria.surge.decoders.DecoderThread
import co.brivoria.surge.decoders.mjpeg.MjpegDecoder
import co.brivoria.surge.decoders.mp4v.AsyncMp4vDecoder
import co.brivoria.surge.decoders.mpeg.MpegDecoder
import co.brivoria.surge.player.SurgeRtspPlayer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor

class SwitchedFunction0 : () -> Any? {

    // kind selects which deferred action invoke() performs on value
    val kind: Byte
    val value: Any?

    constructor(value: Any?, kind: Byte) {
        this.kind = kind
        this.value = value
    }

    /**
     * Sets kind 2 and stores only the runnable; the DecoderThread argument is not kept. invoke
     * later passes the runnable to DecoderThread.runReleaseCallback.
     */
    constructor(value: DecoderThread, runnable: Runnable) : this(
        kind = 2,
        value = runnable
    )


    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            0.toByte() -> (value as Array<*>).iterator()
            1.toByte() -> (value as AsyncMp4vDecoder).release()
            2.toByte() -> {
                DecoderThread.runReleaseCallback(value as Runnable)
                Unit
            }
            3.toByte() -> ExtensionEmbeddingBackend.a(value as ExtensionEmbeddingBackend)
            4.toByte() -> (value as MjpegDecoder).release()
            5.toByte() -> (value as MpegDecoder).release()
            6.toByte() -> NavBackStackEntry.a(value as NavBackStackEntry)
            7.toByte() -> {
                val uriPattern = value as String
                val builder = NavDeepLink.Builder()
                builder.setUriPattern(uriPattern)
                // Kind 7 uses the stored string as the deep link's URI pattern. The return exits
                // invoke directly with the built NavDeepLink.
                return builder.build()
            }
            8.toByte() -> NavHostFragment.f(value as NavHostFragment)
            9.toByte() -> (value as PolymorphicSerializer<*>).descriptor
            10.toByte() -> SavedStateHandleSupport.getSavedStateHandlesVM(value as ViewModelStoreOwner)
            11.toByte() -> {
                val owner = value as SavedStateRegistryOwner
                // Kind 11 registers a Recreator as an observer on the owner's lifecycle and
                // returns Unit.
                owner.lifecycle.addObserver(Recreator(owner))
                Unit
            }
            // The sealed serializer's elements under a fixed serial name.
            12.toByte() -> {
                val sealedSerializer = value as SealedClassSerializer<*>
                val original = sealedSerializer.descriptor
                // Copies each element's name and descriptor in order, so element indices match the
                // original sealed descriptor while the serial name differs.
                buildSerialDescriptor("androidx.savedstate.serialization.serializers.SerializableValue", PolymorphicKind.SEALED) {
                    for (i in 0 until original.elementsCount) {
                        element(original.getElementName(i), original.getElementDescriptor(i))
                    }
                }
            }
            // Kind 13 returns the stored value unchanged.
            13.toByte() -> value
            // Kind 14 returns the descriptor's hash boxed as an Int.
            14.toByte() -> (value as SerialDescriptor).hashCode()
            15.toByte() -> (value as SurgeRtspPlayer).invalidateFrames()
            else -> Version.a(value as Version)
        }
    }
}
