/*
 * Unpacks the class files of Android library archives into one folder. args[0] is the folder
 * scanned for .aar files and args[1] is the output folder. Inside each archive, classes.jar and
 * any jar under libs/ are read as nested zip streams, and their files are written at the same
 * relative paths.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Copies the classes of every AAR in a folder (its classes.jar and libs/*.jar) into a classes folder. */
public class Aars {
    public static void main(String[] args) throws IOException {
        // listFiles returns null when args[0] is not a readable directory, and the loop then runs
        // over an empty array.
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        Path out = Paths.get(args[1]);
        Files.createDirectories(out);
        for (File aar : aars == null ? new File[0] : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        copyJar(zip.getInputStream(e), out);
                    }
                }
            }
        }
    }

    static void copyJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Directory entries are skipped because createDirectories below makes the folders.
            // Anything under META-INF is not copied.
            if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
            Path target = out.resolve(e.getName());
            Files.createDirectories(target.getParent());
            // Copies only the current entry, because the stream ends at each entry boundary. A
            // file already at that path, such as one from an earlier jar, is replaced.
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
