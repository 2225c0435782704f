/*
 * Defines the SDK's failures as a sealed RuntimeException hierarchy, plus a two-way mapping
 * between those failures and integer error codes. Most failures are singleton objects with a fixed
 * message. PermissionNotAvailableException and NotAuthorizedException are open classes: they are
 * parents of more specific objects and can also be built directly. errorCode looks its code up
 * through ErrorCodeMapper.toCode on every access. toWeplanSdkException packs that code and the
 * message into a WeplanSdkException, and fromCode turns a code back into an exception.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.weplansdk.init.WeplanSdkException

/**
 * The private constructor limits subclasses to those nested here, which lets toCode's when cover
 * them all without an else branch.
 */
sealed class SdkException private constructor(
    message: String,
    cause: Throwable? = null
) : RuntimeException(message) {
    val errorCode: Int get() = ErrorCodeMapper.toCode(this)

    fun toWeplanSdkException(): WeplanSdkException = WeplanSdkException(errorCode, message)

    object CoarseLocationPermissionException :
        PermissionNotAvailableException(SdkPermission.ACCESS_COARSE_LOCATION)

    object FineLocationPermissionException :
        PermissionNotAvailableException(SdkPermission.ACCESS_FINE_LOCATION)

    object BackgroundLocationPermissionException :
        PermissionNotAvailableException(SdkPermission.ACCESS_BACKGROUND_LOCATION)


    /**
     * The message is built from the permission's value followed by " not granted".
     */
    open class PermissionNotAvailableException(val sdkPermission: SdkPermission) :
        SdkException(message = "${sdkPermission.value} not granted")

    open class NotAuthorizedException(message: String) : SdkException(message)

    /**
     * As a NotAuthorizedException it must stay above that case in toCode, so that it yields code 6
     * rather than 1.
     */
    object InvalidApiCredentialException : NotAuthorizedException("Invalid ClientId/ClientSecret")

    object SdkRegisterErrorException :
        SdkException(message = "Error registering user. Please try again later")

    object BackgroundLimitException :
        SdkException(message = "TargetSdk not compatible in current Device Os version. Will be available in future sdk versions")

    object NotificationPermissionException :
        PermissionNotAvailableException(SdkPermission.NOTIFICATION)

    object UsageStatsPermissionException :
        PermissionNotAvailableException(SdkPermission.USAGE_STATS)

    object OsVersionNotSupportedException :
        SdkException(message = "OS Version not supported")

    object MissingNotificationRequirementException :
        SdkException(message = "SdkNotificationType not selected before enable()")

    object CountryNotEnabledException :
        SdkException(message = "Current Country not enabled")

    object OptOutUserException : SdkException(message = "Device has been opted out")

    object ClientCredentialsNotValidException :
        SdkException(message = "Credentials not valid. Please verify correct ClientId/ClientSecret is used with current app package")

    object UnknownException : SdkException(message = "Unknown")

    companion object ErrorCodeMapper {
        // Branch order matters: the permission and credential objects are subclasses of
        // PermissionNotAvailableException or NotAuthorizedException, so they are matched first. A
        // directly built PermissionNotAvailableException falls through to code 2, and a plain
        // NotAuthorizedException falls through to 1.
        fun toCode(sdkException: SdkException): Int =
            when (sdkException) {
                is CoarseLocationPermissionException -> ErrorCode.CoarseLocationPermissionNotAvailable
                is FineLocationPermissionException -> ErrorCode.FineLocationPermissionNotAvailable
                is BackgroundLocationPermissionException -> ErrorCode.BackgroundLocationPermissionNotAvailable
                is InvalidApiCredentialException -> ErrorCode.InvalidApiCredential
                is SdkRegisterErrorException -> ErrorCode.SdkRegisterError
                is BackgroundLimitException -> ErrorCode.BackgroundLimitError
                is NotificationPermissionException -> ErrorCode.Notification
                is UsageStatsPermissionException -> ErrorCode.UsageStats
                is OsVersionNotSupportedException -> ErrorCode.OSVersionNotSupported
                is MissingNotificationRequirementException -> ErrorCode.MissingNotificationRequirement
                is CountryNotEnabledException -> ErrorCode.CountryNotEnabled
                is OptOutUserException -> ErrorCode.OptOutUser
                is ClientCredentialsNotValidException -> ErrorCode.ClientCredentialsNotValid
                is PermissionNotAvailableException -> ErrorCode.PermissionNotAvailable
                is NotAuthorizedException -> ErrorCode.NotAuthorized
                is UnknownException -> ErrorCode.Unknown
            }.code

        // Unlisted codes first become ErrorCode.Unknown, so 99 gives UnknownException; code 2 also
        // gives UnknownException. Codes 3 to 5 build new PermissionNotAvailableException instances
        // for the matching permission instead of returning the singleton objects.
        fun fromCode(code: Int): SdkException = when (ErrorCode.fromCode(code)) {
            ErrorCode.CoarseLocationPermissionNotAvailable -> PermissionNotAvailableException(SdkPermission.ACCESS_COARSE_LOCATION)
            ErrorCode.FineLocationPermissionNotAvailable -> PermissionNotAvailableException(SdkPermission.ACCESS_FINE_LOCATION)
            ErrorCode.BackgroundLocationPermissionNotAvailable -> PermissionNotAvailableException(SdkPermission.ACCESS_BACKGROUND_LOCATION)
            ErrorCode.NotAuthorized -> NotAuthorizedException("Not authorized")
            ErrorCode.InvalidApiCredential -> InvalidApiCredentialException
            ErrorCode.SdkRegisterError -> SdkRegisterErrorException
            ErrorCode.BackgroundLimitError -> BackgroundLimitException
            ErrorCode.Notification -> NotificationPermissionException
            ErrorCode.UsageStats -> UsageStatsPermissionException
            ErrorCode.OSVersionNotSupported -> OsVersionNotSupportedException
            ErrorCode.MissingNotificationRequirement -> MissingNotificationRequirementException
            ErrorCode.CountryNotEnabled -> CountryNotEnabledException
            ErrorCode.OptOutUser -> OptOutUserException
            ErrorCode.ClientCredentialsNotValid -> ClientCredentialsNotValidException
            ErrorCode.Unknown, ErrorCode.PermissionNotAvailable -> UnknownException
        }

        // These numbers are what errorCode and WeplanSdkException expose; keep them unique, since
        // fromCode takes the first entry whose value matches.
        enum class ErrorCode(val code: Int) {
            Unknown(0),
            NotAuthorized(1),
            PermissionNotAvailable(2),
            CoarseLocationPermissionNotAvailable(3),
            FineLocationPermissionNotAvailable(4),
            BackgroundLocationPermissionNotAvailable(5),
            InvalidApiCredential(6),
            SdkRegisterError(7),
            BackgroundLimitError(8),
            Notification(9),
            UsageStats(10),
            OSVersionNotSupported(11),
            MissingNotificationRequirement(12),
            CountryNotEnabled(13),
            OptOutUser(14),
            ClientCredentialsNotValid(15);

            companion object {
                fun fromCode(code: Int): ErrorCode = values().firstOrNull { it.code == code } ?: Unknown
            }
        }
    }
}
