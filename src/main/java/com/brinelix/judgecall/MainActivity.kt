/*
 * The single activity hosts the Compose UI, wrapping JudgeCallApp in the app theme. It hands
 * JudgeCallApp a view model obtained through viewModels(), which is retained across configuration
 * changes.
 */
package com.brinelix.judgecall

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.brinelix.judgecall.ui.JudgeCallApp
import com.brinelix.judgecall.ui.JudgeCallTheme

class MainActivity : ComponentActivity() {

    private val vm: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before setContent, so the composed UI is laid out behind the
        // system bars from the first frame.
        enableEdgeToEdge()
        setContent {
            JudgeCallTheme {
                JudgeCallApp(vm)
            }
        }
    }
}
