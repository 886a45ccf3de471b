/*
 * Tests a string against the first component of a pair (kind 0) or against the argument itself.
 */
package unnamed

internal class MultiPredicate(
    private val value: String,
    private val kind: Byte
) : Function1<Any?, Boolean> {

    override fun invoke(p1: Any?) = when (kind.toInt()) {
        0 -> (p1 as kotlin.Pair<*, *>).first == value
        else -> p1 as kotlin.String == value
    }
}
