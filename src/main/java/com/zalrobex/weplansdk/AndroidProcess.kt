package com.zalrobex.weplansdk

/**
 * Implementers supply the name, importance and foreground state. Main-process detection depends
 * only on the name.
 */
interface AndroidProcess {
	val name: String
	fun getImportance(): ProcessImportance
	fun isForegroundProcess(): Boolean
	fun isSystem(): Boolean

	// Secondary processes carry a ':' suffix in their name
	fun isMainProcess(): Boolean = !name.contains(":")
}
