#!/usr/bin/env python3
"""Rebuilds the rules content packages from content/corpus.json (CorpusBundle documentNodes).

Release 1 becomes the bundled package (src/main/assets/content-bundled.zip and its manifest);
release 2, the same corpus with content/update-2.json merged over it by node id, becomes the
package the update stub serves (stubs/update/). Run: python3 content/build.py
"""
import hashlib, json, os, re, sqlite3, struct, tempfile, zipfile, zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
URL = "https://download.content-updates.example/rules-data/stable/"
FORMAT, METADATA = "judgecall-rules", "content-metadata.json"
# Copied from ContentDatabase_Impl.createAllTables, so Room opens the file as its own.
SCHEMA = """
CREATE TABLE IF NOT EXISTS `search_chunks` (`id` TEXT NOT NULL, `docType` TEXT NOT NULL, `title` TEXT NOT NULL, `setCode` TEXT NOT NULL, `version` TEXT NOT NULL, `sourceFile` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `heading` TEXT NOT NULL, `content` TEXT NOT NULL, `officialUrl` TEXT NOT NULL, `contentFormat` TEXT NOT NULL, `plainTextContent` TEXT NOT NULL, `searchableText` TEXT NOT NULL, `nodeId` TEXT NOT NULL, `parentSectionId` TEXT NOT NULL, `sectionNodeId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapterNodeId` TEXT NOT NULL, `pathText` TEXT NOT NULL, `displayTargetNodeId` TEXT NOT NULL, `rawSectionId` TEXT NOT NULL, PRIMARY KEY(`id`));
CREATE INDEX IF NOT EXISTS `index_search_chunks_docType_sectionId` ON `search_chunks` (`docType`, `sectionId`);
CREATE INDEX IF NOT EXISTS `index_search_chunks_nodeId` ON `search_chunks` (`nodeId`);
CREATE TABLE IF NOT EXISTS `document_nodes` (`id` TEXT NOT NULL, `docType` TEXT NOT NULL, `documentId` TEXT NOT NULL, `title` TEXT NOT NULL, `sectionId` TEXT NOT NULL, `level` INTEGER NOT NULL, `parentId` TEXT NOT NULL, `ancestorIds` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL, `heading` TEXT NOT NULL, `content` TEXT NOT NULL, `plainTextContent` TEXT NOT NULL, `contentFormat` TEXT NOT NULL, `sourceFile` TEXT NOT NULL, `version` TEXT NOT NULL, `officialUrl` TEXT NOT NULL, `rawSectionId` TEXT NOT NULL, PRIMARY KEY(`id`));
CREATE INDEX IF NOT EXISTS `index_document_nodes_parentId_sortOrder` ON `document_nodes` (`parentId`, `sortOrder`);
CREATE INDEX IF NOT EXISTS `index_document_nodes_docType_sectionId` ON `document_nodes` (`docType`, `sectionId`);
CREATE INDEX IF NOT EXISTS `index_document_nodes_documentId_sortOrder` ON `document_nodes` (`documentId`, `sortOrder`);
CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT);
INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a5159538dd147620896fdf2ba0b705b');
CREATE VIRTUAL TABLE search_chunks_fts USING fts4(id,title,heading,sectionId,content,notindexed=id,tokenize=unicode61);
PRAGMA user_version = 1;
"""
NODE_COLUMNS = ["id", "docType", "documentId", "title", "sectionId", "level", "parentId", "ancestorIds", "sortOrder", "heading", "content", "plainTextContent", "contentFormat", "sourceFile", "version", "officialUrl", "rawSectionId"]
CHUNK_COLUMNS = ["id", "docType", "title", "setCode", "version", "sourceFile", "sectionId", "heading", "content", "officialUrl", "contentFormat", "plainTextContent", "searchableText", "nodeId", "parentSectionId", "sectionNodeId", "chapterId", "chapterNodeId", "pathText", "displayTargetNodeId", "rawSectionId"]
RELEASES = [
    dict(sequence=1, version="2026.1", published="2026-01-15T00:00:00Z", summary="Sample rules content.", out="src/main/assets", zip="content-bundled.zip", manifest="content-bundled-manifest.json"),
    dict(sequence=2, version="2026.2", published="2026-03-01T00:00:00Z", summary="Starting health, round length and a new release note.", out="stubs/update", zip="content-2.zip", manifest="manifest.json", overlay="update-2.json"),
]


def plain_text(content, fmt):
    """The readable text of a node, as snippets and full-text search see it."""
    if fmt in ("table", "richtext"):
        parts = []
        for block in json.loads(content)["blocks"]:
            parts += [block.get("caption", ""), block.get("text", ""), " | ".join(block.get("columns", []))]
            parts += [" | ".join(row) for row in block.get("rows", [])]
        return "\n".join(p for p in parts if p)
    if fmt == "markdown":
        content = re.sub(r"!\[([^]]*)]\([^)]*\)", r"\1", content)
        content = re.sub(r"\[([^]]+)]\([^)]*\)", r"\1", content)
        return re.sub(r"^#+\s*|^\s*[-*+]\s+|\*\*", "", content, flags=re.M)
    return content


def load(release):
    nodes = {n["id"]: n for n in json.load(open(os.path.join(ROOT, "content/corpus.json")))["documentNodes"]}
    if "overlay" in release:
        for n in json.load(open(os.path.join(ROOT, "content", release["overlay"])))["documentNodes"]:
            nodes[n["id"]] = {**nodes.get(n["id"], {}), **n}
    rows = []
    for n in nodes.values():
        # The same defaults as CorpusDocumentNode.entity() in Models.kt.
        fmt = n.get("contentFormat", "text") if n.get("contentFormat") in ("markdown", "table", "richtext") else "text"
        content = n.get("content", "")
        rows.append({**n, "contentFormat": fmt, "plainTextContent": plain_text(content, fmt) if content else "",
                     "version": release["version"], "officialUrl": n.get("officialUrl", ""), "rawSectionId": n.get("rawSectionId") or n.get("sectionId", "")})
    return rows


def chunks(nodes):
    """One search chunk for every node with text, placed by its chapter, section and path."""
    by_id = {n["id"]: n for n in nodes}
    for n in nodes:
        if not n["content"]:
            continue
        line = [by_id[a] for a in n["ancestorIds"].split("/") if a] + [n]
        chapter = line[1]
        section = line[2] if len(line) > 2 else n
        label = lambda x: x["heading"] if x["sectionId"] in ("", x["heading"]) else f'{x["sectionId"]} {x["heading"]}'
        yield {**n, "setCode": "", "searchableText": f'{n["heading"]}\n{n["plainTextContent"]}', "nodeId": n["id"],
               "parentSectionId": by_id[n["parentId"]]["sectionId"], "sectionNodeId": section["id"],
               "chapterId": chapter["sectionId"] or chapter["heading"], "chapterNodeId": chapter["id"],
               "pathText": " > ".join(label(x) for x in line), "displayTargetNodeId": n["id"]}


def png(width, height, rgb):
    """A plain single-colour placeholder image."""
    def part(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\0" + bytes(rgb) * width for _ in range(height))
    return b"\x89PNG\r\n\x1a\n" + part(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)) + part(b"IDAT", zlib.compress(raw, 9)) + part(b"IEND", b"")


SVG = """<svg xmlns="http://www.w3.org/2000/svg" width="388" height="200" viewBox="0 0 388 200">
<text x="194" y="90" font-family="serif" font-size="22" text-anchor="middle">MW% = max(1/3, MP / (3 &#215; R))</text>
<text x="194" y="130" font-family="serif" font-size="14" text-anchor="middle">MP: match points, R: rounds played</text>
</svg>
"""


def build(release):
    nodes = load(release)
    files = {"errata_images/lantern_keeper.png": png(96, 48, (200, 200, 200)), "tiebreak_formula.svg": SVG.encode()}
    with tempfile.TemporaryDirectory() as tmp:
        db_path = os.path.join(tmp, "content.db")
        db = sqlite3.connect(db_path)
        db.executescript(SCHEMA)
        db.executemany(f"INSERT INTO document_nodes ({','.join(NODE_COLUMNS)}) VALUES ({','.join('?' * len(NODE_COLUMNS))})", [[n[c] for c in NODE_COLUMNS] for n in nodes])
        db.executemany(f"INSERT INTO search_chunks ({','.join(CHUNK_COLUMNS)}) VALUES ({','.join('?' * len(CHUNK_COLUMNS))})", [[c[k] for k in CHUNK_COLUMNS] for c in chunks(nodes)])
        db.execute("INSERT INTO search_chunks_fts (id,title,heading,sectionId,content) SELECT id,title,heading,sectionId,searchableText FROM search_chunks")
        db.commit()
        db.execute("VACUUM")
        db.close()
        files = {"content.db": open(db_path, "rb").read(), **files}
    header = dict(schemaVersion=1, format=FORMAT, contentVersion=release["version"], releaseSequence=release["sequence"],
                  contentDatabaseSchema=1, minAppVersionCode=1, publishedAt=release["published"])
    metadata = {**header, "files": [dict(path=p, sizeBytes=len(b), sha256=hashlib.sha256(b).hexdigest()) for p, b in files.items()]}
    files[METADATA] = json.dumps(metadata, indent=2).encode()
    out = os.path.join(ROOT, release["out"])
    os.makedirs(out, exist_ok=True)
    zip_path = os.path.join(out, release["zip"])
    with zipfile.ZipFile(zip_path, "w", zipfile.ZIP_DEFLATED) as archive:
        for path, data in sorted(files.items()):
            archive.writestr(zipfile.ZipInfo(path, (2026, 1, 1, 0, 0, 0)), data, zipfile.ZIP_DEFLATED)
    packed = open(zip_path, "rb").read()
    manifest = {**header, "summary": release["summary"], "download": dict(url=URL + release["zip"], sizeBytes=len(packed),
                sha256=hashlib.sha256(packed).hexdigest(), unpackedSizeBytes=sum(len(b) for b in files.values()))}
    with open(os.path.join(out, release["manifest"]), "w") as f:
        json.dump(manifest, f, indent=2)
        f.write("\n")


if __name__ == "__main__":
    for release in RELEASES:
        build(release)
