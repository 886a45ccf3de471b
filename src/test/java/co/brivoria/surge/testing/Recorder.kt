/*
 * Recorded arguments use their toString, and a call without arguments records empty parentheses.
 * Every call returns null, so the proxy fits only interfaces whose methods return nothing or
 * nullable values.
 */
package co.brivoria.surge.testing

import java.lang.reflect.Proxy

/** An implementation of interface [T] that records each call as "name(arg, …)". */
inline fun <reified T> recorder(calls: MutableList<String>): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls += "${method.name}(${args.orEmpty().joinToString()})"
        null
    } as T
