/*
 * Reads a text asset into one string, joining its lines with no separator, so line breaks are
 * dropped. On an IOException, such as a missing file, it logs the stack trace and returns what was
 * read so far, often an empty string. try-with-resources closes the reader either way.
 */
package com.alnerix.dual.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager manager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
