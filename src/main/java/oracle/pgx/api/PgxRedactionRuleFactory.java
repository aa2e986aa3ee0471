package oracle.pgx.api;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgx.config.PgxRedactionRuleConfig;
import oracle.pgx.config.PgxRedactionRulesConfig;

public class PgxRedactionRuleFactory {

    /**
     * Read the file and parse it to a map of PgxRedactionRuleConfig
     *
     * @param pathToFileStoringMultipleRedactionRules complete path to the file storing the redaction rules
     * @return A map of String and PgxRedactionRuleConfig. The strings are the different rule names
     * @throws IOException if the file cannot be read
     */
    public static Map<String, PgxRedactionRuleConfig> loadRulesFromFile(
        String pathToFileStoringMultipleRedactionRules) throws IOException {
        // Opened in the try and closed in finally so the stream is released even when parsing
        // fails.
        InputStream inputStream = null;
        try {
            inputStream = Files.newInputStream(Paths.get(pathToFileStoringMultipleRedactionRules));
            PgxRedactionRulesConfig redactionRulesConfig = PgxRedactionRulesConfig.parse(inputStream, false, null);
            // Keyed by rule name; two rules with the same name make Collectors.toMap throw
            // IllegalStateException.
            return redactionRulesConfig.getRedactionRules().stream()
                                       .collect(Collectors.toMap(PgxRedactionRuleConfig::getRuleName,
                                           Function.identity()));
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
