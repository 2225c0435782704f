/*
 * Starts the app with its terms accepted, finds the drawer's Contact entry in the window's Compose
 * semantics trees, and invokes its click action directly. Under Robolectric's default package
 * manager, the started mail intent is captured and checked. With checkActivities(true), no
 * activity resolves the intent and the app's error toast is expected. roots gathers each Compose
 * root view under the decor view. find searches a semantics tree for the label and climbs to the
 * nearest ancestor that can be clicked.
 */
package com.zalrobex.speedtest.ui.navigation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.SpeedTestApplication
import com.zalrobex.speedtest.start.StandIns
import com.zalrobex.speedtest.start.Start
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's drawer entry Contact opens a mail to support, or says that no mail app is installed. */
@RunWith(RobolectricTestRunner::class)
class ContactTest {
    companion object {
        // the app's start builds the SDK's clients: they point at the stand-ins
        @BeforeClass @JvmStatic fun standIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    private val app = ApplicationProvider.getApplicationContext<SpeedTestApplication>()
    private val analytics = FirebaseAnalytics.getInstance(app)

    /** Starts the app past its terms and clicks the drawer's Contact entry. */
    private fun clickContact(): Activity {
        // Written before launch, so that launch opens past the welcome screen.
        runBlocking { app.preferencesRepository.setTermsAccepted(true) }
        val activity = Start.launch(app).get()
        val label = app.getString(R.string.contact_nav_label)
        // Searches each Compose root under the decor view in child order and keeps the first
        // match.
        val entry = roots(activity.window.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.unmergedRootSemanticsNode, label) }
        // On failure, the message lists the texts on screen, showing what was displayed instead of
        // the entry.
        assertTrue(Start.screenTexts(activity).toString(), entry != null)
        // Calls the node's OnClick action directly, without touch input. The action lambda is
        // nullable in the semantics API, hence !!.
        entry!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Drains the main looper, so the click's effects (the started intent, the toast, the
        // tracking event) happen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun roots(view: View): List<ViewRootForTest> = when {
        // A Compose root is returned as it is, and its own children are not searched further.
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The clickable node that holds the text. */
    private fun find(node: SemanticsNode, text: String): SemanticsNode? {
        // The label can sit on a node that has no click action, so a match on an exact Text entry
        // starts a climb toward a clickable ancestor.
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
            var clickable: SemanticsNode? = node
            // Climbs parents until one carries OnClick. It yields null if the root is passed,
            // which makes clickContact's assertion fail.
            while (clickable != null && clickable.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent
            return clickable
        }
        // Depth-first search that returns the first match in child order.
        return node.children.firstNotNullOfOrNull { find(it, text) }
    }

    @Test
    fun contactOpensAMailToSupport() {
        val before = analytics.loggedEvents.size

        val activity = clickContact()

        // nextStartedActivity takes the first intent the activity started since the last call.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The data holds only the mailto scheme; the recipient goes in EXTRA_EMAIL.
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // reported for screen tracking like every drawer entry
        val tracked = analytics.loggedEvents.drop(before).filter { it.name == "screen_tracking" }
        // item_id must equal NavItem.Contact's route, not its label.
        assertTrue(tracked.toString(), tracked.any { it.params.getString("item_id") == NavItem.Contact.route })
    }

    @Test
    fun withoutAMailAppAToastSaysSo() {
        // With this on, Robolectric fails startActivity for any intent that no installed activity
        // resolves, which is the no-mail-app case.
        shadowOf(app).checkActivities(true)

        clickContact()

        // Reads Robolectric's record of the most recently shown toast.
        assertEquals(app.getString(R.string.contact_error), ShadowToast.getTextOfLatestToast())
    }
}
