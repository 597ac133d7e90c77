/*
 * Resolves a path to a File by asking this class's loader, the thread context loader and then the
 * system loader, falling back to a path under the working directory.
 */
package com.meltano.cache.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

public class FileUtil {


    public static File getFile(String path) throws Exception {
        URL url = getResource(FileUtil.class.getClassLoader(), path);
        if (url == null) url = getResource(Thread.currentThread().getContextClassLoader(), path);
        if (url == null) url = getResource(ClassLoader.getSystemClassLoader(), path);
        if (url == null) return new File(new File("").getAbsoluteFile() + "/" + path);
        // Plus signs are escaped first because URLDecoder would otherwise turn them into spaces.
        String fp = URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8");
        return new File(fp);
    }

    private static URL getResource(ClassLoader classLoader, String path) {
        URL url = classLoader.getResource(path);
        if (url == null && !path.startsWith("/")) url = classLoader.getResource("/" + path);
        return url;
    }
}
