/*
 * Replaces {name} placeholders in a template with values from a Properties object; doubled braces
 * stand for literal braces.
 */
package syveza.core;

import java.util.Properties;

public class StringUtilities
{
    public static String replaceParameters(String text, Properties params) throws IllegalArgumentException
    {
        int i = 0;
        StringBuffer output = new StringBuffer(text.length());

        while (i < text.length()) {
            int paramEnd;

            // Scans one character at a time; {{ and }} each emit one brace and skip two
            // characters, so {{OK}} becomes {OK}.
            switch (text.charAt(i)) {
                case '{':
                    // escape
                    if (i < text.length() - 1 && text.charAt(i + 1) == '{') {
                        output.append('{');

                        i += 2;

                        break;
                    }

                    // The name runs to the first closing brace, so {a{b} looks up the key a{b.
                    paramEnd = text.indexOf('}', i);

                    if (paramEnd == -1)
                        throw new IllegalArgumentException("No matching closing } found for parameter started at position " + i);

                    String param = text.substring(i + 1, paramEnd);
                    String value = params.getProperty(param);

                    // A missing key fails the whole call rather than leaving the placeholder in
                    // the output.
                    if (value == null)
                        throw new IllegalArgumentException("No value found for parameter " + param);

                    output.append(value);

                    i = paramEnd + 1;

                    break;

                case '}':
                    // escape
                    if (i < text.length() - 1 && text.charAt(i + 1) == '}') {
                        output.append('}');

                        i += 2;

                        break;
                    }

                    // A single } with no partner is copied through unchanged.
                    output.append(text.charAt(i ++));

                    break;

                default:
                    output.append(text.charAt(i ++));
            }
        }

        return output.toString();
    }

    public static void main(String args[])
        throws Exception
    {
        // Prints the template with {day} replaced by Wed, {year} filled in and {{OK}} reduced to
        // {OK}.
        String body = "Today is {day} of year {year} and things are {{OK}}";
        Properties params = new Properties();

        params.put("day", "Wed");
        params.put("year", "2002");

        System.out.println(replaceParameters(body, params));
    }
}
