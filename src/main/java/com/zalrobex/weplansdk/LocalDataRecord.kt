package com.zalrobex.weplansdk

/**
 * A record a LocalDataStore writes; the store's own entity type decides its fields.
 */
interface LocalDataRecord
