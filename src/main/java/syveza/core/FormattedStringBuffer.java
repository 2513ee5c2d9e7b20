/*
 * Builds text in a StringBuffer while tracking an indent level, whether the next append starts a
 * line, and how deeply no-break regions are nested; it also escapes or filters text for HTML
 * output. An append that follows a line break first writes two spaces per indent level. appendText
 * either escapes plain text or passes an <html>-wrapped string to appendHTMLText, which drops
 * layout tags. setNoBreak wraps output in a single nobr pair however deeply the calls nest, and a
 * marked position lets later text be inserted back at an earlier point.
 */
package syveza.core;

public class FormattedStringBuffer
{
    public FormattedStringBuffer()
    {
        this(400);
    }

    /**
     * Copies only the indent level from source, not its text, mark or no-break count.
     */
    public FormattedStringBuffer(FormattedStringBuffer source)
    {
        this();

        setIndent(source.getIndent());
    }

    public FormattedStringBuffer(int size)
    {
        buffer = new StringBuffer(size);
    }

    public FormattedStringBuffer(String value)
    {
        buffer = new StringBuffer(value);
    }

    public void appendln(String text)
    {
        append(text);
        append("\n");

        // Makes the next append start with indentation; at indent 2, for example, the following
        // text is preceded by four spaces.
        newLine = true;
    }

    public void newLine()
    {
        // Adds a break only when the output does not already end one, so repeated calls leave no
        // blank lines.
        if (!newLine) {
            append("\n");
            newLine = true;
        }
    }

    public void append(String text)
    {
        if (text == null)
            return;

        if (newLine) {
            for (int i = 0; i < indent; i ++) {
                buffer.append("  ");
            }

            newLine = false;
        }

        buffer.append(text);
    }

    public void append(char ch)
    {
        if (newLine) {
            for (int i = 0; i < indent; i ++) {
                buffer.append("  ");
            }

            newLine = false;
        }

        buffer.append(ch);
    }

    public void append(StringBuffer text)
    {
        buffer.append(text);
    }

    public void append(FormattedStringBuffer text)
    {
        buffer.append(text.getBuffer());
    }

    public void append(int ch)
    {
        if (newLine) {
            for (int i = 0; i < indent; i ++) {
                buffer.append("  ");
            }

            newLine = false;
        }

        buffer.append(ch);
    }

    /**
     *
     * @param value String
     */
    public void appendText(String value)
    {
        appendText(value, false);
    }

    /**
     *
     * @param value String
     * @param noBreak boolean
     */
    public void appendText(String value, boolean noBreak)
    {
        appendText(value, noBreak, false);
    }

    /**
     *
     * @param value String
     * @param noBreak boolean
     * @param ignoreAllHTMLTags boolean
     */
    public void appendText(String value, boolean noBreak, boolean ignoreAllHTMLTags)
    {
        appendText(value, noBreak, ignoreAllHTMLTags, false);
    }

    /**
     *
     * @param value String
     * @param noBreak boolean
     * @param ignoreAllHTMLTags boolean
     * @param javaScript boolean
     */
    public void appendText(String value, boolean noBreak, boolean ignoreAllHTMLTags, boolean javaScript)
    {
        if (value == null)
            return;

        String text = value.trim();
        int start = 0;

        // Trimmed text longer than six characters that starts with <html> is treated as markup:
        // for <html><b>x</b></html> the wrapper tags are cut off and <b>x</b> goes to
        // appendHTMLText.
        if (text.length() > 6 && text.substring(0, 6).equalsIgnoreCase("<html>")) {
            start = 6;
            int end = text.length();

            // The closing tag is removed only when it ends the string; otherwise everything after
            // <html> is kept.
            if (text.substring(end - 7, end).equalsIgnoreCase("</html>")) {
                end -= 7;
            }

            appendHTMLText(text.substring(start, end), noBreak, ignoreAllHTMLTags);
        }
        else {
            if (noBreak)
                setNoBreak(true);

            for (int i = 0; i < value.length(); i ++) {
                char ch = value.charAt(i);

                // In plain text, <, > and double quotes become entities, and backslashes are
                // doubled only for JavaScript string output.
                switch (ch) {
                    case '>':
                        buffer.append("&gt;");

                        break;

                    case '<':
                        buffer.append("&lt;");

                        break;

                    case '\"':
                        buffer.append("&quot;");

                        break;

                    case '\\':
                        buffer.append(javaScript ? "\\\\" : "\\");

                        break;

                    default:
                        buffer.append(ch);
                }
            }

            if (noBreak)
                setNoBreak(false);
        }
    }

    /**
     *
     * @param text String
     * @param noBreak boolean
     */
    public void appendHTMLText(String text, boolean noBreak)
    {
        appendHTMLText(text, noBreak, false);
    }

    /**
     *
     * @param text String
     * @param noBreak boolean
     * @param ignoreAllTags boolean
     */
    public void appendHTMLText(String text, boolean noBreak, boolean ignoreAllTags)
    {
        if (noBreak)
            setNoBreak(true);

        // i moves past a whole tag or one character on each pass, so the loop needs no increment
        // clause.
        for (int i = 0; i < text.length(); ) {
            char ch = text.charAt(i);

            if (ch == '<') {
                int end = text.indexOf('>', i);

                // A < with no later > is kept as an ordinary character.
                if (end != -1) {
                    end ++;

                    String tag = text.substring(i, end);

                    // shouldIgnoreTag compares whole tags, ignoring case, so <body> is dropped but
                    // <body class=x> is kept.
                    if (ignoreAllTags || shouldIgnoreTag(tag)) {
                        i = end;

                        continue;
                    }

                    append(tag);

                    i = end;
                }
                else {
                    append(text.charAt(i ++));
                }
            }
            else {
                append(text.charAt(i ++));
            }
        }

        if (noBreak)
            setNoBreak(false);
    }

    /**
     *
     * @param tag String
     * @return boolean
     */
    public boolean shouldIgnoreTag(String tag)
    {
        if (tag.equalsIgnoreCase("<html>") ||
            tag.equalsIgnoreCase("</html>") ||
            tag.equalsIgnoreCase("<head>") ||
            tag.equalsIgnoreCase("</head>") ||
            tag.equalsIgnoreCase("<body>") ||
            tag.equalsIgnoreCase("</body>") ||
            tag.equalsIgnoreCase("<center>") ||
            tag.equalsIgnoreCase("</center>") ||
            tag.equalsIgnoreCase("<left>") ||
            tag.equalsIgnoreCase("</left>") ||
            tag.equalsIgnoreCase("<right>") ||
            tag.equalsIgnoreCase("</right>")) {
            return true;
        }

        return false;
    }

    public void increaseIndent()
    {
        indent ++;
    }

    public void decreaseIndent()
    {
        indent --;
    }

    public int getIndent()
    {
        return indent;
    }

    public void setIndent(int level)
    {
        indent = level;
    }

    public void setNoBreak(boolean flag) {
        // noBreak counts nesting depth: the opening tag is written only at depth 0, and the
        // closing tag only once the count falls back to 0. Two nested true calls emit one <nobr>;
        // the first false call leaves depth 1, and the second one closes the region.
        if (flag) {
            if (noBreak == 0) {
                append("<nobr>");
            }

            setNoBreakFlag(flag);
        }
        else {
            setNoBreakFlag(flag);

            if (noBreak == 0) {
                append("</nobr>");
            }
        }
    }

    public void setNoBreakFlag(boolean flag)
    {
        if (flag)
            noBreak ++;
        else
            noBreak --;
    }

    public int getNoBreakFlag()
    {
        return noBreak;
    }

    public void markPosition()
    {
        iMarkedPosition = buffer.length();
    }

    public void insertMarked(String text)
    {
        // A position of 0 means no mark, so a mark taken on an empty buffer also fails this check.
        if (iMarkedPosition == 0)
            throw new Error("HTMLPage.insert called before markPosition");

        buffer.insert(iMarkedPosition, text);
        // Moves the mark past the inserted text so that successive inserts keep their order.
        iMarkedPosition += text.length();
    }

    public void insert (int position, String text)
    {
        buffer.insert(position, text);
    }

    public int length()
    {
        return buffer.length();
    }

    public void delete(int start, int end)
    {
        buffer.delete(start, end);
    }

    public void clear()
    {
        // Resets the text, indent, line-start flag, mark and no-break depth so the object can be
        // reused.
        buffer.setLength(0);
        setIndent(0);

        newLine = true;
        iMarkedPosition = 0;
        noBreak = 0;
    }

    public String toString()
    {
        return buffer.toString();
    }

    public StringBuffer getBuffer()
    {
        return buffer;
    }

    private int indent = 0;
    private boolean newLine = true;
    private int iMarkedPosition;
    private int noBreak;

    private StringBuffer buffer;
}
