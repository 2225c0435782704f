package com.zalrobex.utils.location.domain.model;

import java.util.List;

/**
 * One delivery of location updates, with the settings it was requested with.
 */
public interface WeplanLocationResultReadable {

    WeplanLocationSettings getSettings();

    WeplanLocation getLastLocation();

    List<WeplanLocation> getLocationList();
}
