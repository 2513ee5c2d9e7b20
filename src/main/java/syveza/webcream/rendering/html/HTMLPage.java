package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.WebCreamProperties;
import syveza.webcream.core.WebCreamSecurityManager;
import syveza.webcream.gui.WebCreamToolkit;
import syveza.webcream.gui.WindowUpdater;
import syveza.webcream.rendering.Document;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;

/**
 * Generic object for keeping the generated HTML header. body, style, etc
 */
public class HTMLPage extends Observable implements Document {

    public HTMLPage() {
        this( null, 4000);
    }

    public HTMLPage( ClientAgent agent) {
        this( agent, 4000);
    }

    public HTMLPage( ClientAgent agent, int bufferSize ) {
        TraceMgr.trace( this, "constructor, bufferSize = " + bufferSize );

        body = new FormattedStringBuffer( bufferSize );
        windowFooter =  new FormattedStringBuffer( 100 );
        header = new FormattedStringBuffer( 400 );
        script = new FormattedStringBuffer( 400 );
        // script always begins with its opening tag; toString adds the closing one. output must
        // point at a buffer before any append, and new pages start on the header.
        script.appendln( "<script type=\"text/javaScript\">" );

        //Default output
        outputHeader();

        // the agent's page renderer and a complete reset need the buffers above
        if ( agent != null ) {
            setClientAgent( agent);
        }
    }

    public HTMLPage( HTMLPage page ) {
        // Only the agent and the body and header indents carry over; content, scripts and the
        // render context start fresh.
        this( page.getClientAgent() );

        getBody().setIndent( page.getBody().getIndent() );
        getHeader().setIndent( page.getHeader().getIndent() );
    }

    public void setClientAgent( ClientAgent agent ) {
        // agent must not be null. Installing an agent also takes its page renderer and runs
        // reset(true), which discards all content, the render context and props.
        this.agent = agent;
        this.setPageRenderer( agent.getPageRenderer() );
        reset( true );
    }

    /** sets a reference to a renderer for better logic encapsulation */
    public void setPageRenderer( HTMLPageRenderer pageRenderer ) {
        this.pageRenderer = pageRenderer;
    }

    /** gets the HTML object related to this page renderer */
    public HTMLPageRenderer getPageRenderer() {
        return pageRenderer;
    }

    /** appends the text to the string buffer */
    public void appendln( String s ) {
        output.appendln(s);
    }

    /** appends a new line to the string buffer */
    public void newLine() {
        output.newLine();
    }

    /** appends the text to the string buffer */
    public void append( String s ) {
        output.append( s );
    }

    /** appends the text to the string buffer */
    public void append( char ch ) {
        output.append( ch );
    }

    /** appends the int to the string buffer */
    public void append( int i ) {
        output.append( i );
    }


    /**
     * Appends the given text to the output without line breaking,
     * using the style of the component
     */
    public void appendText( String text, Component comp ) {
        appendText( text, true, comp );
    }

    /**
     * Appends the given text to the output
     */
    public void appendText( String text ) {
        appendText(text, false, false );
    }

    /** Appends the given text to the output, optionally avoiding line breaking */
    public void appendText( String text, boolean noExclusiveBreak, boolean ignoreAllHTMLTags ) {
        output.appendText(text, noExclusiveBreak, ignoreAllHTMLTags);
    }

    /** Appends the given text wrapped in the component style; empty text becomes &amp;nbsp; */
    public void appendText( String text, boolean noExclusiveBreak, Component comp ) {
        // Null or empty text becomes &nbsp; without a span, so the element is never empty. A null
        // style writes the text without a span.
        if ( text == null || text.length() == 0) {
            output.appendText( "&nbsp;", noExclusiveBreak);
        } else {
            String style = ColorFontMap.getComponentStyle( this, comp );
            if ( style != null ) {
                append( "<span style=\"");
                output.appendText(style);
                append( "\">" );
            }
            output.appendText(text, noExclusiveBreak);
            if ( style != null ) {
                append( "</span>");
            }
        }
    }


    /** appends the given HTML text to the output */
    public void appendHTMLText( String text, boolean noExclusiveBreak ) {
        output.appendHTMLText(text, noExclusiveBreak);
    }

    /** appends the given HTML text to the output, optionally ignoring all tags */
    public void appendHTMLText( String text, boolean noExclusiveBreak, boolean ignoreAllTags ) {
        output.appendHTMLText(text, noExclusiveBreak, ignoreAllTags);
    }

    /**
     * Checks whether the tag should be ignored.
     * Subclasses may reimplement it
     */
    public boolean shouldIgnoreTag( String tag ) {
        return output.shouldIgnoreTag(tag);
    }


    /**
     * Appends the event handler expression like onClick="doSubmit('/event/name')"
     */
    public void appendEventHandler(  String eventName, Component comp ) {
        // Writes e.g. ` onClick="doSubmit('/event/<name>')"`; the leading space lets it follow the
        // tag name or other attributes directly. getComponentName may assign the name to the
        // component as a side effect.
        append( " ");
        append( eventName );
        append( "=\"doSubmit('/event/");
        append( getComponentName(comp) );
        append( "')\"" );
    }

    /** increase the indent. Only affects raw HTML output */
    public void increaseIndent() {
        output.increaseIndent();
    }

    /** decrease the indent. Only affects raw HTML output */
    public void decreaseIndent() {
        output.decreaseIndent();
    }

    /** Returns the current indentation level */
    public int getIndent() {
        return output.getIndent();
    }

    /** Sets the current indentation level */
    public void setIndent( int indent ) {
        output.setIndent( indent );
    }

    /** Begin the table. the method will append: [nl]&lt;table border=...&gt;.
      */
    public void beginTable( int border ) {
        beginTable( border, null);
    }

    /**
     * Begin the table. the method will append: [nl]&lt;table border=...&gt;.
     */
    public void beginTable( int border, int cellpadding ) {
        beginTable( border, cellpadding, null );
    }

    /** Begin the table. the method will append: [nl]&lt;table border=...&gt;.
      */
    public void beginTable( int border, String specifics ) {
        beginTable( border, 2, specifics );
    }


    /** Begin the table. the method will append:
      * [nl]&lt;table border=...&gt;.
      * The caller can specify additional params
      */
    public void beginTable( int border, int cellpadding, String specifics ) {
        beginTable( border, cellpadding, specifics, null );
    }
    public void beginTable( int border, int cellpadding, String specifics, Object component ) {
        beginTable( border, cellpadding, specifics, component, null );
    }

    /** Begin the table. the method will append:
      * [nl]&lt;table border=...&gt;.
      * The caller can specify additional params
      */
    public void beginTable( int border, int cellpadding, String specifics, Object component, String special_style ) {
        // beginTable(1) writes "<table border=1 cellpadding=2 cellspacing=0>". specifics follows
        // cellspacing=0 with no separator, so it must start with a space.
        newLine();
        append( "<table" );
        append( " border=" + border  );
        append( " cellpadding=" + cellpadding);
        append( " cellspacing=0" );
        if ( specifics != null ) {
            append( specifics );
        }
        if ( component != null ) {
            // Without special_style the renderer writes the component style itself. With it, this
            // method opens the style attribute and the renderer is called with true before the
            // quote is closed.
            if ( special_style == null ) {
                getPageRenderer().appendComponentStyle( this, component, false);
            } else {
                append( " style=\"" );
                append( special_style );
                getPageRenderer().appendComponentStyle( this, component, true);
                append( '\"' );
            }
        }
        appendln( ">" );
        // Every beginTable must be matched by endTable, which undoes this indent.
        increaseIndent();
    }

    /** ends the table. the method will append:
      * [nl]&lt;/table&gt;.
      */
    public void endTable() {
        decreaseIndent();
        newLine();
        appendln( "</table>" );
    }

    /** starts the table row. the method will append:
      * &lt;tr&gt;
      */
    public void beginTableRow() {
        beginTableRow( null);
    }

    /** starts the table row. the method will append:
      * &lt;tr specifics&gt;
      */
    public void beginTableRow( String specifics) {
        // specifics follows "<tr" directly, so it needs a leading space. Pair with endTableRow to
        // restore the indent.
        append( "<tr");
        if ( specifics != null ) {
            append( specifics );
        }
        appendln( ">");
        increaseIndent();
    }

    /** ends the table row. the method will append:
      * [nl]&lt;/tr&gt;.
      */
    public void endTableRow() {
        decreaseIndent();
        newLine();
        appendln( "</tr>" );
    }

    /** starts the table cell. the method will append:
      * &lt;td&gt;
      */
    public void beginTableCell() {
        beginTableCell( null);
    }

    /** starts the table cell. the method will append:
      * &lt;td specifics&gt;
      */
    public void beginTableCell( String specifics) {
        // Unlike tables and rows, cells leave the indent unchanged.
        append( "<td");
        if ( specifics != null ) {
            append( specifics );
        }
        append( ">");
    }

    /** ends the table cell. the method will append:
      * &lt;/td&gt;.
      */
    public void endTableCell() {
        appendln( "</td>" );
    }

    /** allows to mark the current position of the output stream.
      * After that, insertMarked can be used to put text at that position
      */
    public void markPosition() {
        // The mark is taken in the buffer output points at now, so insertMarked must run with that
        // same buffer selected.
        output.markPosition();
    }

    /**
     * Inserts the text in the position marked by markPosition
     */
    public void insertMarked( String tag ) {
        output.insertMarked(tag);
    }

    /** appends the javaScript to the &lt;header&gt; section of the output */
    public void appendJavaScript( String s ) {
        // Goes inside the header script block, which toString closes after onSubmitForm. It is
        // written only while appendScripts is set.
        script.append(s);
    }

    /** prepends the javaScript to the &lt;header&gt; section of the output */
    public void prependJavaScript( String s ) {
        // script always starts with its opening <script> tag, so text inserted at 0 lands before
        // that tag and must be complete markup on its own.
        script.insert( 0, s);
    }

    /**
     * Appends the javaScript to the onSubmit script
     */
    public void appendOnSubmitScript(String code ) {
        // The code ends up in the onSubmitForm() body. Pieces are joined with no separator, so
        // each must end its own statements.
        if ( onSubmitScript == null) {
            onSubmitScript = new FormattedStringBuffer( code );
        } else {
            onSubmitScript.append( code );
        }
    }

    /**
     * Appends the javaScript to the trailer script,
     * which is output by writeTrailer
     */
    public void appendTrailerScript(String code ) {
        // Pieces are joined with no separator and emitted by writeTrailer.
        if ( trailerScript == null) {
            trailerScript = new FormattedStringBuffer( code );
        } else {
            trailerScript.append( code );
        }
    }


    /**
     * Outputs the javaScript include to the &lt;header&gt; section of the output
     */
    public void includeJavaScript( String url ) {
        String key = "script." + url;
        // The key "script."+url in the render context allows one include per URL. reset(false)
        // clears the header but not the context, so the same URL is not written again until the
        // context attributes are cleared.
        if ( !getRenderContext().getAttributes().containsKey( key ) ) {
            getRenderContext().getAttributes().put( key, "true" );
            // The include always goes to the header. The current output is saved and restored so a
            // caller writing the body keeps writing there.
            FormattedStringBuffer currentOutput = getOutput();
            //Put the script include in the header
            outputHeader();
            append( "<script type=\"text/javaScript\" src=\"" );
            append( url );
            appendln( "\"></script>" );
            setOutput(currentOutput);    //Restore previous output
        }
    }

    /**
     * Outputs the stylesheet link to the &lt;header&gt; section of the output
     */
    public void includeStylesheet( String url ) {
        // Same one-per-URL rule as includeJavaScript, under the "stylesheet." key.
        String key = "stylesheet." + url;
        if ( !getRenderContext().getAttributes().containsKey( key ) ) {
            getRenderContext().getAttributes().put( key, "true" );
            FormattedStringBuffer currentOutput = getOutput();
            //Put the stylesheet link in the header
            outputHeader();
            append( "<link rel=\"stylesheet\" type=\"text/css\" href=\"" );
            append( url );
            appendln( "\">" );
            setOutput(currentOutput);    //Restore previous output
        }
    }

    /** outputs the trailer script */
    public void writeTrailer() {
        // Writes to whichever buffer output points at, so select the target buffer first.
        if ( trailerScript != null) {
            appendln( "<script type=\"text/javaScript\">" );
            if ( trailerScript != null ) {
                appendln( trailerScript.toString() );
            }
            appendln( "</script>" );
        }
    }

    /** provides access to the intermediate info accumulated during the rendering */
    public RenderContext getRenderContext() {
        return context;
    }

    /** provides access to the set of properties */
    public Map getProps() {
        return props;
    }

    /** provides access to the intermediate info accumulated during the rendering */
    public void setRenderContext( RenderContext context ) {
        this.context = context;
    }

    /** returns the body of the page */
    public FormattedStringBuffer getBody() {
        return body;
    }

    /** returns the footer of the window */
    public FormattedStringBuffer getWindowFooter() {
        return windowFooter;
    }

    /** returns the header section of the page */
    public FormattedStringBuffer getHeader() {
        return header;
    }


    /** generate the string representation for the page. To avoid multiple string creation, may want to cache the string */
    public String toString() {
        FormattedStringBuffer buf = new FormattedStringBuffer( output.length() + header.length() + script.length() +100);
        buf.appendln( "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"" );
        buf.appendln( "\"http://www.w3.org/TR/html4/loose.dtd\">" );
        buf.appendln( "");
        buf.append( "<html class=\"" );
        // The html and body elements get class framePage when the root container is a JFrame, and
        // dialogPage otherwise.
        if ( getRenderContext().getRootContainer() instanceof JFrame ) {
            buf.append("framePage");
        } else {
            buf.append("dialogPage");
        }
        buf.appendln( "\">" );
        buf.appendln( "<head>" );
        buf.append( getHeader() );
        buf.appendln( "");

        // script already holds its opening tag; onSubmitForm and the closing tag are added here,
        // so nothing of the block is written while appendScripts is false.
        if ( appendScripts ) {
            buf.append( script.toString() );
            // onLoad is written with the page, when rendering has added all of its body.
            // customOnLoad runs before any on-load script the page has collected, such as the
            // autoSubmit timer.
            buf.appendln( "function onLoad() {" );
            buf.appendln( "    customOnLoad();" );
            if ( onLoadFunctionBody != null ) {
                buf.appendln( onLoadFunctionBody );
            }
            buf.appendln( "}" );
            buf.appendln( "function onSubmitForm() {" );
            if ( ! (getClientAgent().getBrowserID() == AgentInitData.BROWSER_NS && getClientAgent().getBrowserVersion() < 6.0) ) {
                buf.appendln("    document.body.style.cursor=\"wait\";" );           //wait cursor
            }
            if ( onSubmitScript != null ) {
                buf.append( onSubmitScript );
            }
            buf.appendln( "}" );
            buf.appendln( "</script>" );
        }
        buf.appendln( "</head>" );
        buf.appendln( "" );
        // The body calls onLoad() unless setUseOnLoad(false) was used. toString never writes
        // windowFooter or the title itself.
        if ( useOnLoad ) {
            buf.append("<body onLoad=\"onLoad()\"");
        } else {
            buf.append("<body");
        }
        if ( getRenderContext().getRootContainer() instanceof JFrame ) {
            buf.append(" class=\"framePage\"");
        } else {
            buf.append(" class=\"dialogPage\"");
        }
        buf.appendln( ">" );
        buf.append( getBody() );
        buf.appendln( "" );
        buf.appendln( "</html>" );
        String str = buf.toString();

        WebCreamSecurityManager.assertUnbrokenEdition(str);
        return str;
    }

    /**
     * URL for the form submission
     */
    public String getSubmitURL() {
        return getClientAgent().getInitData().submitURL;
    }

    /**
     * A virtual URL path that will be mapped to the docs folder.
     * Used to load JavaScript etc from context root docs.
     * Taken from the "html.docsURL" property, by default it is the server URL
     */
    public String getDocsURL() {
        // Read once and cached; reset leaves it in place.
        if ( docsURL == null ) {
            docsURL = getClientAgent().getProps().getProperty( "html.docsURL" );
            if ( docsURL == null ) {
                docsURL = getClientAgent().getInitData().serverURL;
            }
        }
        return docsURL;
    }

    /**
     * A virtual URL path that will be mapped to the current theme docs folder.
     * Used to load JavaScript etc from context root docs.
     * by default getDocsURL()+"/"+getThemeName()+"_docs"
     */
    public String getThemeDocsURL() {
        if ( themeDocsURL == null ) {
            // Built once and cached. With the default theme and a docs URL of "/app" this is
            // "/app/WebCream_docs". reset does not clear it, so later changes to html.docsURL or
            // html.theme are not seen by this page.
            themeDocsURL = getDocsURL() + "/" + getThemeName() + "_docs";
        }
        return themeDocsURL;
    }

    /**
     * The current theme name to be used for the theme related folder name
     */
    public String getThemeName() {
        if ( themeName == null ) {
            // Defaults to "WebCream" when html.theme is unset; cached like the docs URLs.
            themeName = getClientAgent().getProps().getProperty( "html.theme", "WebCream" );
        }
        return themeName;
    }



    /** sets the redirect URL. null means no redirect is needed */
    public void setRedirectURL( String url ) {
        redirectURL = url;
    }

    /** provides access to the redirect URL. Returns null if no redirect is needed */
    public String getRedirectURL() {
        return redirectURL;
    }


    /** calculates the human-readable name of the component
      */
    public static String generateName( Object component ) {
        return WindowUpdater.getComponentName( component );
    }

    public String getTitle() {
        return title;
    }

    public void setTitle( String title) {
        this.title = title;
    }

    public void setNoBreak( boolean noBreak ) {
        output.setNoBreak(noBreak);
    }

    public void setNoBreak( boolean nobreak, Component comp) {
        // Only the first request to turn no-break on opens a <nobr> tag with the component style
        // and sets the flag. Requests while the flag is non-zero, and every request to turn it
        // off, go through setNoBreak(boolean).
        if ( !nobreak || output.getNoBreakFlag() != 0 ) {
            this.setNoBreak( nobreak);
        } else {
            append( "<nobr" );
            getPageRenderer().appendComponentStyle( this, comp, false );
            append( '>' );
            output.setNoBreakFlag(true);
        }
    }


    public ClientAgent getClientAgent() {
        return agent;
    }


    /** resets the page. If complete is true, resets all that can be reset */
    public void reset( boolean complete ) {
        // Observers are notified before anything is cleared, so they still see the old content.
        setChanged();
        notifyObservers( this );

        body.clear();
        windowFooter.clear();
        header.clear();
        script.clear();
        // The opening tag goes back first so it stays at the start of script, where toString and
        // prependJavaScript expect it.
        script.append( "<script type=\"text/javaScript\">\r\n\r\n" );
        onLoadFunctionBody = null;
        useOnLoad = true;
        // appendCommonScripts below sets this back to true after writing the common scripts into
        // the cleared header.
        appendScripts = false;
        onSubmitScript = null;
        trailerScript = null;
        redirectURL = null;
        resetComponentNameIndexes();
        treeScriptsAppended = false;
        appendCommonScripts();

        // Only a complete reset clears the render context and props and reloads useComponentNames.
        // docsURL, the theme values and snapshotIndex survive every reset.
        if ( complete ) {
            getRenderContext().reset();
            getRenderContext().useComponentNames = WebCreamProperties.humanComponentNames;
            getProps().clear();
        }
    }

    public void appendCommonScripts() {
        appendScripts = true;
        FormattedStringBuffer currentOutput = getOutput();
        //Put the common scripts in the header
        outputHeader();
        appendln( JavaScript.getCommonScripts( this) );
        setOutput(currentOutput);    //Restore previous output
    }

    public String getComponentName( Component comp ) {
        // With useComponentNames off an existing name is ignored and a name is generated on every
        // call. It is not stored then, since the component already has a name.
        if ( getRenderContext().useComponentNames && comp.getName() != null && comp.getName().length() > 0 ) {
            //A custom or already determined name
            return comp.getName();
        }

        String name = generateName( comp );
        if ((comp.getName() == null || comp.getName().length() == 0) && !getRenderContext().renderingTableCell ) {
            // Storing the generated name lets later calls with useComponentNames on return it.
            // Nothing is stored while a table cell is being rendered.
            comp.setName( name );
        }
        return name;
    }

    /**
     * Unlike the Component version this ignores useComponentNames and always returns a generated
     * name, storing it only when the menu bar has none.
     */
    public static String getComponentName( MenuBar comp ) {
        String name = generateName( comp );
        if ( comp.getName() == null || comp.getName().length() == 0 ) {
            comp.setName( name );
        }
        return name;
    }

    public void outputBody() {
        // All append methods write to output. Switching buffers copies or closes nothing.
        if ( output != body ) {
            output = body;
        }
    }


    public void outputHeader() {
        if ( output != header ) {
            output = header;
        }
    }

    public FormattedStringBuffer getOutput() {
        return output;
    }

    public void setOutput( FormattedStringBuffer stream ) {
        output = stream;
    }


    public String getImageUrl( Icon ic, Component component ) throws Exception {
        // An ImageIcon is resolved through its Image, so the fallback and theme rules of
        // getImageUrl(Image) apply to it.
        if ( ic instanceof ImageIcon ) {
            return getImageUrl( ((ImageIcon)ic).getImage() );
        }

        String img = WebCreamToolkit.getIconFileName( ic );
        if ( img == null ) {
            if ( TraceMgr.getCutoffLevel() >= 6 ) {
                TraceMgr.trace( this, "Failed to find source for icon " + ic, 6 );
            }
            //render the icon into a temporary image file
            SnapshotRenderer snapshotRenderer = getPageRenderer().getDefaultJComponentRenderer().getSnapshotRenderer();
            BufferedImage image =  snapshotRenderer.generateIconImage( this, component, ic);
            String fileName = snapshotRenderer.generateImageFile( this, image);
            StringBuffer sb = new StringBuffer(50);
            sb.append( getDocsURL() );
            sb.append( "/temp/" );
            sb.append( fileName );
            sb.append( "?a=" );
            // The random value from 0 to 9999 gives repeated renders of a snapshot differing URLs.
            double d = Math.random() * 10000;
            sb.append( (int)d );
            return sb.toString();
        }

        //for external addresses return as is
        if ( img.startsWith("http://")) {
            return img;
        }

        return getThemeDocsURL() + cleanupImageUrl(img);
    }


    /** returns the image URL for the image */
    public String getImageUrl( Image img ) {
        String url = WebCreamToolkit.getImageUrl( img );
        if ( url == null ) {
            url = WebCreamToolkit.getImageFileName( img );
        }

        if ( url == null ) {
            TraceMgr.trace( this, "*** WARNING: failed to find source for image " + img.getClass().getName(), 3 );
            // With no known source the result is getThemeDocsURL() + "/images/java/inform.gif".
            url = "java/inform.gif";
        }

        //for external addresses return as is
        if ( url.startsWith("http://")) {
            return url;
        }

        return getThemeDocsURL() + cleanupImageUrl(url);
    }

    /**
     * Maps a source location to a path under /images. "jar:file:/a.jar!/icons/x.gif" gives
     * "/images/icons/x.gif", "./img/x.gif" gives "/images/img/x.gif", "/usr/pics/x.gif" and
     * "x.gif" both give "/images/x.gif". Null and empty input come back unchanged, without the
     * prefix.
     */
    public String cleanupImageUrl( String url ) {
        TraceMgr.trace( this, "CleanupImageUrl " + url, 10 );

        int i;
        if ( url == null || url.length() == 0 ) {
            TraceMgr.trace( this, "*** WARNING - empty URL", 3 );
            return url;
        } else if ( url.startsWith("jar:") ) {
            i = url.indexOf( '!' );
            if ( i != -1 ) {
                // A jar URL keeps only the entry path after '!'. Without '!' the whole URL passes
                // on and still gets the /images prefix.
                url = url.substring(i+1);    //get past '!'
            } else {
                TraceMgr.trace( this, "***WARNING - unexpected URL " + url, 1 );
            }
        } else if ( url.startsWith(".") ) {
            //scan off non image name symbols
            for (i = 0; url.charAt(i) == '.' || url.charAt(i) == '/' || url.charAt(i) == '\\' && i < url.length(); i++) {
            }
            url = url.substring(i);
        } else if ( url.charAt(0) == '/' || url.charAt(0) == '\\' || url.indexOf( ':') != -1) {
            //it is absolute, file name will do
            for (i = url.length()-1; i > 0 && url.charAt(i) != '/' && url.charAt(i) != '\\' ; i--) {
            }
            // Keeps the last separator and the file name, dropping the directories.
            url = url.substring(i);
        }

        // Results starting with '/' get "/images" and the others "/images/", so one slash
        // separates the parts.
        if ( url.length() > 0 && url.charAt(0) != '/' ) {
            url = "/images/" + url;
        } else {
            url = "/images" + url;
        }
        return url;
    }


    /** set once the tree scripts have been added to the page */
    private boolean treeScriptsAppended = false;

    /** output the header part for all trees */
    public void appendTreeScripts() {
        // Added once per page until reset clears the flag. The getIncludeTree text goes before the
        // opening <script> tag and the initialization goes inside the block.
        if ( !treeScriptsAppended) {
            treeScriptsAppended = true;
            prependJavaScript( JavaScript.getIncludeTree(this) );
            appendJavaScript( JavaScript.getInitializeTreeDocument(this) );
        }
    }

    /** some HTML elements need to append onLoad event handlers */
    public void appendOnLoadScriptBody( String onLoadFunctionBody ) {
        // Pieces are joined with no separator, so each must end its own statements.
        if ( this.onLoadFunctionBody == null ) {
            this.onLoadFunctionBody = onLoadFunctionBody;
        } else {
            this.onLoadFunctionBody += onLoadFunctionBody;
        }
    }

    public String getOnLoadScriptBody() {
        return this.onLoadFunctionBody;
    }

    public void setUseOnLoad( boolean yes ) {
        useOnLoad = yes;
    }

    /** returns the current snapshot index for automatic image names */
    public int getSnapshotImageIndex() {
        // reset does not clear this index, so automatic image names keep counting across resets.
        return snapshotIndex;
    }

    /** advances the snapshot index for automatic image names */
    public void incSnapshotIndex() {
        snapshotIndex++;
    }


    /** generates a legal HTML name of the control */
    public static String nameToHTML( String name) {
        int i;
        //scan the leading letters and digits
        for (i = 0; i < name.length() && Character.isLetterOrDigit( name.charAt(i) ) ; i++) {
        }

        // A name made only of letters and digits comes back unchanged, even with a leading digit
        // or when empty: "1st" stays "1st".
        if ( i == name.length() ) {
            return name;
        }

        // Otherwise every other character becomes '_' and a name not starting with a letter gets a
        // leading '_': "my name" gives "my_name", "1 st" gives "_1_st".
        StringBuffer sb = new StringBuffer(name.length()+1);
        if ( !Character.isLetter( name.charAt(0) ) ) {
            sb.append( '_' );
        }

        for ( i = 0; i < name.length(); i++ ) {
            if ( !Character.isLetterOrDigit( name.charAt(i) ) ) {
                sb.append( '_' );
            } else {
                sb.append( name.charAt(i) );
            }
        }
        return sb.toString();

    }

    /** returns autogenerated index for a component in the current page */
    public int getNextComponentNameIndex( Object component ) {
        // Each component kind has its own counter, so label 0 and button 0 can coexist. The
        // counters restart on every reset, so indexes are unique only within one rendering.
        if ( component instanceof Label || component instanceof JLabel ) {
            return labelIndex++;
        }
        if ( component instanceof java.awt.TextField || component instanceof JTextField ) {
            return textFieldIndex++;
        }
        if ( component instanceof java.awt.TextArea || component instanceof JTextArea ) {
            return textAreaIndex++;
        }
        if ( component instanceof JEditorPane ) {
            return jEditorPaneIndex++;
        }
        // JRadioButton and JCheckBox extend JToggleButton, so their checks must stay ahead of the
        // JToggleButton one.
        if ( component instanceof JRadioButton ) {
            return radioButtonIndex++;
        }
        if ( component instanceof Checkbox || component instanceof JCheckBox ) {
            return checkBoxIndex++;
        }
        if ( component instanceof JToggleButton  ) {
            return toggleButtonIndex++;
        }
        if ( component instanceof JComboBox ) {
            return comboBoxIndex++;
        }
        if ( component instanceof java.awt.List || component instanceof JList ) {
            return listIndex++;
        }
        if ( component instanceof java.awt.Button || component instanceof JButton ) {
            return buttonIndex++;
        }
        if ( component instanceof JTable ) {
            return tableIndex++;
        }
        if ( component instanceof JSlider ) {
            return sliderIndex++;
        }
        if ( component instanceof JScrollBar ) {
            return scrollBarIndex++;
        }
        if ( component instanceof JTabbedPane ) {
            return tabbedPaneIndex++;
        }
        if ( component instanceof JDesktopPane ) {
            return desktopPaneIndex++;
        }
        if ( component instanceof JMenuBar ) {
            return jMenuBarIndex++;
        }
        if ( component instanceof JTree ) {
            return jTreeIndex++;
        }
        return unknownIndex++;
    }

    /** resets autogenerated index */
    public void resetComponentNameIndexes() {
        labelIndex = 0;
        textFieldIndex = 0;
        textAreaIndex = 0;
        jEditorPaneIndex = 0;
        radioButtonIndex = 0;
        checkBoxIndex = 0;
        toggleButtonIndex = 0;
        comboBoxIndex = 0;
        listIndex = 0;
        buttonIndex = 0;
        tableIndex = 0;
        sliderIndex = 0;
        scrollBarIndex = 0;
        tabbedPaneIndex = 0;
        desktopPaneIndex = 0;
        jMenuBarIndex = 0;
        jTreeIndex = 0;
        unknownIndex = 0;
    }

    private int labelIndex = 0;
    private int textFieldIndex = 0;
    private int textAreaIndex = 0;
    private int jEditorPaneIndex = 0;
    private int radioButtonIndex = 0;
    private int checkBoxIndex = 0;
    private int toggleButtonIndex = 0;
    private int comboBoxIndex = 0;
    private int listIndex = 0;
    private int buttonIndex = 0;
    private int tableIndex = 0;
    private int sliderIndex = 0;
    private int scrollBarIndex = 0;
    private int tabbedPaneIndex = 0;
    private int desktopPaneIndex = 0;
    private int jMenuBarIndex = 0;
    private int jTreeIndex = 0;
    private int unknownIndex = 0;


    /** number of internal snapshots on a page */
    private int snapshotIndex = 0;


    /** Indicates if the JavaScript common part should be appended */
    private boolean appendScripts = false;

    /** rendering context for this request */
    private RenderContext context = new RenderContext();
    private Map props = new HashMap();

    private String title;                        //Page title

    private ClientAgent agent;                      //Where the page is sent to
    private HTMLPageRenderer pageRenderer;  //The active renderer to allow the page have still some logic
    private FormattedStringBuffer body;      //The body of the page
    private FormattedStringBuffer header;    //The header of the page
    private FormattedStringBuffer windowFooter;   //The footer of the window
    private String onLoadFunctionBody;             //onLoad function generated for this page
    private boolean useOnLoad = true;
    private FormattedStringBuffer onSubmitScript;    //The scripts appended by components
    private FormattedStringBuffer script;    //The script code in the header as come from components
    private FormattedStringBuffer trailerScript;

    /** The current output stream */
    private FormattedStringBuffer output;

    /** The URL which is used to load static documents, e.g. JavaScripts. By default the server URL */
    private String docsURL;
    /** The URL which is used to load Theme docs, e.g. JavaScript themes and images. By default getDocsURL()+"/"+getThemeName()+"_docs" */
    private String themeDocsURL;
    /** The design scheme used, taken from the "html.theme" property. By default "WebCream" scheme is used.
      */
    private String themeName;

    /** Is set if the document should redirect to another URL */
    private String redirectURL;
}
