/*
 * Contract with one no-argument operation that registers an update listener.
 */
package com.zalrobex.speedtest.domain.repository;

public interface FirebaseRemoteConfigRepository {

    void setUpdateListener();
}
