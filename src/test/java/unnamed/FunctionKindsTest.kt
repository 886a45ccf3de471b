/*
 * Each assertion pairs a receiver with a kind number and checks what SwitchedFunction0,
 * MultiFunction or MultiPredicate computes for that pair. A change to one kind's branch therefore
 * shows up as one failing line. The receivers come from several libraries, so the cases also show
 * which receiver type each kind expects.
 */
package unnamed

import androidx.navigation.NavDeepLink
import co.brivoria.surge.decoders.DecoderThread
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.jvm.internal.Ref

class FunctionKindsTest {
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    @Test
    fun switchedFunctionKinds() {
        // Kind 0 turns an array into an iterator over its elements.
        assertEquals(listOf(1, 2), SwitchedFunction0(arrayOf(1, 2), 0).invoke().let { (it as Iterator<*>).asSequence().toList() })
        // Kind 7 builds a NavDeepLink whose uri pattern is the receiver string.
        assertEquals("app://x/{id}", (SwitchedFunction0("app://x/{id}", 7).invoke() as NavDeepLink).uriPattern)
        val polymorphic = PolymorphicSerializer(Any::class)
        // Kind 9 returns the serializer's own descriptor object, so a polymorphic serializer gives
        // kind OPEN.
        assertSame(polymorphic.descriptor, SwitchedFunction0(polymorphic, 9).invoke())
        assertEquals(PolymorphicKind.OPEN, (SwitchedFunction0(polymorphic, 9).invoke() as SerialDescriptor).kind)
        val sealed = SealedClassSerializer("Value", Any::class, arrayOf(String::class, Int::class), arrayOf(String.serializer(), Int.serializer()))
        // Kind 12 builds a descriptor of its own under a fixed serial name. It keeps the sealed
        // kind, the type and value element names, and the value element descriptor of the
        // serializer. Kind 13 returns the serializer itself.
        val descriptor = SwitchedFunction0(sealed, 12).invoke() as SerialDescriptor
        assertEquals("androidx.savedstate.serialization.serializers.SerializableValue", descriptor.serialName)
        assertEquals(PolymorphicKind.SEALED, descriptor.kind)
        assertEquals(listOf("type", "value"), (0 until descriptor.elementsCount).map(descriptor::getElementName))
        assertEquals(sealed.descriptor.getElementDescriptor(1), descriptor.getElementDescriptor(1))
        assertSame(sealed, SwitchedFunction0(sealed, 13).invoke())
        // Kind 14 returns the receiver's hashCode, boxed, so it equals the Int.
        assertEquals(descriptor.hashCode(), SwitchedFunction0(descriptor, 14).invoke())
    }

    @Test
    fun releaseCallbackKindRunsTheCallback() {
        var ran = 0
        // With a Runnable as the second argument, the function runs it once and returns Unit.
        assertEquals(Unit, SwitchedFunction0(DecoderThread(), Runnable { ran++ }).invoke())
        assertEquals(1, ran)
    }

    @Test
    fun multiFunctionAndPredicateKinds() {
        val list = mutableListOf<Any?>()
        // Kind 0 on a collection follows collection toString: the collection itself prints as
        // (this Collection), and any other value by its own toString.
        assertEquals("(this Collection)", MultiFunction(list, 0)(list))
        assertEquals("7", MultiFunction(list, 0)(7))
        val groups = Regex("(a)(b)?").find("a")!!.groups
        // Kind 2 gets a MatchGroup by index. Group 2, (b)?, did not match "a", so it is null.
        assertEquals("a", (MultiFunction(groups, 2)(1) as MatchGroup).value)
        assertEquals(null, MultiFunction(groups, 2)(2))
        // Kind 4 on a Ref whose element is null answers true for the key.
        assertEquals(true, MultiFunction(Ref.ObjectRef<android.os.Bundle?>(), 4)("key"))
        val descriptor = PolymorphicSerializer(Any::class).descriptor
        // Kind 7 formats element 0 of a descriptor as its name, a colon, and its serial name.
        assertEquals("type: kotlin.String", MultiFunction(descriptor, 7)(0))
        // Kind 8 calls the function and ignores the argument, and kind 9 returns the receiver
        // itself.
        assertEquals(42, MultiFunction({ 42 }, 8)(null))
        assertSame(String.serializer(), MultiFunction(String.serializer(), 9)("ignored"))

        // MultiPredicate kind 0 compares the pair's first component with the key, and kind 1
        // compares the value itself.
        assertEquals(true, MultiPredicate("k", 0)("k" to 1))
        assertEquals(false, MultiPredicate("k", 0)("v" to 1))
        assertEquals(true, MultiPredicate("k", 1)("k"))
    }
}
