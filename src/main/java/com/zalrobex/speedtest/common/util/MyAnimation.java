package com.zalrobex.speedtest.common.util;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.ui.unit.IntSize;

public final class MyAnimation {
    public static final int $stable = 8;
    public static final MyAnimation INSTANCE = new MyAnimation();
    private static final FiniteAnimationSpec<Float> filtersAnimationFloat;
    private static final FiniteAnimationSpec<IntSize> filtersAnimationIntSize;

    static {
        filtersAnimationFloat = AnimationSpecKt.tween(300, 0, EasingKt.getFastOutSlowInEasing());
        filtersAnimationIntSize = AnimationSpecKt.tween(300, 0, EasingKt.getFastOutSlowInEasing());
    }

    private MyAnimation() {
    }

    public final FiniteAnimationSpec<Float> getFiltersAnimationFloat() {
        return filtersAnimationFloat;
    }

    public final FiniteAnimationSpec<IntSize> getFiltersAnimationIntSize() {
        return filtersAnimationIntSize;
    }
}
