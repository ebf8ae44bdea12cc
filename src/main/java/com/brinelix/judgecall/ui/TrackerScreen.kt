/*
 * Tracks two players' life totals and rolls a six-sided die. The selected TrackerMode supplies the
 * starting life, and choosing any segment, even the one already selected, resets both totals to
 * that mode's value. Plus and minus buttons change one player's entry in a two-item state list.
 * The die face rotates through the rotation Animatable, which both the graphicsLayer and spinDie
 * use. A roll blanks the face, waits for the spin to finish and then shows a number from 1 to 6.
 */
package com.brinelix.judgecall.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Life tracker for two players, with a die to roll. The screen stays on while it is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackerScreen(onBack: () -> Unit) {
    TrackerKeepScreenOn()
    var mode by remember { mutableStateOf(TrackerMode.CC) }
    // Remembered without a key, so changing mode does not rebuild the list; the segment click
    // writes both entries instead. Index 0 is Player 1 and index 1 is Player 2.
    val life = remember { mutableStateListOf(mode.initialLife, mode.initialLife) }
    var rolled by remember { mutableStateOf<Int?>(null) }
    // One Animatable serves every roll; spinDie snaps it back to 0 each time, so the value stays
    // within 0 to 720.
    val rotation = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("Life tracker") },
            navigationIcon = { IconButton(onClick = onBack, content = HomeToolsSingletons.backIcon) },
        )
    }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                // The entries' declaration order sets each segment's position and outer corners.
                // CC gets ccText and any other entry gets saText.
                TrackerMode.entries.forEachIndexed { index, entry ->
                    SegmentedButton(
                        selected = mode == entry,
                        onClick = { mode = entry; life[0] = entry.initialLife; life[1] = entry.initialLife },
                        shape = SegmentedButtonDefaults.itemShape(index, TrackerMode.entries.size),
                        label = if (entry == TrackerMode.CC) HomeToolsSingletons.ccText else HomeToolsSingletons.saText,
                    )
                }
            }
            // One row per list index, so exactly two rows. Names are 1-based: index 0 is labelled
            // "Player 1".
            life.indices.forEach { player ->
                val name = "Player ${player + 1}"
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // No bound is applied in either direction, so totals can go below zero.
                    IconButton(onClick = { life[player]-- }) { Icon(Icons.Default.Remove, "$name minus") }
                    // Merging descendants makes the name and the total read as one accessibility
                    // node.
                    Column(Modifier.weight(1f).semantics(mergeDescendants = true) {}, horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(name)
                        Text("${life[player]}", style = MaterialTheme.typography.displayMedium)
                    }
                    IconButton(onClick = { life[player]++ }) { Icon(Icons.Default.Add, "$name plus") }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // rotation.value is read inside the graphicsLayer block, so each animation frame
                // updates only the layer and does not recompose the row.
                Box(
                    Modifier.size(64.dp)
                        .graphicsLayer { rotationZ = rotation.value }
                        .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
                        .semantics(mergeDescendants = true) { contentDescription = "Die" },
                    contentAlignment = Alignment.Center,
                ) {
                    // An empty face while rolled is null, which covers both before the first roll
                    // and during a spin.
                    Text(rolled?.toString() ?: "", style = MaterialTheme.typography.headlineMedium)
                }
                // Each click launches a new coroutine. A second click mid-spin makes the
                // Animatable cancel the running animation, so the earlier coroutine ends at
                // spinDie and never sets rolled; only the latest roll shows a number.
                Button(onClick = {
                    scope.launch {
                        rolled = null
                        spinDie(rotation)
                        // The upper bound is exclusive, so the result is 1 to 6.
                        rolled = Random.nextInt(1, 7)
                    }
                }) { Text("Roll die") }
            }
        }
    }
}
