/*
 * A map with case-insensitive keys whose toString renders its entries as a JSON-style object, such
 * as {"a":"1","b":""}. Each key and value goes through quote, which wraps the text in double
 * quotes and escapes it in the JSON manner.
 */
package spectra.ee.modules.talk.util;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class TalkMap extends CaseInsensitiveMap {

	private static final long serialVersionUID = -3559963149069877503L;
	
    public String toString() {
        if (this.size() == 0)
            return ("{}");

        // The capacity of 32 characters per entry only presizes the buffer, which grows as needed.
        StringBuffer sb = new StringBuffer(32 * this.size());
        sb.append('{');

        MapIterator it = this.mapIterator();
        boolean hasNext = it.hasNext();

        while (hasNext) {
        	Object key = it.next();
            Object value = it.getValue();

			// A key or value that is this map itself prints as "(this Map)" so that toString does
			// not recurse forever. A null value becomes quote(""), so null and an empty string
			// both print as "".
			sb.append( key != this ? quote(key.toString()) : "(this Map)")
				.append(':').
				append(quote(value != this ? value == null ? "" : value.toString() : "(this Map)"));

            hasNext = it.hasNext();

            // A comma is added only when another entry follows, so the output has no trailing
            // comma.
            if (hasNext)
                sb.append(',');
        }

        sb.append('}');

        return sb.toString();
    }
    
    public static String quote(String string) {
        if (string == null || string.length() == 0)
            return "\"\"";

        char b;
        char c = 0;
        int i;
        int len = string.length();
        StringBuffer sb = new StringBuffer(len + 4);
        String t;

        sb.append('"');

        for (i = 0; i < len; i += 1) {
            // b keeps the previous character for the "</" check below. c starts at 0, so the first
            // character has no real predecessor.
            b = c;
            c = string.charAt(i);

            switch (c) {
            case '\\':
            case '"':
                sb.append('\\');
                sb.append(c);

                break;

            case '/':
                // escape "</" so the output can be embedded in HTML
                if (b == '<')
                    sb.append('\\');

                sb.append(c);

                break;

            case '\b':
                sb.append("\\b");

                break;

            case '\t':
                sb.append("\\t");

                break;

            case '\n':
                sb.append("\\n");

                break;

            case '\f':
                sb.append("\\f");

                break;

            case '\r':
                sb.append("\\r");
                break;

            default:

                if (c < ' ') {
                    t = "000" + Integer.toHexString(c);
                    sb.append("\\u" + t.substring(t.length() - 4));
                } else
                    sb.append(c);
            }
        }

        sb.append('"');

        return sb.toString();
    }
}
