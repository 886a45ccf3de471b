/*
 * Groups several unrelated one-argument functions into one class. The kind byte fixed at
 * construction picks which branch runs. Each branch casts the captured target and the argument to
 * the types it expects, so a target that does not match its kind fails with ClassCastException
 * when invoked.
 */
package unnamed

internal class MultiFunction(
    private val target: Any?,
    private val kind: Byte
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        // Kind 0 formats one element of a collection's string form, printing a placeholder instead
        // of recursing when the element is the collection itself.
        0 -> if (p1 === target) "(this Collection)" else p1.toString()
        1 -> BoundLifecycleObserver(
            target as androidx.navigation.fragment.FragmentNavigator,
            p1 as androidx.navigation.NavBackStackEntry,
            1
        )
        2 -> (target as kotlin.text.MatchGroupCollection).get(p1 as Int)
        3 -> androidx.navigation.serialization.generateRouteWithArgs(
            target,
            (p1 as androidx.navigation.NavDestination).arguments.mapValues { it.value.type }
        )
        // Kind 4 yields true when no bundle is held yet or the held bundle lacks the key.
        4 -> {
            val ref = target as kotlin.jvm.internal.Ref.ObjectRef<android.os.Bundle?>
            val k = p1 as String
            ref.element == null || !ref.element!!.containsKey(k)
        }
        5 -> androidx.window.embedding.OverlayControllerImpl.a(target as androidx.window.embedding.OverlayControllerImpl, p1 as List<*>)
        6 -> (target as co.brivoria.surge.player.PlaybackEventSource).handleNativeEvent(p1 as co.brivoria.surge.player.PlaybackEvent)
        7 -> { val d = target as kotlinx.serialization.descriptors.SerialDescriptor; val i = p1 as Int; d.getElementName(i) + ": " + d.getElementDescriptor(i).serialName }
        // Kind 8 ignores its argument and returns the result of calling the captured function.
        8 -> (target as () -> Any?).invoke()
        9 -> target as kotlinx.serialization.KSerializer<*>
        else -> { val p = target as co.brivoria.surge.player.SurgeRtspPlayer; val r = p1 as co.brivoria.surge.client.Response?; if (r?.getStatusCode() != co.brivoria.surge.player.RtspErrorCode.SUCCESS) { p.delegate?.audioStreamFailedToInitiate(r?.getStatusCode() ?: co.brivoria.surge.player.RtspErrorCode.UNKNOWN_FAILURE); false } else true }
    }
}
