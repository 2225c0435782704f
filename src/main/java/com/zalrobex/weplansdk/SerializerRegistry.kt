/*
 * Maps model classes to the serializers that write them, building each serializer only when it is
 * first needed and reusing it afterward. A caller hands a Class to getSerializer. That method
 * tests it against a fixed list of keys in order and, on the first exact match, calls a private
 * getter that reads the value of that serializer's lazy field; any other class yields null. The
 * lazy fields are the only state, and the singleton object holds them, so after the first request
 * for a key every later request for it returns the same serializer instance. Calls may come in any
 * order.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.neighbour.NeighbourCell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.data.media.MediaState
import com.zalrobex.sdk.core.domain.controller.data.sensor.generic.model.SensorEventInfo
import com.zalrobex.sdk.core.domain.controller.data.wifi.scan.ScanWifiData
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.AlarmSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BasicAmazonCredentialsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.BatteryInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CdmaCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellConnectionInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellDataSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellEnvironmentSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CellSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CpuCoreSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.CpuStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityCapabilitiesSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DataConnectivityLinkPropertiesSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DataInfoSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DeviceIdleStateSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.DeviceSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.EntrySettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GsmCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.GsmCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LocationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LteCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.LteCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MediaStateSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MemoryStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.MobilityIntervalSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourCellSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourGsmCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourGsmCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourLteCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourLteCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourNrCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourNrCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourWcdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NeighbourWcdmaCellSignalSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.NrInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.OpinionScoreSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.PowerInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProcessStatusInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProfileLocationSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ProfileThroughputSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ThroughputProviderSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ScanWifiSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SdkNotificationSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorAcquisitionSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorEventInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorInfoSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SensorListWindowSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.ServiceStateSnapshotSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SimConnectionStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.SingleSensorEventSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.StorageStatusSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TemporalIdSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.TriggerSettingsSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WcdmaCellIdentitySerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WcdmaCellSignalStrengthSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiDataSerializer
import com.zalrobex.sdk.core.domain.serializer.converter.WifiProviderSettingsSerializer

/**
 * As a Kotlin object, one instance holds every lazy field below for as long as the class is
 * loaded. The fields and getters are private, so getSerializer is the only way in, and it returns
 * each serializer typed as ItemSerializer<*>.
 */
internal object SerializerRegistry {

    /**
     * Every field uses lazy with its default synchronized mode: the first read of value runs the
     * constructor, threads that arrive meanwhile wait for it, and at most one instance per field
     * is ever stored. A constructor that throws stores nothing, so its exception reaches the
     * getSerializer caller and the next request tries again.
     */
    private val basicAmazonCredentialsSerializer =
        lazy { BasicAmazonCredentialsSerializer() }
    private val batteryInfoSerializer =
        lazy { BatteryInfoSerializer() }
    private val cdmaCellIdentitySerializer =
        lazy { CdmaCellIdentitySerializer() }
    private val cdmaCellSignalStrengthSerializer =
        lazy { CdmaCellSignalStrengthSerializer() }
    private val cellDataSerializer =
        lazy { CellDataSerializer() }
    private val cellEnvironmentSerializer =
        lazy { CellEnvironmentSerializer() }
    private val cellConnectionInfoSerializer =
        lazy { CellConnectionInfoSerializer() }
    private val cellSerializer =
        lazy { CellSerializer() }
    private val dataConnectivityCapabilitiesSerializer =
        lazy { DataConnectivityCapabilitiesSerializer() }
    private val dataConnectivityInfoSerializer =
        lazy { DataConnectivityInfoSerializer() }
    private val dataConnectivityLinkPropertiesSerializer =
        lazy { DataConnectivityLinkPropertiesSerializer() }
    private val dataInfoSettingsSerializer =
        lazy { DataInfoSettingsSerializer() }
    private val deviceIdleStateSerializer =
        lazy { DeviceIdleStateSerializer() }
    private val deviceSnapshotSerializer =
        lazy { DeviceSnapshotSerializer() }
    private val entrySettingsSerializer =
        lazy { EntrySettingsSerializer() }
    private val gsmCellIdentitySerializer =
        lazy { GsmCellIdentitySerializer() }
    private val gsmCellSignalStrengthSerializer =
        lazy { GsmCellSignalStrengthSerializer() }
    private val locationSerializer =
        lazy { LocationSerializer() }
    private val lteCellIdentitySerializer =
        lazy { LteCellIdentitySerializer() }
    private val lteCellSignalStrengthSerializer =
        lazy { LteCellSignalStrengthSerializer() }
    private val mediaStateSerializer =
        lazy { MediaStateSerializer() }
    private val memoryStatusSerializer =
        lazy { MemoryStatusSerializer() }
    private val neighbourCellSerializer =
        lazy { NeighbourCellSerializer() }
    private val neighbourLteCellIdentitySerializer =
        lazy { NeighbourLteCellIdentitySerializer() }
    private val neighbourLteCellSignalSerializer =
        lazy { NeighbourLteCellSignalSerializer() }
    private val neighbourWcdmaCellIdentitySerializer =
        lazy { NeighbourWcdmaCellIdentitySerializer() }
    private val neighbourWcdmaCellSignalSerializer =
        lazy { NeighbourWcdmaCellSignalSerializer() }
    private val neighbourGsmCellIdentitySerializer =
        lazy { NeighbourGsmCellIdentitySerializer() }
    private val neighbourGsmCellSignalSerializer =
        lazy { NeighbourGsmCellSignalSerializer() }
    private val neighbourNrCellIdentitySerializer =
        lazy { NeighbourNrCellIdentitySerializer() }
    private val neighbourNrCellSignalSerializer =
        lazy { NeighbourNrCellSignalSerializer() }
    private val nrCellIdentitySerializer =
        lazy { NrCellIdentitySerializer() }
    private val nrCellSignalStrengthSerializer =
        lazy { NrCellSignalStrengthSerializer() }
    private val nrInfoSerializer =
        lazy { NrInfoSerializer() }
    private val opinionScoreSerializer =
        lazy { OpinionScoreSerializer() }
    private val powerInfoSerializer =
        lazy { PowerInfoSerializer() }
    private val processStatusInfoSerializer =
        lazy { ProcessStatusInfoSerializer() }
    private val profileLocationSettingsSerializer =
        lazy { ProfileLocationSettingsSerializer() }
    private val profileThroughputSettingsSerializer =
        lazy { ProfileThroughputSettingsSerializer() }
    private val throughputProviderSerializer =
        lazy { ThroughputProviderSerializer() }
    private val scanWifiSerializer =
        lazy { ScanWifiSerializer() }
    private val sdkNotificationSerializer =
        lazy { SdkNotificationSerializer() }
    private val sensorAcquisitionSettingsSerializer =
        lazy { SensorAcquisitionSettingsSerializer() }
    private val sensorEventInfoSerializer =
        lazy { SensorEventInfoSerializer() }
    private val sensorInfoSerializer =
        lazy { SensorInfoSerializer() }
    private val sensorListWindowSettingsSerializer =
        lazy { SensorListWindowSettingsSerializer() }
    private val serviceStateSnapshotSerializer =
        lazy { ServiceStateSnapshotSerializer() }
    private val simConnectionStatusSerializer =
        lazy { SimConnectionStatusSerializer() }
    private val singleSensorEventSerializer =
        lazy { SingleSensorEventSerializer() }
    private val storageStatusSerializer =
        lazy { StorageStatusSerializer() }
    private val temporalIdSettingsSerializer =
        lazy { TemporalIdSettingsSerializer() }
    private val triggerSettingsSerializer =
        lazy { TriggerSettingsSerializer() }
    private val alarmSettingsSerializer =
        lazy { AlarmSettingsSerializer() }
    private val mobilityIntervalSettingsSerializer =
        lazy { MobilityIntervalSettingsSerializer() }
    /**
     * This field and the next drop the Serializer suffix that the other fields carry.
     * getWcdmaCellIdentitySerializer and getWcdmaCellSignalStrengthSerializer are their only
     * readers, so renaming them touches just those two getters.
     */
    private val wcdmaCellIdentity =
        lazy { WcdmaCellIdentitySerializer() }
    private val wcdmaCellSignalStrength =
        lazy { WcdmaCellSignalStrengthSerializer() }
    private val wifiDataSerializer =
        lazy { WifiDataSerializer() }
    private val wifiProviderSettingsSerializer =
        lazy { WifiProviderSettingsSerializer() }
    private val cpuCoreSerializer =
        lazy { CpuCoreSerializer() }
    private val cpuStatusSerializer =
        lazy { CpuStatusSerializer() }


    // Returns the serializer registered for the given model class, or null if there is none.
    @Suppress("ComplexMethod")
    fun getSerializer(clazz: Class<*>): ItemSerializer<*>? {
        // Branches are tested top to bottom by Class equality, which is identity of the loaded
        // class, and the first key equal to clazz picks the serializer without evaluating later
        // branches. Each key occurs in one branch only, so reordering changes no result now, but a
        // repeated key would leave its later branch unreachable. Because the result is
        // ItemSerializer<*>, the compiler cannot tie the serializer's item type to clazz; that
        // pairing rests entirely on these branches.
        return when {
            // Keys and serializers are paired by hand rather than by name. Here ExpirableData
            // maps to BasicAmazonCredentialsSerializer.
            clazz == ExpirableData::class.java -> this.getBasicAmazonCredentialsSerializer()
            // Worked trace: getSerializer(CellConnectionInfo::class.java) fails the ExpirableData
            // test, matches here and returns cellConnectionInfoSerializer.value. The first such
            // call constructs CellConnectionInfoSerializer, and every later call returns that same
            // object.
            clazz == CellConnectionInfo::class.java -> this.getCellConnectionInfoSerializer()
            clazz == CellIdentity3::class.java -> this.getGsmCellIdentitySerializer()
            clazz == SignalStrengthInfo::class.java -> this.getGsmCellSignalStrengthSerializer()
            clazz == CellIdentity2::class.java -> this.getLteCellIdentitySerializer()
            clazz == LteSignal2::class.java -> this.getLteCellSignalStrengthSerializer()
            clazz == NeighborCellInfo::class.java -> this.getNrCellIdentitySerializer()
            clazz == NrSignalStrength::class.java -> this.getNrCellSignalStrengthSerializer()
            clazz == CellIdentity5::class.java -> this.getCdmaCellIdentitySerializer()
            clazz == CdmaSignal::class.java -> this.getCdmaCellSignalStrengthSerializer()
            clazz == WcdmaCellIdentity2::class.java -> this.getWcdmaCellIdentitySerializer()
            clazz == WcdmaSignalStrength3::class.java -> this.getWcdmaCellSignalStrengthSerializer()
            clazz == SensorReading::class.java -> this.getSingleSensorEventSerializer()
            clazz == SensorListWindowSettings::class.java -> this.getSensorListWindowSettingsSerializer()
            clazz == SensorSettings::class.java -> this.getSensorAcquisitionSettingsSerializer()
            clazz == ScanWifiData::class.java -> this.getScanWifiSerializer()
            clazz == SimNetworkInfo::class.java -> this.getSimConnectionStatusSerializer()
            clazz == NetworkInfo3::class.java -> this.getSensorInfoSerializer()
            clazz == SensorEventInfo::class.java -> this.getSensorEventInfoSerializer()
            clazz == SettingsContract::class.java -> this.getMobilityIntervalSettingsSerializer()
            clazz == WifiInfo2::class.java -> this.getWifiDataSerializer()
            clazz == CellStatus::class.java -> this.getServiceStateSnapshotSerializer()
            clazz == Cell::class.java -> this.getCellSerializer()
            clazz == CellEnvironment::class.java -> this.getCellEnvironmentSerializer()
            // Serving and neighbour cells are kept apart. Cell uses CellSerializer above,
            // NeighbourCell uses NeighbourCellSerializer here, and the neighbour keys that follow
            // map to Neighbour* serializers, each a separate lazy instance from the serving-cell
            // serializer of the same technology.
            clazz == NeighbourCell::class.java -> this.getNeighbourCellSerializer()
            clazz == LteCellInfo::class.java -> this.getNeighbourLteCellIdentitySerializer()
            clazz == LteSignal::class.java -> this.getNeighbourLteCellSignalSerializer()
            clazz == WcdmaCellInfo::class.java -> this.getNeighbourWcdmaCellIdentitySerializer()
            clazz == WcdmaSignalStrength2::class.java -> this.getNeighbourWcdmaCellSignalSerializer()
            clazz == GsmCell::class.java -> this.getNeighbourGsmCellIdentitySerializer()
            clazz == SignalReadable::class.java -> this.getNeighbourGsmCellSignalSerializer()
            clazz == CellIdentityInfo::class.java -> this.getNeighbourNrCellIdentitySerializer()
            clazz == SignalStrength5g::class.java -> this.getNeighbourNrCellSignalSerializer()
            clazz == CellData::class.java -> this.getCellDataSerializer()
            // Matching is exact, so a class that extends or implements LocationReadable is not
            // equal to it and falls through to null unless it has its own branch; the same holds
            // for every key.
            clazz == LocationReadable::class.java -> this.getLocationSerializer()
            clazz == CellSignalSnapshot::class.java -> this.getPowerInfoSerializer()
            clazz == DataSettings::class.java -> this.getAlarmSettingsSerializer()
            clazz == ConnectivityInfo::class.java -> this.getDataConnectivityInfoSerializer()
            // A nested type is a separate Class object from its outer type, so NetworkCapabilities2 and
            // LinkProperties2 each need their own branch. Asking for ConnectivityInfo never
            // yields these serializers.
            clazz == ConnectivityInfo.NetworkCapabilities2::class.java -> this.getDataConnectivityCapabilitiesSerializer()
            clazz == ConnectivityInfo.LinkProperties2::class.java -> this.getDataConnectivityLinkPropertiesSerializer()
            clazz == BatteryInfo::class.java -> this.getBatteryInfoSerializer()
            clazz == StorageStatus::class.java -> this.getStorageStatusSerializer()
            clazz == MemoryStatus::class.java -> this.getMemoryStatusSerializer()
            clazz == SignalQuality::class.java -> this.getCpuCoreSerializer()
            clazz == CellSummary::class.java -> this.getCpuStatusSerializer()
            clazz == NetworkInfo4::class.java -> this.getDeviceSnapshotSerializer()
            clazz == StateFlags::class.java -> this.getNrInfoSerializer()
            clazz == Connectivity::class.java -> this.getDeviceIdleStateSerializer()
            clazz == MediaState::class.java -> this.getMediaStateSerializer()
            clazz == SdkNotificationInfo::class.java -> this.getSdkNotificationSerializer()
            clazz == NetworkState::class.java -> this.getProcessStatusInfoSerializer()
            // Only the nested LocationPolicy class is keyed. LocationSettingsRepository itself has
            // no branch and falls through to null.
            clazz == LocationSettingsRepository.LocationPolicy::class.java -> this.getProfileLocationSettingsSerializer()
            clazz == ThroughputProvider::class.java -> this.getThroughputProviderSerializer()
            clazz == WifiProviderSettings::class.java -> this.getWifiProviderSettingsSerializer()
            clazz == ProfileSettings::class.java -> this.getDataInfoSettingsSerializer()
            clazz == ConnectionType2::class.java -> this.getTemporalIdSettingsSerializer()
            clazz == Status::class.java -> this.getTriggerSettingsSerializer()
            clazz == CellConfig::class.java -> this.getEntrySettingsSerializer()
            // This is the last keyed branch before else, so every class not named above returns
            // null. Making a new type serializable here needs a lazy field, a private getter and a
            // branch in this when.
            clazz == JsonSerializable::class.java -> this.getOpinionScoreSerializer()
            else -> null
        }
    }


    private fun getBasicAmazonCredentialsSerializer(): BasicAmazonCredentialsSerializer {
        // The value read is the lazy instance. The ExpirableData branch is the only caller, so
        // BasicAmazonCredentialsSerializer is never built unless that key is requested.
        return basicAmazonCredentialsSerializer.value
    }

    /**
     * Only the CellIdentity5 branch calls this, so CdmaCellIdentitySerializer is built on the
     * first request for that key and not before.
     */
    private fun getCdmaCellIdentitySerializer(): CdmaCellIdentitySerializer {
        return cdmaCellIdentitySerializer.value
    }

    /**
     * Called solely for the CdmaSignal key. Unlike the Gsm, Lte, Wcdma and Nr serializers, the
     * registry has no neighbour variant alongside it.
     */
    private fun getCdmaCellSignalStrengthSerializer(): CdmaCellSignalStrengthSerializer {
        return cdmaCellSignalStrengthSerializer.value
    }

    /**
     * Serves requests for CellData, which is a separate key from Cell, so the two serializers are
     * built and cached independently.
     */
    private fun getCellDataSerializer(): CellDataSerializer {
        return cellDataSerializer.value
    }

    /**
     * Reached through the CellEnvironment key only; the returned instance is shared by every
     * caller that asks for that class.
     */
    private fun getCellEnvironmentSerializer(): CellEnvironmentSerializer {
        return cellEnvironmentSerializer.value
    }

    /**
     * Reached through the Cell key only; a NeighbourCell request never reaches this getter.
     */
    private fun getCellSerializer(): CellSerializer {
        return cellSerializer.value
    }

    /**
     * The CellConnectionInfo branch, the second one tested, is its only caller.
     */
    private fun getCellConnectionInfoSerializer(): CellConnectionInfoSerializer {
        return cellConnectionInfoSerializer.value
    }

    /**
     * Its key is the nested class ConnectivityInfo.NetworkCapabilities2, so only a request naming
     * that nested class builds DataConnectivityCapabilitiesSerializer.
     */
    private fun getDataConnectivityCapabilitiesSerializer(): DataConnectivityCapabilitiesSerializer {
        return dataConnectivityCapabilitiesSerializer.value
    }

    /**
     * Serves the outer ConnectivityInfo key alone. Building it does not build the capability or
     * link-property serializers, which have lazy fields of their own.
     */
    private fun getDataConnectivityInfoSerializer(): DataConnectivityInfoSerializer {
        return dataConnectivityInfoSerializer.value
    }

    /**
     * Keyed by ConnectivityInfo.LinkProperties2 and built independently of the other two
     * connectivity serializers.
     */
    private fun getDataConnectivityLinkPropertiesSerializer(): DataConnectivityLinkPropertiesSerializer {
        return dataConnectivityLinkPropertiesSerializer.value
    }

    /**
     * Only the ProfileSettings branch calls this getter.
     */
    private fun getDataInfoSettingsSerializer(): DataInfoSettingsSerializer {
        return dataInfoSettingsSerializer.value
    }

    /**
     * Only the StateFlags branch calls this; NrInfoSerializer is a separate instance from the Nr
     * cell identity and signal serializers.
     */
    private fun getNrInfoSerializer(): NrInfoSerializer {
        return nrInfoSerializer.value
    }

    /**
     * Called for the Connectivity key, which is a different class from ConnectivityInfo, so it
     * never returns the connectivity-info serializers.
     */
    private fun getDeviceIdleStateSerializer(): DeviceIdleStateSerializer {
        return deviceIdleStateSerializer.value
    }

    /**
     * Called for the BatteryInfo key only.
     */
    private fun getBatteryInfoSerializer(): BatteryInfoSerializer {
        return batteryInfoSerializer.value
    }

    /**
     * Called for the NetworkInfo4 key; NetworkInfo3 is a different class and resolves to
     * SensorInfoSerializer instead.
     */
    private fun getDeviceSnapshotSerializer(): DeviceSnapshotSerializer {
        return deviceSnapshotSerializer.value
    }

    /**
     * Called for the CellConfig key only.
     */
    private fun getEntrySettingsSerializer(): EntrySettingsSerializer {
        return entrySettingsSerializer.value
    }

    /**
     * Called for CellIdentity3; the neighbour identity key GsmCell resolves to a separate
     * NeighbourGsmCellIdentitySerializer.
     */
    private fun getGsmCellIdentitySerializer(): GsmCellIdentitySerializer {
        return gsmCellIdentitySerializer.value
    }

    /**
     * Called for SignalStrengthInfo; the neighbour signal key SignalReadable resolves to
     * NeighbourGsmCellSignalSerializer instead.
     */
    private fun getGsmCellSignalStrengthSerializer(): GsmCellSignalStrengthSerializer {
        return gsmCellSignalStrengthSerializer.value
    }

    /**
     * Its key is the nested LocationSettingsRepository.LocationPolicy class, the only way this
     * serializer is ever built.
     */
    private fun getProfileLocationSettingsSerializer(): ProfileLocationSettingsSerializer {
        return profileLocationSettingsSerializer.value
    }

    /**
     * Called for the LocationReadable key; ProfileLocationSettingsSerializer above is a separate
     * serializer with its own nested-class key.
     */
    private fun getLocationSerializer(): LocationSerializer {
        return locationSerializer.value
    }

    /**
     * Called for CellIdentity2; the neighbour Lte identity key LteCellInfo builds
     * NeighbourLteCellIdentitySerializer instead.
     */
    private fun getLteCellIdentitySerializer(): LteCellIdentitySerializer {
        return lteCellIdentitySerializer.value
    }

    /**
     * Called for LteSignal2, which is a different key from LteSignal; the latter resolves to
     * NeighbourLteCellSignalSerializer.
     */
    private fun getLteCellSignalStrengthSerializer(): LteCellSignalStrengthSerializer {
        return lteCellSignalStrengthSerializer.value
    }

    /**
     * Called for the imported MediaState key only.
     */
    private fun getMediaStateSerializer(): MediaStateSerializer {
        return mediaStateSerializer.value
    }

    /**
     * Called for the MemoryStatus key only.
     */
    private fun getMemoryStatusSerializer(): MemoryStatusSerializer {
        return memoryStatusSerializer.value
    }

    /**
     * Called for the NeighbourCell key; the per-technology neighbour serializers below have keys
     * and lazy fields of their own.
     */
    private fun getNeighbourCellSerializer(): NeighbourCellSerializer {
        return neighbourCellSerializer.value
    }

    /**
     * Called for the GsmCell key.
     */
    private fun getNeighbourGsmCellIdentitySerializer(): NeighbourGsmCellIdentitySerializer {
        return neighbourGsmCellIdentitySerializer.value
    }

    /**
     * Called for the SignalReadable key.
     */
    private fun getNeighbourGsmCellSignalSerializer(): NeighbourGsmCellSignalSerializer {
        return neighbourGsmCellSignalSerializer.value
    }

    /**
     * Called for the LteCellInfo key.
     */
    private fun getNeighbourLteCellIdentitySerializer(): NeighbourLteCellIdentitySerializer {
        return neighbourLteCellIdentitySerializer.value
    }

    /**
     * Called for the LteSignal key, not LteSignal2.
     */
    private fun getNeighbourLteCellSignalSerializer(): NeighbourLteCellSignalSerializer {
        return neighbourLteCellSignalSerializer.value
    }

    /**
     * Called for the CellIdentityInfo key.
     */
    private fun getNeighbourNrCellIdentitySerializer(): NeighbourNrCellIdentitySerializer {
        return neighbourNrCellIdentitySerializer.value
    }

    /**
     * Called for the SignalStrength5g key.
     */
    private fun getNeighbourNrCellSignalSerializer(): NeighbourNrCellSignalSerializer {
        return neighbourNrCellSignalSerializer.value
    }

    /**
     * Called for the WcdmaCellInfo key.
     */
    private fun getNeighbourWcdmaCellIdentitySerializer(): NeighbourWcdmaCellIdentitySerializer {
        return neighbourWcdmaCellIdentitySerializer.value
    }

    /**
     * Called for WcdmaSignalStrength2; WcdmaSignalStrength3 maps to the serving-cell
     * WcdmaCellSignalStrengthSerializer.
     */
    private fun getNeighbourWcdmaCellSignalSerializer(): NeighbourWcdmaCellSignalSerializer {
        return neighbourWcdmaCellSignalSerializer.value
    }

    /**
     * Called for the NeighborCellInfo key, which differs from the neighbour Nr identity key
     * CellIdentityInfo handled by getNeighbourNrCellIdentitySerializer.
     */
    private fun getNrCellIdentitySerializer(): NrCellIdentitySerializer {
        return nrCellIdentitySerializer.value
    }

    /**
     * Called for the NrSignalStrength key; SignalStrength5g goes to the neighbour Nr signal
     * serializer.
     */
    private fun getNrCellSignalStrengthSerializer(): NrCellSignalStrengthSerializer {
        return nrCellSignalStrengthSerializer.value
    }

    /**
     * Called for JsonSerializable, the last key tested before the null fallback.
     */
    private fun getOpinionScoreSerializer(): OpinionScoreSerializer {
        return opinionScoreSerializer.value
    }

    /**
     * Called for the CellSignalSnapshot key only.
     */
    private fun getPowerInfoSerializer(): PowerInfoSerializer {
        return powerInfoSerializer.value
    }

    /**
     * Called for the NetworkState key only.
     */
    private fun getProcessStatusInfoSerializer(): ProcessStatusInfoSerializer {
        return processStatusInfoSerializer.value
    }

    private fun getProfileThroughputSettingsSerializer(): ProfileThroughputSettingsSerializer {
        return profileThroughputSettingsSerializer.value
    }

    /**
     * A profile's throughput settings per connection (ThroughputProvider), the item
     * ProfileThroughputSettingsSerializer's settings serializer writes one connection of.
     */
    private fun getThroughputProviderSerializer(): ThroughputProviderSerializer {
        // Reached from the ThroughputProvider branch of getSerializer, which builds this
        // serializer on first request.
        return throughputProviderSerializer.value
    }

    /**
     * Called for the imported ScanWifiData key only.
     */
    private fun getScanWifiSerializer(): ScanWifiSerializer {
        return scanWifiSerializer.value
    }

    /**
     * Called for the SensorSettings key; SensorListWindowSettings is a separate key with its own
     * serializer.
     */
    private fun getSensorAcquisitionSettingsSerializer(): SensorAcquisitionSettingsSerializer {
        return sensorAcquisitionSettingsSerializer.value
    }

    /**
     * Called for the imported SensorEventInfo key; SensorReading resolves to
     * SingleSensorEventSerializer instead.
     */
    private fun getSensorEventInfoSerializer(): SensorEventInfoSerializer {
        return sensorEventInfoSerializer.value
    }

    /**
     * Called for the NetworkInfo3 key.
     */
    private fun getSensorInfoSerializer(): SensorInfoSerializer {
        return sensorInfoSerializer.value
    }

    /**
     * Called for the SensorListWindowSettings key.
     */
    private fun getSensorListWindowSettingsSerializer(): SensorListWindowSettingsSerializer {
        return sensorListWindowSettingsSerializer.value
    }

    /**
     * Called for the CellStatus key.
     */
    private fun getServiceStateSnapshotSerializer(): ServiceStateSnapshotSerializer {
        return serviceStateSnapshotSerializer.value
    }

    /**
     * Called for the SimNetworkInfo key.
     */
    private fun getSimConnectionStatusSerializer(): SimConnectionStatusSerializer {
        return simConnectionStatusSerializer.value
    }

    /**
     * Called for the SensorReading key.
     */
    private fun getSingleSensorEventSerializer(): SingleSensorEventSerializer {
        return singleSensorEventSerializer.value
    }

    /**
     * Called for the StorageStatus key only.
     */
    private fun getStorageStatusSerializer(): StorageStatusSerializer {
        return storageStatusSerializer.value
    }

    /**
     * Called for the ConnectionType2 key.
     */
    private fun getTemporalIdSettingsSerializer(): TemporalIdSettingsSerializer {
        return temporalIdSettingsSerializer.value
    }

    /**
     * Called for the Status key.
     */
    private fun getTriggerSettingsSerializer(): TriggerSettingsSerializer {
        return triggerSettingsSerializer.value
    }

    /**
     * Called for the DataSettings key; DataInfoSettingsSerializer is reached through
     * ProfileSettings, not DataSettings.
     */
    private fun getAlarmSettingsSerializer(): AlarmSettingsSerializer {
        return alarmSettingsSerializer.value
    }

    /**
     * Called for the SettingsContract key.
     */
    private fun getMobilityIntervalSettingsSerializer(): MobilityIntervalSettingsSerializer {
        return mobilityIntervalSettingsSerializer.value
    }

    /**
     * Reads the field named wcdmaCellIdentity and is called for the WcdmaCellIdentity2 key, while
     * WcdmaCellInfo goes to the neighbour Wcdma identity serializer.
     */
    private fun getWcdmaCellIdentitySerializer(): WcdmaCellIdentitySerializer {
        return wcdmaCellIdentity.value
    }

    /**
     * Reads wcdmaCellSignalStrength and is called for the WcdmaSignalStrength3 key.
     */
    private fun getWcdmaCellSignalStrengthSerializer(): WcdmaCellSignalStrengthSerializer {
        return wcdmaCellSignalStrength.value
    }

    /**
     * Called for the WifiInfo2 key.
     */
    private fun getWifiDataSerializer(): WifiDataSerializer {
        return wifiDataSerializer.value
    }

    /**
     * Called for the WifiProviderSettings key only.
     */
    private fun getWifiProviderSettingsSerializer(): WifiProviderSettingsSerializer {
        return wifiProviderSettingsSerializer.value
    }

    /**
     * Called for the SignalQuality key.
     */
    private fun getCpuCoreSerializer(): CpuCoreSerializer {
        return cpuCoreSerializer.value
    }

    /**
     * Called for the CellSummary key; CpuCoreSerializer is reached through SignalQuality instead.
     */
    private fun getCpuStatusSerializer(): CpuStatusSerializer {
        return cpuStatusSerializer.value
    }

    /**
     * Expression-bodied unlike the other getters but behaves the same: called for the
     * SdkNotificationInfo key, it returns the lazy instance built on first request.
     */
    private fun getSdkNotificationSerializer(): SdkNotificationSerializer =
        sdkNotificationSerializer.value
}
