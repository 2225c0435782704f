/*
 * Captures the host app's package name, target SDK, SDK version, SDK-enabled flag and its granted
 * dangerous or special permissions once, when the object is built. It then serves these through
 * the ClientInfoProvider getters without reading them again.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.PermissionInfo
import com.zalrobex.sdk.profile.SdkPartnerProfile

internal class DeviceAppSnapshot(context: Context) : ClientInfoProvider {

    private val anonymousLocalMode = SdkPartnerProfile.isAnonymousLocalModeEnabled()
    /**
     * In anonymous local mode SdkLauncher is never queried, and the stored flag is null rather
     * than true or false.
     */
    private val sdkEnabled = if (anonymousLocalMode) {
        null
    } else {
        SdkLauncher.isSdkEnabled(context)
    }
    private val sdkVersion = DeviceInfoProvider3.getSdkVersion(context)
    private val packageName = context.applicationInfo.packageName
    private val targetSdk = context.applicationInfo.targetSdkVersion
    /**
     * Only permissions flagged dangerous or special are kept, stored by simple name.
     */
    private val grantedPermissions: List<String> =
        context.repositoryProvider().getPermissions()
            .getGrantedPermissionList().filter { info: PermissionInfo ->
                info.isDangerous || info.isSpecial
            }.map {
                it.simpleName
            }

    override fun getLabel(): String = packageName

    override fun getHeight(): Int = sdkVersion

    override fun getWidth(): Int = targetSdk

    override fun getPoints(): List<String> = grantedPermissions

    override fun getRoaming(): Boolean? = sdkEnabled
}
