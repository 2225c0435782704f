/*
 * Combines the VideoEvent and SdkInfo contracts into one type with no members of its own.
 */
package com.zalrobex.weplansdk

interface SourceMetadata: VideoEvent, SdkInfo
