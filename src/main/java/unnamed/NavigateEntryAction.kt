package unnamed

/**
 * Sets [called] and passes the entry together with [destination] and [arguments] to [controller].
 */
internal class NavigateEntryAction(
    private val called: kotlin.jvm.internal.Ref.BooleanRef,
    private val controller: androidx.navigation.internal.NavControllerImpl,
    private val destination: androidx.navigation.NavDestination,
    private val arguments: android.os.Bundle
) : Function1<androidx.navigation.NavBackStackEntry, Unit> {

    override fun invoke(p1: androidx.navigation.NavBackStackEntry) {
        // The flag is set before the controller call, so it stays true even if that call throws.
        called.element = true
        controller.a(
            destination,
            arguments,
            p1,
            listOf()
        )
    }
}
