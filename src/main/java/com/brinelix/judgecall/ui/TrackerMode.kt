/*
 * The two tracker modes and the starting life each uses: 40 for CC, 20 for SA.
 */
package com.brinelix.judgecall.ui

enum class TrackerMode(val initialLife: Int) { CC(40), SA(20) }
