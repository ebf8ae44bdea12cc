/*
 * Handles the app's navigation with a hand-kept back stack of AppScreen entries and draws
 * whichever entry is on top. Bottom-bar tabs and links inside screens push entries, while the back
 * arrow and system back pop them, never the last one. Each route string maps to one screen
 * composable in a single when, so any route pushed anywhere needs a case there. The home screen
 * shows content status and update controls from AppState, and it asks the view model to search or
 * load a library root before navigating.
 */
package com.brinelix.judgecall.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brinelix.judgecall.AppState
import com.brinelix.judgecall.BuildConfig
import com.brinelix.judgecall.MainViewModel
import com.brinelix.judgecall.R

/**
 * One entry of the app's back stack: a route and, for the reader and records screens, the node or
 * record id with the node to scroll to and highlight.
 */
data class AppScreen(val route: String, val id: String? = null, val scrollTo: String? = null, val highlight: String? = null)

/**
 * These routes must match cases of the when in JudgeCallApp. A tab is drawn as selected only while
 * its route is on top of the stack.
 */
private val bottomDestinations = listOf(
    BottomDestination("home", "Home", Icons.Filled.Home),
    BottomDestination("search", "Search", Icons.Filled.Search),
    BottomDestination("library", "Library", Icons.Filled.MenuBook),
    BottomDestination("about", "About", Icons.Filled.Info),
)

@Composable
fun JudgeCallApp(vm: MainViewModel) {
    val state by vm.state.collectAsState()
    /**
     * The stack starts with home, and no code here pops that entry, so last() always has a screen
     * to return.
     */
    val stack = remember { mutableStateListOf(AppScreen("home")) }
    val screen = stack.last()
    val navigate: (AppScreen) -> Unit = { stack.add(it) }
    /**
     * With one entry left this does nothing, which keeps home as the root.
     */
    val back: () -> Unit = { if (stack.size > 1) stack.removeAt(stack.lastIndex) }
    /**
     * Enabled only above the root, so on home the system back falls through to the default handler
     * instead of being swallowed.
     */
    BackHandler(enabled = stack.size > 1, onBack = back)
    Scaffold(bottomBar = {
        NavigationBar {
            bottomDestinations.forEach { destination ->
                NavigationBarItem(
                    selected = screen.route == destination.route,
                    onClick = { if (screen.route != destination.route) navigate(AppScreen(destination.route)) },
                    icon = { Icon(destination.icon, contentDescription = null) },
                    label = { Text(destination.label) },
                )
            }
        }
    }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding).consumeWindowInsets(padding)) {
            // A route with no case here draws an empty box. The record route passes an empty id
            // when the entry has none.
            when (screen.route) {
                "home" -> HomeScreen(state, vm, navigate)
                "about" -> AboutScreen()
                "search" -> SearchScreen(state, vm, navigate)
                "library" -> LibraryScreen(state, vm, navigate)
                "reader" -> ReaderScreen(screen, navigate, back)
                "releaseNotes" -> DocumentListScreen("ReleaseNote", state, vm, navigate, back)
                "errata" -> DocumentListScreen("ErrataBulletin", state, vm, navigate, back)
                "records" -> RecordListScreen(navigate, back)
                "record" -> RecordDetailScreen(screen.id.orEmpty(), navigate, back)
                "recordEdit" -> RecordEditScreen(screen.id, navigate, back)
                "timer" -> TimerScreen(back)
                "tracker" -> TrackerScreen(back)
            }
        }
    }
}

@Composable
private fun HomeScreen(state: AppState, vm: MainViewModel, navigate: (AppScreen) -> Unit) {
    // Until the view model reports ready, only a centred spinner is drawn and no list is built.
    if (!state.ready) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val status = state.contentStatus
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(R.drawable.brand_logo), contentDescription = null, modifier = Modifier.size(48.dp).padding(end = 8.dp))
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
            }
        }
        // A non-null error adds one item in the error colour above the status card.
        state.error?.let { error -> item { Text(error, color = MaterialTheme.colorScheme.error) } }
        item {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    val stats = state.stats
                    Text("CR ${stats.cr} · TRP ${stats.trp} · PPG ${stats.ppg}", fontWeight = FontWeight.Bold)
                    Text("Release notes ${stats.releaseNotes} · Errata ${stats.errataBulletins}")
                    // The version line appears only once installed content has a version. The
                    // update button stays disabled while an update is busy.
                    if (status.version.isNotBlank()) Text("Content ${status.version}, published ${status.publishedAt}")
                    Button(onClick = vm::updateContent, enabled = !status.busy) { Text("Check for updates") }
                    // The bar is shown only while progress is non-null and draws it as a fraction,
                    // from 0f empty to 1f full.
                    status.progress?.let { LinearProgressIndicator(progress = { it }, modifier = Modifier.fillMaxWidth()) }
                    // The message takes the error colour when status.error is set and the normal
                    // text colour otherwise.
                    if (status.message.isNotBlank()) {
                        Text(status.message, color = if (status.error) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
        }
        listOf(
            "Search rules" to AppScreen("search"),
            "Library" to AppScreen("library"),
            "Release notes" to AppScreen("releaseNotes"),
            "Errata" to AppScreen("errata"),
            "Judge call records" to AppScreen("records"),
            "Judge call timer" to AppScreen("timer"),
            "Life tracker" to AppScreen("tracker"),
        ).forEach { (label, target) ->
            item { ListItem(headlineContent = { Text(label) }, trailingContent = JudgeCallAppComposableSingletons.chevronRightIcon, modifier = Modifier.clickable { navigate(target) }) }
        }
        item(content = JudgeCallAppComposableSingletons.disclaimer)
        item(content = JudgeCallAppComposableSingletons.quickReferenceTitle)
        // Tapping a root loads it on the view model first and then pushes the library route.
        items(state.libraryRoots, key = { it.id }) { root ->
            ListItem(
                headlineContent = { Text(root.title) },
                leadingContent = JudgeCallAppComposableSingletons.articleIcon,
                modifier = Modifier.clickable { vm.loadLibrary(root.id); navigate(AppScreen("library")) },
            )
        }
        // The heading is shown only when there are recent queries. Tapping a query reruns it
        // through the view model before pushing the search route.
        if (state.recent.isNotEmpty()) item(content = JudgeCallAppComposableSingletons.recentSearchesTitle)
        items(state.recent) { query ->
            ListItem(headlineContent = { Text(query) }, leadingContent = JudgeCallAppComposableSingletons.searchIcon, modifier = Modifier.clickable { vm.search(query); navigate(AppScreen("search")) })
        }
    }
}

@Composable
private fun AboutScreen() {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Image(painterResource(R.drawable.about_judgecall_logo), contentDescription = null, modifier = Modifier.size(96.dp))
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
        Text("Version ${BuildConfig.VERSION_NAME}")
        Row(content = JudgeCallAppComposableSingletons.authorName)
        Image(painterResource(R.drawable.ibis_logo), contentDescription = null, modifier = Modifier.size(96.dp, 48.dp))
        // Passing false asks Disclaimer for the full text, including the second paragraph.
        Disclaimer(false)
    }
}

/**
 * The unofficial-tool notice: one sentence when compact (Home), the whole text otherwise (About).
 */
@Composable
fun Disclaimer(compact: Boolean) {
    // Both modes show the heading and the first sentence; compact mode only drops the second
    // paragraph.
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Disclaimer", fontWeight = FontWeight.Bold)
        Text("This is an unofficial reference tool for judges. The official documents and the head judge's ruling always take precedence.", style = MaterialTheme.typography.bodySmall)
        if (!compact) {
            Text("Texts may be summarised, out of date or incomplete. Check for content updates before an event, and confirm any ruling against the current official documents.", style = MaterialTheme.typography.bodySmall)
        }
    }
}
