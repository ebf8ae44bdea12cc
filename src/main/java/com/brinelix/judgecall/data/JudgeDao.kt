/*
 * Declares the Room queries over two content tables: search_chunks, which holds searchable text
 * pieces, and document_nodes, a tree linked by parentId and ordered by sortOrder. Chunk reads come
 * as plain LIKE, section-prefix and full-text searches. The full-text searches join
 * search_chunks_fts back to search_chunks by id, so they return only chunks present in both
 * tables. Each full-text search has a ranked variant ordered by bm25 and an unranked variant
 * ordered by text fields, so a caller can pick whichever the open database supports. Reloading
 * uses the clear methods and then the insert methods, which replace any row with a matching key.
 */
package com.brinelix.judgecall.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification

@Dao
interface JudgeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<ChunkEntity>)

    @Query("DELETE FROM search_chunks")
    suspend fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNodes(items: List<DocumentNodeEntity>)

    @Query("DELETE FROM document_nodes")
    suspend fun clearNodes()

    /**
     * Returns at most 500 roots in sortOrder, where a root is a node with an empty parentId.
     */
    @Query("SELECT * FROM document_nodes WHERE parentId = '' ORDER BY sortOrder LIMIT 500")
    suspend fun rootNodes(): List<DocumentNodeEntity>

    @Query("SELECT * FROM document_nodes WHERE parentId = :parentId ORDER BY sortOrder LIMIT 500")
    suspend fun childNodes(parentId: String): List<DocumentNodeEntity>

    /**
     * Matches the section node itself and its direct children, because either sectionId or
     * parentId may equal the given id.
     */
    @Query("SELECT * FROM document_nodes WHERE docType = :docType AND (sectionId = :sectionId OR parentId = :sectionId) ORDER BY sortOrder LIMIT 500")
    suspend fun nodesBySection(sectionId: String, docType: String?): List<DocumentNodeEntity>

    /**
     * An exact id match wins: the expression id = :id is 1 for it and 0 for a rawSectionId match,
     * so sorting it descending puts the exact node first. Otherwise the rawSectionId match with
     * the lowest sortOrder is returned. For id "1.9", a node with that id beats one whose
     * rawSectionId is "1.9".
     */
    @Query("""
        SELECT * FROM document_nodes
        WHERE id = :id
           OR rawSectionId = :id
        ORDER BY id = :id DESC, sortOrder ASC
        LIMIT 1
    """)
    suspend fun nodeById(id: String): DocumentNodeEntity?

    @Query("SELECT * FROM document_nodes WHERE documentId = :documentId ORDER BY sortOrder LIMIT 500")
    suspend fun nodesForDocument(documentId: String): List<DocumentNodeEntity>

    @Query("SELECT * FROM search_chunks ORDER BY title, heading LIMIT 500")
    suspend fun all(): List<ChunkEntity>

    @Query("SELECT * FROM search_chunks WHERE id = :id LIMIT 1")
    suspend fun byId(id: String): ChunkEntity?

    @Query("SELECT * FROM search_chunks WHERE docType = :type OR docType = :type || '_document' ORDER BY title, heading LIMIT 500")
    suspend fun byType(type: String): List<ChunkEntity>

    /**
     * Runs a substring search on searchableText within one docType. When the phrase matches the
     * fixed prefix pattern (the prefix plus at least one more character), it also returns every
     * chunk of section 1.9.3 and every chunk from the fixed appendix file, even if their text
     * lacks the phrase. Any other phrase needs a plain substring hit. Those boosted chunks sort
     * first, then the rest by title and heading.
     */
    @Query("""
        SELECT * FROM search_chunks
        WHERE docType = :docType
          AND (
                :phrase LIKE '吊照_%' AND id IN (SELECT id FROM search_chunks WHERE sectionId = '1.9.3')
             OR :phrase LIKE '吊照_%' AND (searchableText LIKE '%' || :phrase || '%' OR sourceFile = '附录K：吊照判罚影响表格.md')
             OR :phrase NOT LIKE '吊照_%' AND searchableText LIKE '%' || :phrase || '%'
          )
        ORDER BY
          CASE WHEN sourceFile = '附录K：吊照判罚影响表格.md' OR sectionId = '1.9.3' THEN 0 ELSE 1 END,
          title,
          heading
        LIMIT :limit
    """)
    suspend fun searchExactPhrase(phrase: String, docType: String?, limit: Int = 500): List<ChunkEntity>

    // The FTS table is created by hand when the database opens, so Room cannot verify it.
    @SkipQueryVerification
    @Query("""
        SELECT c.* FROM search_chunks_fts
        JOIN search_chunks c ON c.id = search_chunks_fts.id
        WHERE search_chunks_fts MATCH :ftsQuery AND c.docType = :docType
        ORDER BY
          CASE WHEN c.sourceFile = '附录K：吊照判罚影响表格.md' OR c.sectionId = '1.9.3' THEN 0 ELSE 1 END,
          bm25(search_chunks_fts)
        LIMIT :limit
    """)
    /**
     * Applies the same boost for the appendix file and section 1.9.3 as the substring search, then
     * sorts by bm25 ascending, since SQLite gives lower values to better matches. ftsQuery must be
     * valid MATCH syntax. Unlike byType, only the exact docType matches.
     */
    suspend fun searchRanked(
        ftsQuery: String,
        docType: String?,
        limit: Int = 300
    ): List<ChunkEntity>

    @SkipQueryVerification
    @Query("""
        SELECT c.* FROM search_chunks_fts
        JOIN search_chunks c ON c.id = search_chunks_fts.id
        WHERE search_chunks_fts MATCH :ftsQuery AND c.docType = :docType
        ORDER BY c.title, c.heading
        LIMIT :limit
    """)
    /**
     * Needs no bm25, so it works on either FTS engine. Results come in title and heading order,
     * with no relevance or boost ordering.
     */
    suspend fun searchUnranked(
        ftsQuery: String,
        docType: String?,
        limit: Int = 300
    ): List<ChunkEntity>

    /**
     * Matches one section and its descendants through a LIKE pattern built by the caller. For
     * example, sectionId "1.9" with prefix "1.9.%" returns 1.9, 1.9.3 and so on. docType also
     * accepts the variant with the _document suffix.
     */
    @Query("""
        SELECT * FROM search_chunks
        WHERE (sectionId = :sectionId OR sectionId LIKE :sectionPrefix)
          AND (docType = :docType OR docType = :docType || '_document')
        ORDER BY title, heading
        LIMIT :limit
    """)
    suspend fun searchSection(sectionId: String, sectionPrefix: String, docType: String?, limit: Int = 300): List<ChunkEntity>

    /**
     * Searches every docType that starts with glossary, so it takes no docType argument.
     */
    @SkipQueryVerification
    @Query("""
        SELECT c.* FROM search_chunks_fts
        JOIN search_chunks c ON c.id = search_chunks_fts.id
        WHERE search_chunks_fts MATCH :ftsQuery AND c.docType LIKE 'glossary%'
        ORDER BY bm25(search_chunks_fts)
        LIMIT :limit
    """)
    suspend fun searchGlossaryRanked(ftsQuery: String, limit: Int = 300): List<ChunkEntity>

    @SkipQueryVerification
    @Query("""
        SELECT c.* FROM search_chunks_fts
        JOIN search_chunks c ON c.id = search_chunks_fts.id
        WHERE search_chunks_fts MATCH :ftsQuery AND c.docType LIKE 'glossary%'
        ORDER BY c.content
        LIMIT :limit
    """)
    suspend fun searchGlossaryUnranked(ftsQuery: String, limit: Int = 300): List<ChunkEntity>

    /**
     * Returns one row per docType with its chunk count, largest first.
     */
    @Query("SELECT docType AS type, COUNT(*) AS count FROM search_chunks GROUP BY docType ORDER BY count DESC")
    suspend fun counts(): List<TypeCount>
}
