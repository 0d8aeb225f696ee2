/*
 * Converts archives to AndroidX in one batch. It loads Jetifier's default config, builds a
 * processor that keeps entries' previous timestamps, pairs the command-line arguments into
 * input-to-output file mappings and hands them all to a single transform call.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/** Rewrites android.support references in the given archives to AndroidX: Jetify in1 out1 [in2 out2 ...]. */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor p = Processor.Companion.createProcessor4(config, false, false, true, false, false, null, com.android.tools.build.jetifier.processor.TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        Set<FileMapping> files = new LinkedHashSet<>();
        // Arguments are read in pairs, input then output; an odd last argument has no partner and
        // is skipped, so three arguments give one mapping.
        for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        p.transform2(files, true, false);
    }
}
