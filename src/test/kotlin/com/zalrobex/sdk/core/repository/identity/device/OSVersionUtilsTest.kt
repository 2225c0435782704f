/*
 * Tests the OSVersionUtils API-level checks against Build.VERSION.SDK_INT. Each test overwrites
 * that field through reflection, and the @After hook restores the value captured when the test
 * instance was built. checksAt sets a level and collects all fifteen checks in release order, so a
 * whole row of results can be compared at once.
 */
package com.zalrobex.sdk.core.repository.identity.device

import android.os.Build
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class OSVersionUtilsTest {

    /**
     * Captured before any test changes it. JUnit builds a new instance for each test, so every
     * test restores the original value.
     */
    private val sdkInt = Build.VERSION.SDK_INT

    @After
    fun restoreSdkInt() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdkInt)
    }

    /**
     * The order of this list must match levels in eachCheckTurnsTrueAtItsApiLevel, position by
     * position.
     */
    private fun checksAt(apiLevel: Int): List<Boolean> {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", apiLevel)
        return with(OSVersionUtils) {
            listOf(
                isGreaterOrEqualThanJellyBean(), isGreaterOrEqualThanJellyBeanMR1(), isGreaterOrEqualThanJellyBeanMR2(),
                isGreaterOrEqualThanKitkat(), isGreaterOrEqualThanLollipop(), isGreaterOrEqualThanLollipopMR1(),
                isGreaterOrEqualThanMarshmallow(), isGreaterOrEqualThanNougat(), isGreaterOrEqualThanOreo(),
                isGreaterOrEqualThanPie(), isGreaterOrEqualThanQ(), isGreaterOrEqualThanR(),
                isGreaterOrEqualThanS(), isGreaterOrEqualThanT(), isGreaterOrEqualThanU()
            )
        }
    }

    /**
     * Each check turns true exactly at its release's API level (16, 17, 18, 19, 21, 22, 23, 24,
     * 26, 28, 29, 30, 31, 33, 34) and stays true above it.
     */
    @Test
    fun eachCheckTurnsTrueAtItsApiLevel() {
        val levels = listOf(16, 17, 18, 19, 21, 22, 23, 24, 26, 28, 29, 30, 31, 33, 34)
        // Level 15 is below every threshold and 35 is above all of them, so both the all-false and
        // all-true ends are covered. At 27, for example, the first nine checks are true.
        for (apiLevel in 15..35) {
            assertEquals("API $apiLevel", levels.map { apiLevel >= it }, checksAt(apiLevel))
        }
    }

    @Test
    fun checksReadTheLevelOnEveryCall() {
        // Pie's threshold is 28. Setting 27 and then 28 on the same object shows that the result
        // is not cached between calls.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 27)
        assertEquals(false, OSVersionUtils.isGreaterOrEqualThanPie())
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        assertEquals(true, OSVersionUtils.isGreaterOrEqualThanPie())
    }
}
