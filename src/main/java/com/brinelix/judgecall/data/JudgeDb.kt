package com.brinelix.judgecall.data

/**
 * Table names shared by the entity and DAO annotations; they match the generated Room code.
 */
object JudgeDb {
    const val DOCUMENT_NODES_TABLE = "document_nodes"
    const val RECORDS_TABLE = "judge_call_records"
}
