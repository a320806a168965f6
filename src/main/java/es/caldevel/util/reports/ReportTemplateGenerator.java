/*
 * Produces the Jasper styles file styles.jrtx in the informes folder under the configured base
 * directory by filling %%name%% placeholders in styles.jrtx_template. Values come from the reports
 * configuration JSON plus a currency format derived from the configured currency code. The file is
 * rebuilt only when forced, when it is missing, or when the template is newer, so repeated calls
 * cost little.
 */
package es.caldevel.util.reports;

import es.caldevel.util.ConfiguracionDAO;
import es.caldevel.util.ConfiguracionTicketing;
import es.caldevel.util.LogTicketing;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Level;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ReportTemplateGenerator {

    private final static String LOG_CLASS_NAME = ReportTemplateGenerator.class.getSimpleName();

    private final static String PARAM_CURRENCY_FORMAT = "currencyFormat";

    /**
     * All three values are JSON strings, so all of them pass the string-only filter in
     * generateReportsStyle, with isPdfEmbedded substituted as the text "true".
     */
    public final static String DEFAULT_REPORTS_CONFIGURATION = "{" +
            "  \"fontName\" : \"Arial\", \"pdfEncoding\" : \"Cp1252\", \"isPdfEmbedded\" : \"true\"" +
            " }";

    /**
     * Only static members, so no instances are created.
     */
    private ReportTemplateGenerator() {}

    public static void generateReportsStyle(ConfiguracionTicketing config, boolean forceReload) throws Exception {
        File reportsDirectory = new File(config.getDirectorioBase(), "informes");
        File templateStyleFile = new File(reportsDirectory, "styles.jrtx_template");

        // A missing template stops the method before any existing styles.jrtx is touched.
        if (!templateStyleFile.exists()) {
            LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, LOG_CLASS_NAME, "found the jasper styles file : " +
                            templateStyleFile.getAbsolutePath(),
                    LogTicketing.ActivityLog.REPORTING, null, null, null, null, null);
            throw new Exception("Not found jasper styles file: " +  templateStyleFile.getAbsolutePath());
        }

        File styleFile = new File(reportsDirectory, "styles.jrtx");

        // verifica si se debe (re)generar al modificarse la version inicial
        if (forceReload || !styleFile.exists() || templateStyleFile.lastModified() > styleFile.lastModified()) {

            Map<String, String> configurationParameters = new HashMap<>();

            try {
                JSONParser jsonParser = new JSONParser();
                JSONObject jsonObj = (JSONObject) jsonParser.parse(config.getReportsConfiguration());

                for(Object key : jsonObj.keySet()) {
                    Object value = jsonObj.get(key);
                    // Non-string values are skipped, e.g. "isPdfEmbedded": true as a JSON boolean
                    // would leave its placeholder unreplaced.
                    if(value instanceof String) {
                        configurationParameters.put((String)key, (String)value);
                    }
                }

                // Put after the loop, so it overrides any currencyFormat key given in the JSON.
                configurationParameters.put(PARAM_CURRENCY_FORMAT,  ConfiguracionDAO.getFormatoCurrenciesJasper(config.getCurrencyCode()));

            } catch (ParseException e) {
                LogTicketing.log(Level.ERROR, LOG_CLASS_NAME, "generateReportsStyle", "Error Parsing config parameters to jasper styles.",
                        LogTicketing.ActivityLog.REPORTING, null, null, null, null, null, null, e, null);
                // the style file is not written with its placeholders left
                throw e;
            }

            try (FileInputStream inputStream = new FileInputStream(templateStyleFile)) {
                String styleFileContent = IOUtils.toString(inputStream, StandardCharsets.UTF_8);

                // sustitución literal: los valores pueden contener '$' (p.ej. formatos de moneda)
                for (Map.Entry<String, String> parameter : configurationParameters.entrySet()) {
                    // E.g. the entry fontName=Arial turns every "%%fontName%%" into "Arial";
                    // placeholders without a matching key stay in the output as written.
                    styleFileContent = styleFileContent.replace("%%" + parameter.getKey() + "%%", parameter.getValue());
                }

                // Overwrites the whole file, whose new timestamp is then later than the
                // template's, so the next call skips regeneration unless forced.
                FileUtils.writeStringToFile(styleFile, styleFileContent, StandardCharsets.UTF_8);
            }
        }

    }
}
