/*
 * Takes Robolectric's clipboard from the application context, invokes CopyUserIdUseCase with an
 * id, and checks that the clip's first item holds that id after the prefix "ID: ".
 */
package com.zalrobex.speedtest.domain.usecase

import android.content.ClipboardManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CopyUserIdUseCaseTest {
    @Test
    fun copiesTheUserIdWithItsPrefix() {
        val clipboard = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(ClipboardManager::class.java)
        CopyUserIdUseCase(clipboard)("0123-abcd")
        assertEquals("ID: 0123-abcd", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
