/*
 * Builds the app's modal side drawer and the rows inside it. NavigationDrawer creates one
 * NavHostController and one DrawerState and passes both to every MyNavDrawerItem row and to
 * NavDrawerGraph, so the rows and the screens act on the same back stack and the same drawer.
 * Tapping a row closes the drawer and reports the item's route through onDestinationChanged. It
 * then either navigates or, for the contact entry, starts a mail app. The drawer opens only
 * through the onOpenNavDrawer callback given to the graph.
 */
package com.zalrobex.speedtest.ui.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.util.navigateAndPopUpToHome
import com.zalrobex.speedtest.data.data.NavDrawerItems
import com.zalrobex.speedtest.ui.navigation.graph.NavDrawerGraph
import kotlinx.coroutines.launch

/**
 * Draws one tappable drawer row for navItem. The item must carry both an icon and a label, because
 * both are unwrapped with !! below.
 */
@Composable
fun MyNavDrawerItem(
    navItem: NavItem,
    drawerState: DrawerState,
    navController: NavHostController,
    onDestinationChanged: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val icon = navItem.icon
    val label = navItem.label
    // A row counts as selected when the route of the controller's current destination equals the
    // item's route. A null current destination means no row is selected.
    val selected = navController.currentDestination?.route == navItem.route

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 0.dp, vertical = 4.dp)
            .clickable(role = Role.Button) {
                // Click lambdas cannot suspend, so the suspending close() runs in a coroutine from
                // the composition-bound scope.
                scope.launch {
                    // close() suspends until the drawer has closed, so the callback and the
                    // navigation or mail intent below run only after that.
                    drawerState.close()
                    // This is reported for every item, the contact entry included, before any
                    // navigation or intent.
                    onDestinationChanged(navItem.route)
                    // The contact entry opens the mail app instead of navigating
                    if (navItem is NavItem.Contact) {
                        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps.
                        // The recipient goes in EXTRA_EMAIL as an array.
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:")
                            putExtra(
                                Intent.EXTRA_EMAIL, arrayOf("support@mail.example")
                            )
                        }
                        // If no installed app handles the intent, startActivity throws
                        // ActivityNotFoundException, and a short toast with the contact_error text
                        // is shown instead.
                        try {
                            ContextCompat.startActivity(context, intent, null)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(
                                context, context.getString(R.string.contact_error), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Every other item moves the shared controller to its own route.
                        navController.navigateAndPopUpToHome(navItem.route)
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, so the label text beside it carries the meaning for
        // accessibility services.
        Icon(imageVector = icon!!, contentDescription = null)
        Spacer(modifier = Modifier.width(16.dp))
        // Selected rows use titleMedium and all others use bodyLarge. This text style is the only
        // visual mark of selection.
        Text(
            stringResource(id = label!!),
            style = if (selected) MaterialTheme.typography.titleMedium
            else MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Hosts the drawer around NavDrawerGraph and passes onDestinationChanged through to both the rows
 * and the graph.
 */
@Composable
fun NavigationDrawer(
    onDestinationChanged: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The controller is created here, not inside the graph, so the drawer rows and the graph
    // screens share one back stack.
    val navController = rememberNavController()
    // The drawer starts closed. This one state decides both whether the drawer shows and whether
    // swipe gestures are enabled.
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    com.zalrobex.speedtest.ui.theme.MyAppTheme {
        // Swipe gestures are on only while the drawer is open. A swipe can close it, but opening
        // goes through onOpenNavDrawer.
        ModalNavigationDrawer(
            drawerContent = {
                ModalDrawerSheet(
                    drawerContainerColor = MaterialTheme.colorScheme.surface,
                    drawerContentColor = MaterialTheme.colorScheme.onSurface
                ) {
                    Column(
                        modifier = Modifier.padding(32.dp),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.app_logo),
                            contentDescription = null,
                            modifier = Modifier.size(60.dp),
                        )
                        Spacer(Modifier.height(40.dp))
                        Text(
                            stringResource(id = R.string.drawer_stats),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Items are drawn in list order, with the stats group first and the about
                        // group below its own heading.
                        NavDrawerItems.stats.forEach { navItem ->
                            MyNavDrawerItem(navItem, drawerState, navController, onDestinationChanged)
                        }
                        Spacer(modifier = Modifier.height(40.dp))
                        Text(
                            stringResource(id = R.string.about),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        NavDrawerItems.about.forEach { navItem ->
                            MyNavDrawerItem(navItem, drawerState, navController, onDestinationChanged)
                        }
                    }
                }
            },
            drawerState = drawerState,
            gesturesEnabled = drawerState.isOpen
        ) {
            // Screens ask for the drawer through onOpenNavDrawer. Because open() suspends, it is
            // launched in this composable's scope.
            NavDrawerGraph(
                navController = navController,
                onOpenNavDrawer = { scope.launch { drawerState.open() } },
                onDestinationChanged = onDestinationChanged
            )
        }
    }
}
