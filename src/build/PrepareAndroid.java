/*
 * Runs as one pass through main, which the helpers serve. For each AAR in target/aar/all.txt it
 * unpacks the archive, spreads its jars into the class output and patches its values XML, and it
 * records two marker files so later builds skip that work. The res directories gathered along the
 * way feed a single aapt run. The R.txt from that run is the reference both for checkAppIds and
 * for the ids written into each library R class. The static base and target are assigned first in
 * main and read by the helpers afterwards.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, single-file Java program):
 * unpacks each AAR's classes onto the class paths (target/classes, or target/test-classes for
 * test-only AARs), links the app's and the AARs' resources with aapt into target/resources.ap_,
 * writes one R class per AAR package from the merged symbols, checks the committed app R.java
 * against them, and writes Robolectric's test_config.properties.
 * Arguments: project directory, framework-res.apk to link against.
 */
public class PrepareAndroid {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path frameworkRes = Paths.get(args[1]);
        // Both files hold AAR paths. An AAR listed in main.txt goes to target/classes, and any
        // other AAR in all.txt goes only to target/test-classes.
        Set<String> mainAars = new LinkedHashSet<>(list(target.resolve("aar/main.txt")));
        List<String> allAars = list(target.resolve("aar/all.txt"));
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libSymbols = new TreeMap<>();
        for (String aar : allAars) {
            // The directory name is the AAR file name without ".aar", so /repo/foo-1.2.aar unpacks
            // into target/aar/foo-1.2.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar/" + name);
            Path stamp = dir.resolve(".done");
            Path classesOut = target.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
            // The work is redone when either marker is missing: .done in the unpack directory or
            // .aar-<name> in the class output, so deleting target/classes alone still re-extracts
            // the jars. The .done stamp is written last, so an interrupted run leaves none, and
            // the next build starts that AAR over from an emptied directory.
            if (!Files.exists(stamp) || !Files.exists(classesOut.resolve(".aar-" + name))) {
                deleteTree(dir);
                unzip(Paths.get(aar), dir, null);
                Files.createDirectories(classesOut);
                for (Path jar : jars(dir)) unzip(jar, classesOut, n -> !n.endsWith("module-info.class"));
                Files.writeString(classesOut.resolve(".aar-" + name), "");
                fixResources(dir.resolve("res"));
                Files.writeString(stamp, "");
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            // An empty or missing R.txt, or a manifest without a package, gives the AAR no R
            // class. The key puts the package first, so the TreeMap groups AARs that share a
            // package, and splitting on the newline later recovers it.
            if (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null) libSymbols.put(pkg + "\n" + name, dir.resolve("R.txt"));
            }
        }

        Path rDir = target.resolve("aapt-r");
        Files.createDirectories(rDir);
        // With -J, -m writes R.java under package folders in aapt-r, --output-text-symbols writes
        // the R.txt read below, and -F writes the resource package named in the test config. The
        // app's res is the first -S, and aapt favours the first match among -S directories, so app
        // resources win over AAR ones of the same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-J", rDir.toString(), "--output-text-symbols", rDir.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        // Any non-zero exit stops the build before any R class or the config is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> merged = symbols(rDir.resolve("R.txt"));
        checkAppIds(merged);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Map<String, Map<String, String>> byPackage = new TreeMap<>();
        for (Map.Entry<String, Path> lib : libSymbols.entrySet()) {
            String pkg = lib.getKey().split("\n")[0];
            Map<String, String> own = byPackage.computeIfAbsent(pkg, p -> new TreeMap<>());
            for (Map.Entry<String, String> symbol : symbols(lib.getValue()).entrySet()) {
                // Each symbol an AAR declares takes its id from the merged link, and the AAR's own
                // value is used only when merged lacks the symbol. For example, "string ok"
                // declared as 0x7f0e0001 but linked as 0x7f0f0012 is written as 0x7f0f0012.
                own.put(symbol.getKey(), merged.getOrDefault(symbol.getKey(), symbol.getValue()));
            }
        }
        for (Map.Entry<String, Map<String, String>> pkg : byPackage.entrySet()) {
            // The app's own package is skipped here because its R.java is committed under
            // src/main/java and only compared by checkAppIds.
            if (pkg.getKey().equals("com.brinelix.judgecall")) continue;
            writeR(gen, pkg.getKey(), pkg.getValue());
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=com.brinelix.judgecall\n");
    }

    /**
     * A missing or blank file yields an empty list; otherwise the text is split on
     * File.pathSeparator, ":" on Unix and ";" on Windows.
     */
    static List<String> list(Path file) throws IOException {
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        return text.isEmpty() ? List.of() : Arrays.asList(text.split(File.pathSeparator));
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                libs.forEach(jars::add);
            }
        }
        return jars;
    }

    interface Filter { boolean accept(String name); }

    /**
     * A null filter accepts every entry. Directory entries are skipped because parents are created
     * per file, and an entry whose normalized path leaves into, such as "../x", is skipped too.
     * Existing files are replaced, so a class found in two jars keeps the later jar's copy.
     */
    static void unzip(Path zip, Path into, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory() || (filter != null && !filter.accept(entry.getName()))) continue;
                Path out = into.resolve(entry.getName()).normalize();
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt1 rejects the aapt2-only {@code <id name="x"/>} and framework attributes newer than Android 10. */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (var files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                if (!file.getParent().getFileName().toString().startsWith("values")) continue;
                String text = Files.readString(file);
                // For example, <id name="title"/> becomes <item type="id" name="title"/>, and both
                // the android:lStar attr declaration and any style item setting it are removed.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                        .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
                if (!fixed.equals(text)) Files.writeString(file, fixed);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** R.txt rows as "type name" to value ("0x7f..", "{ .. }" or an index). */
    static Map<String, String> symbols(Path rTxt) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A limit of four parts keeps an array value whole. "int[] styleable Foo { 0x7f010001
            // }" gives the key "styleable Foo[]", and "int string ok 0x7f0e0001" gives "string
            // ok". Lines with fewer than four parts are ignored.
            String[] parts = line.trim().split(" ", 4);
            if (parts.length == 4) out.put(parts[1] + " " + parts[2] + (parts[0].equals("int[]") ? "[]" : ""), parts[3]);
        }
        return out;
    }

    static void checkAppIds(Map<String, String> merged) throws IOException {
        String r = Files.readString(base.resolve("src/main/java/com/brinelix/judgecall/R.java"));
        // Each match pairs a class name with its body up to the first closing brace. Every
        // lowercase-hex "int name = 0x…;" field in it is checked against merged under "class
        // name", and a missing symbol counts as drift against null.
        Matcher type = Pattern.compile("class (\\w+) \\{([^}]*)\\}").matcher(r);
        List<String> drift = new ArrayList<>();
        while (type.find()) {
            Matcher field = Pattern.compile("int (\\w+) = (0x[0-9a-f]+);").matcher(type.group(2));
            while (field.find()) {
                String key = type.group(1) + " " + field.group(1);
                if (!field.group(2).equals(merged.get(key))) drift.add(key + " " + field.group(2) + " != " + merged.get(key));
            }
        }
        if (!drift.isEmpty()) throw new IllegalStateException("R.java ids drifted from the resources: " + drift);
    }

    /**
     * The TreeMap gives one nested class per resource type, sorted by name. A key ending in "[]"
     * loses the suffix and becomes int[], so "styleable Foo[]" with "{ 0x7f010001 }" is written as
     * public static int[] Foo = { 0x7f010001 }; in class styleable.
     */
    static void writeR(Path gen, String pkg, Map<String, String> symbols) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (Map.Entry<String, String> symbol : symbols.entrySet()) {
            String[] key = symbol.getKey().split(" ");
            boolean array = key[1].endsWith("[]");
            String name = array ? key[1].substring(0, key[1].length() - 2) : key[1];
            types.computeIfAbsent(key[0], t -> new StringBuilder())
                    .append("    public static ").append(array ? "int[] " : "int ").append(name)
                    .append(" = ").append(symbol.getValue()).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            out.append("  public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("  }\n");
        }
        Path file = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out.append("}\n").toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var paths = Files.walk(dir)) {
            // Reverse order visits each child before its parent, so every directory is already
            // empty when it is deleted. A missing path does nothing.
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
