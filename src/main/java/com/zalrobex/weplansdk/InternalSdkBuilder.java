package com.zalrobex.weplansdk;

import androidx.annotation.Keep;

/**
 * The builder step that ClientSecretBuilder implements, offered to the host as SdkBuilder.
 */
@Keep
public interface InternalSdkBuilder extends SdkBuilder {
}
