/*
 * Bundles SimInfo, AccountExtraDataReadable and CoverageProvider into one type with no members of
 * its own.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

interface CallConfig: SimInfo, AccountExtraDataReadable, CoverageProvider
