/*
 * Builds HTML pages by putting content into a template and reads text from streams or files. The
 * template is loaded once, when the class is first used, from the "template.html" asset. If that
 * asset cannot be read, a minimal built-in page is used instead.
 */
package com.selvozo.idoipo.global;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class HtmlUtils {

    private static String template = "<html><head></head><body>%s</body></html>";

    static {
        try {
            // The asset replaces the default template. It must contain one %s for createHtml, and
            // any other percent sign must be written as %%.
            template = convertStreamToString(IdoipoApplication.getInstance().getResources().getAssets().open("template.html"));
            Log.d("::htmltemplate", template);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String createHtml(String s){
        // Passes s as a String.format argument, so percent signs inside s are copied as they are.
        // Only the template is read as a format pattern.
        return String.format(template,s);
    }

    public static String convertStreamToString(InputStream is)
            throws Exception {
        // Reads with the platform's default charset, line by line.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // A newline is added after every line, including the last one, so input "a\nb" comes
            // back as "a\nb\n".
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

}
