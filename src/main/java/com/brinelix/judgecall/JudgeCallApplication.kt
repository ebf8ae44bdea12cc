/*
 * Creates the app-wide data objects lazily on first access and wires them together: the repository
 * gets the content store, and the record repository gets the database and the repository, so first
 * touching recordRepository creates all three.
 */
package com.brinelix.judgecall

import android.app.Application
import com.brinelix.judgecall.data.ContentStore
import com.brinelix.judgecall.data.JudgeCallRecordRepository
import com.brinelix.judgecall.data.JudgeDatabase
import com.brinelix.judgecall.data.JudgeRepository

class JudgeCallApplication : Application() {
    val contentStore: ContentStore by lazy { ContentStore(this) }
    val repository: JudgeRepository by lazy { JudgeRepository(this, contentStore) }
    val recordRepository: JudgeCallRecordRepository by lazy {
        JudgeCallRecordRepository(
            this,
            JudgeDatabase.get(this),
            repository
        )
    }
}
