/*
 * Streams a SourceInfo XML document with a pull parser, creating the result on the root tag and
 * filling userId, sourceId and version from its child tags. Malformed XML or a non-numeric ID
 * yields null, while read errors propagate as IOException.
 */
package com.wd6.utils;

import android.util.Xml;

import com.wd6.moduel.init.SourceInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析 assets/WHSDK/SourceInfo.xml：
 * &lt;SourceInfo&gt;&lt;UserId&gt;..&lt;/UserId&gt;&lt;SourceId&gt;..&lt;/SourceId&gt;&lt;Version&gt;..&lt;/Version&gt;&lt;/SourceInfo&gt;
 */
public class XmlUtil {
    private static final String TAG = XmlUtil.class.getSimpleName();

    /**
     * 内容格式错误时返回 null
     */
    public static SourceInfo sourceInfodataParser(InputStream is) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            // Stays null until a SourceInfo tag appears, so child tags before it are ignored and a
            // document without it returns null.
            SourceInfo info = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("SourceInfo".equals(name)) {
                        // A second SourceInfo tag starts a fresh object and discards the values
                        // read so far.
                        info = new SourceInfo();
                    } else if (info != null && "UserId".equals(name)) {
                        // nextText consumes the text and leaves the parser on the end tag, so the
                        // next call moves past it; whitespace around the text is trimmed before
                        // parsing.
                        info.userId = Integer.parseInt(parser.nextText().trim());
                    } else if (info != null && "SourceId".equals(name)) {
                        info.sourceId = Integer.parseInt(parser.nextText().trim());
                    } else if (info != null && "Version".equals(name)) {
                        info.version = parser.nextText().trim();
                    }
                }
                event = parser.next();
            }
            return info;
        } catch (XmlPullParserException | NumberFormatException e) {
            LogUtil.errorLog(TAG, "sourceInfodataParser:" + e.getMessage());
            return null;
        }
    }
}
