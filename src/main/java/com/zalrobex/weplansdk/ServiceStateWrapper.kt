/*
 * Reads registration, roaming, network-type and channel details from an Android ServiceState,
 * including values it does not expose publicly. At construction the wrapper writes the state into
 * a Parcel and re-reads it with a parser chosen by OS level. Each getter then switches on
 * whichever parsed type succeeded. When no parser applies or parsing fails, most getters call
 * hidden ServiceState methods by reflection instead, logging the error and returning a default if
 * that also fails.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.telephony.ServiceState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

class ServiceStateWrapper(rawServiceState: ServiceState) {

    private val serviceState: ServiceState = rawServiceState
    /**
     * The first matching version check wins, so an S device never tries the R parser. The value is
     * null below Pie or when the chosen parser throws.
     */
    private val parsedState: Any? =
         when {
            OSVersionUtils.isGreaterOrEqualThanS() -> parseSState(rawServiceState)
            OSVersionUtils.isGreaterOrEqualThanR() -> parseRState(rawServiceState)
             OSVersionUtils.isGreaterOrEqualThanQ() -> parseQState(rawServiceState)
             OSVersionUtils.isGreaterOrEqualThanPie() -> parsePieState(rawServiceState)
            else -> null
        }

    /**
     * Each parsed type names its cell list differently; a null field or a missing parsed state
     * yields an empty list.
     */
    fun getCellList(): List<Any?> = when (parsedState) {
        is ServiceStateData2 -> parsedState.cellInfoListView
        is ServiceStateData -> parsedState.states
        is ServiceStateInfo -> parsedState.cellEntries
        is ServiceStatePie -> parsedState.getRegistrationList()
        else -> null
    } ?: listOf()


    /**
     * Takes the data registration state from the parsed field when there is one, and otherwise
     * from the hidden getDataRegState; if reflection fails, the overall service state stands in.
     */
    fun getDataState(): Int = when (val state = parsedState) {
        is ServiceStateData2 -> state.state
        is ServiceStateData -> state.minorVersion
        is ServiceStateInfo -> state.dataCoverage
        is ServiceStatePie -> state.getDataState()
        else -> {
            try {
                val method = serviceState.javaClass.getDeclaredMethod("getDataRegState")
                method.isAccessible = true
                method.invoke(serviceState) as Int
            } catch (e: Exception) {
                Logger.error(e, "Can not get data state")
                serviceState.state
            }
        }
    }

    /**
     * Mirrors getDataState on the voice side, with getVoiceRegState as the reflective fallback and
     * the overall state as the last resort.
     */
    fun getVoiceState(): Int = when(val state = parsedState) {
        is ServiceStateData2 -> state.version
        is ServiceStateData -> state.majorVersion
        is ServiceStateInfo -> state.voiceCoverage
        is ServiceStatePie -> state.getVoiceState()
        else -> {
            try {
                val method = serviceState.javaClass.getDeclaredMethod("getVoiceRegState")
                method.isAccessible = true
                method.invoke(serviceState) as Int
            } catch (e: Exception) {
                Logger.error(e, "Can not get voice state")
                serviceState.state
            }
        }
    }

    /**
     * Takes the CS registration's roaming level; a missing registration or roaming type becomes
     * the unknown level through the trailing elvis.
     */
    fun getVoiceRoaming(): Int = when(val state = parsedState) {
        is ServiceStateData2 -> state.csRegistration?.getRoamingType()?.level
        is ServiceStateData -> state.getCsState()?.getRoamingType()?.level
        is ServiceStateInfo -> state.csCellInfo?.getRoamingType()?.level
        is ServiceStatePie -> state.getCsRegistration()?.getRoamingType()?.level
        else -> {
            try {
                val method = serviceState.javaClass.getDeclaredMethod("getVoiceRoamingType")
                method.isAccessible = true
                method.invoke(serviceState) as Int
            } catch (e: Exception) {
                Logger.error(e, "Can not get voice roaming")
                RoamingType.Unknown.code
            }
        }
    } ?: RoamingType.Unknown.level


    /**
     * Works like getVoiceRoaming, but for the PS (data) registration, with getDataRoamingType as
     * the reflective fallback.
     */
    fun getDataRoaming(): Int = when(val state = parsedState) {
        is ServiceStateData2 -> state.psRegistration?.getRoamingType()?.level
        is ServiceStateData -> state.getPsState()?.getRoamingType()?.level
        is ServiceStateInfo -> state.psCellInfo?.getRoamingType()?.level
        is ServiceStatePie -> state.getPsRegistration()?.getRoamingType()?.level
        else -> {
            // No parsed state on this version: read the roaming type through reflection
            try {
                val method = serviceState.javaClass.getDeclaredMethod("getDataRoamingType")
                method.isAccessible = true
                val test = method.invoke(serviceState) as Int
                Logger.info("gatDataRoamingType: $test")

                method.invoke(serviceState) as Int
            } catch (e: Exception) {
                Logger.error(e, "Can not get data roaming")
                RoamingType.Unknown.code
            }
        }
    } ?: RoamingType.Unknown.level

    /**
     * Only the three newer parsed types carry a data network type; Pie and unparsed states get the
     * unknown code, and no reflection is attempted.
     */
    fun getDataNetworkType(): Int = when(val state = parsedState) {
        is ServiceStateData2 -> state.networkState
        is ServiceStateData -> state.networkType
        is ServiceStateInfo -> state.dataNetworkType
        else -> FrequencyRange.Unknown.code
    }

    /**
     * Null means unknown, because only the Pie parser reports availability.
     */
    fun getAvailableFlag(): Boolean? = when(val state = parsedState) {
        is ServiceStatePie -> state.isAvailable()
        else -> null
    }

    /**
     * channelNumber is read only on Pie and above; older versions get -1.
     */
    fun getChannel(): Int = when {
        OSVersionUtils.isGreaterOrEqualThanPie() -> serviceState.channelNumber
        else -> -1
    }

    /**
     * Uses reflection every time, whatever the parsed state; a failure is logged and reported as
     * false.
     */
    fun isEmergencyOnly(): Boolean {
        return try {
            val method = serviceState.javaClass.getDeclaredMethod("isEmergencyOnly")
            method.isAccessible = true
            method.invoke(serviceState) as Boolean
        } catch (e: Exception) {
            Logger.error(e, "Can not get emergency status")
            false
        }
    }

    /**
     * All four parse functions share one pattern: serialize the state into a pooled Parcel, rewind
     * it, hand it to the version-specific reader, and recycle it on every path.
     */
    private fun parsePieState(rawServiceState: ServiceState): ServiceStatePie? {
        val parcel = Parcel.obtain()
        return try {
            parcel.setDataPosition(0)
            rawServiceState.writeToParcel(parcel, 0)
            // The rewind after writing makes the reader start at the first written field rather
            // than at the end of the data.
            parcel.setDataPosition(0)
            ServiceStatePie(parcel)
        } catch (e: Exception) {
            // A read error leaves parsedState null, which sends every getter to its fallback.
            null
        } finally {
            // Runs on both paths, so the parcel returns to the pool even when the reader throws.
            parcel.recycle()
        }
    }

    private fun parseQState(rawServiceState: ServiceState): ServiceStateInfo? {
        val parcel = Parcel.obtain()
        return try {
            parcel.setDataPosition(0)
            rawServiceState.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            ServiceStateInfo(parcel)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }


    private fun parseRState(rawServiceState: ServiceState): ServiceStateData? {
        val parcel = Parcel.obtain()
        return try {
            parcel.setDataPosition(0)
            rawServiceState.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            ServiceStateData(parcel)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }

    private fun parseSState(rawServiceState: ServiceState): ServiceStateData2? {
        val parcel = Parcel.obtain()
        return try {
            parcel.setDataPosition(0)
            rawServiceState.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            ServiceStateData2(parcel)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }
}
