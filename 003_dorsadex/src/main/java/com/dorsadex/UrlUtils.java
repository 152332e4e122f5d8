/*
 * Fetches the whole body at a URL as UTF-8 text; a malformed URL throws an IOException.
 */
package com.dorsadex;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class UrlUtils {

    public String downloadContentFromUrl(String url) throws IOException {
        return IOUtils.toString(new URL(url), StandardCharsets.UTF_8);
    }
}
