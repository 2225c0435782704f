package com.zalrobex.sdk.stats.domain.converter;

/**
 * Turns raw data whose class implements getFromClazz into a stat.
 */
public interface ModelStatConverter<FROM, TO> {
    Class<?> getFromClazz();
    TO parse(FROM from);
}
