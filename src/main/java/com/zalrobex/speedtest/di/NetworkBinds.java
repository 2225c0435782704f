/*
 * Abstract method mapping NetworkRepositoryImpl to the NetworkRepository interface it returns; no
 * body is given here.
 */
package com.zalrobex.speedtest.di;

import com.zalrobex.speedtest.data.implementation.NetworkRepositoryImpl;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;

public abstract class NetworkBinds {

    public abstract NetworkRepository bindTestNetworkRepository(NetworkRepositoryImpl implementation);

}
