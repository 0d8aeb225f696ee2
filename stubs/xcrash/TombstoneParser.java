// Stand-in for xCrash's tombstone parser: "key: value" lines, and sections that open with "name:" and run to a blank line.
package xcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TombstoneParser {
    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (logPath != null) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
                String line;
                String section = null;
                StringBuilder body = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    if (section != null) {
                        if (line.isEmpty()) {
                            map.put(section, body.toString());
                            section = null;
                        } else {
                            body.append(line).append('\n');
                        }
                    } else if (line.endsWith(":")) {
                        section = line.substring(0, line.length() - 1);
                        body.setLength(0);
                    } else if (line.contains(": ")) {
                        int colon = line.indexOf(": ");
                        map.put(line.substring(0, colon), line.substring(colon + 2));
                    }
                }
                if (section != null) {
                    map.put(section, body.toString());
                }
            }
        }
        if (emergency != null) {
            map.put("emergency", emergency);
        }
        return map;
    }
}
