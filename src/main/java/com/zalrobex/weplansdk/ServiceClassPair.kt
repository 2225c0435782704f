/*
 * Pairs an identity class with a signal class. Because the class is sealed with two subclasses, a
 * when over Primary and Secondary covers every case.
 */
package com.zalrobex.weplansdk

sealed class ServiceClassPair(
    val identity: Class<*>,
    val signal: Class<*>
) {

    class Primary(identity: Class<*>, signal: Class<*>): ServiceClassPair(identity, signal)

    class Secondary(identity: Class<*>, signal: Class<*>): ServiceClassPair(identity, signal)

}
