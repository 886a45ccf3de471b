// Stand-in for AndroidX Navigation's route serialization (an AAR).
package androidx.navigation.serialization

import androidx.navigation.NavType

/** The route's class name with a path placeholder for each argument. */
fun generateRouteWithArgs(route: Any?, typeMap: Map<String, NavType<*>>): String =
    buildString {
        // The library uses the serializer's serial name, not the class name.
        append(route?.javaClass?.name)
        typeMap.keys.forEach { append("/{").append(it).append('}') }
    }
