/*
 * Copies a jar entry by entry, moving every class under the embedded IntelliJ package prefix to
 * the plain prefix. Class files are rewritten with ASM, so every type reference and the entry's
 * own path follow the rename. Service registration files get the same rename in dotted form, and
 * all other entries are copied byte for byte.
 */
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Relocate in.jar out.jar: rewrites org.jetbrains.kotlin.com.intellij to com.intellij, so that a Kotlin
 * compiler plugin built for kotlin-compiler-embeddable loads in kotlin-compiler, which
 * kotlin-maven-plugin runs (the parcelize plugin).
 */
public class Relocate {
    /**
     * Both prefixes end in a slash, so only that package and its subpackages match; a sibling
     * package whose name merely starts with intellij stays put.
     */
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // For example org/jetbrains/kotlin/com/intellij/psi/PsiFile becomes
                // com/intellij/psi/PsiFile; names outside the prefix come back unchanged.
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    // Flags 0 keep the stack sizes and frames as read, and renaming types leaves
                    // them valid.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                    // The six characters of .class are cut off so the entry path is remapped like
                    // an internal class name, and then they are put back.
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                } else if (name.startsWith("META-INF/services/")) {
                    data = new String(data, "UTF-8").replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.").getBytes("UTF-8");
                }
                // Each output entry is created fresh with only its name, so other metadata of the
                // input entry is not carried over.
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
            }
        }
    }
}
