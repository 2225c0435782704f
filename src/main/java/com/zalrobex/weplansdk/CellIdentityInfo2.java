package com.zalrobex.weplansdk;

/**
 * One network registration entry of a service state (domain, transport, radio technology,
 * roaming, the registered cell's identity), as CellRegistration reads it from its Parcel.
 */
public interface CellIdentityInfo2 {

    CellDomain getCellDomain();

    NetworkType2 getConnectionType();

    RadioTechnology getRadioTechnology();

    RoamingType getRoamingType();

    boolean isRoaming();

    CellIdentity4 getCellIdentity();

    RestrictionState getNrState();

    SettingsFlags getSettingsFlags();

    /**
     * True when the registration state is home or roaming (registered to a network).
     */
    boolean isEnabled();

    /**
     * The same values under the names CellSnapshot3 (the Android P registration entry) gives
     * them.
     */
    default SettingsFlags getCellSignal() {
        return getSettingsFlags();
    }

    default NetworkType2 getNetworkType() {
        return getConnectionType();
    }

    default CellDomain getCellType() {
        return getCellDomain();
    }

    default RadioTechnology getDataState() {
        return getRadioTechnology();
    }

    default boolean isNrAvailable() {
        return isRoaming();
    }
}
