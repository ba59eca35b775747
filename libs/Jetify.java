/*
 * Converts one support-library archive into its AndroidX form in a single run. It loads Jetifier's
 * default mapping, builds a processor from it, and passes that processor one input-to-output file
 * mapping.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/** Rewrites a support-library AAR (args[0]) into an AndroidX one (args[1]) with Jetifier's default mapping. */
@SuppressWarnings("deprecation")
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, false, false, false, null);
        // The first argument is the input path and the second the output path, so the program
        // needs at least two arguments.
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
