/*
 * io copies a character stream in 4096-char chunks until the end of the stream and then flushes
 * the writer; readText decodes bytes as UTF-8 into a string. Neither method closes the streams it
 * is given.
 */
package com.belrovio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 流读写工具
 */
public class StreamUtil {

    /**
     * 把 in 全部写入 out
     */
    public static void io(Reader in, Writer out) throws IOException {
        char[] buffer = new char[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    public static String readText(InputStream in) throws IOException {
        StringWriter writer = new StringWriter();
        io(new InputStreamReader(in, "UTF-8"), writer);
        return writer.toString();
    }
}
