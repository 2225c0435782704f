/*
 * Declares two abstract methods, each taking a Firebase repository implementation and returning
 * its matching domain interface. The analytics implementation pairs with
 * FirebaseAnalyticsRepository, and the remote config implementation pairs with
 * FirebaseRemoteConfigRepository. Neither method has a body here.
 */
package com.zalrobex.speedtest.di;

import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl;
import com.zalrobex.speedtest.data.implementation.FirebaseRemoteConfigRepositoryImpl;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.FirebaseRemoteConfigRepository;

public abstract class FirebaseBinds {

    public abstract FirebaseAnalyticsRepository binFirebaseAnalyticsRepository(FirebaseAnalyticsRepositoryImpl implementation);

    public abstract FirebaseRemoteConfigRepository binFirebaseRemoteConfigRepository(FirebaseRemoteConfigRepositoryImpl implementation);

}
