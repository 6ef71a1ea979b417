package lorlaRex;

import io.github.geniot.jortho.SpellChecker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultCaret;

import lorlaRex.utils.Utils;

/**
 * A class to display error messages and warnings to the user on the GUI.<br>
 * 
 * This class uses a text panel to display messages to the user.
 * <p>
 * The methods
 * <ul>
 * <li><code>displayError( errorMessage )</code>
 * <li><code>displayWarning( message )</code>
 * <li><code>displaySystemError( errorMessage )</code>
 * <li><code>displayMessage( message )</code>
 * </ul>
 * are used to display different classes of messages. For each class, errors, warnings, system errors
 * and messages are collated and then displayed using the message box.<br>
 * For system errors, the message box is cleared and only the system error message is displayed.
 * 
 */
public class MessagePanel extends JPanel
{
    String               s      = "<html><body><h1>My First Heading</h1><p>My first paragraph.</p></body></html>";
    JLabel               label;
    JEditorPane          text;
    JScrollPane          scrollPane;
    /**
     * errors and errorsText, like warnings and warningsText, are created together, so the
     * plain-text buffer is non-null whenever the html buffer is.
     */
    StringBuffer         errors;
    StringBuffer         warnings;
    String               systemError = null;
    StringBuffer         errorsText;
    StringBuffer         warningsText;

    public MessagePanel()
    {
        Utils.debug( this, Color.GREEN );
        GridBagLayout g = new GridBagLayout();
        setLayout( g );
        GridBagConstraints constraints = new GridBagConstraints();

        // add the text
        text = new JEditorPane();
        // ALWAYS_UPDATE makes the caret follow every document change, including changes made off
        // the event dispatch thread.
        DefaultCaret ct = (DefaultCaret) text.getCaret();
        ct.setUpdatePolicy( DefaultCaret.ALWAYS_UPDATE );
        text.setEditable( false );
        // set to visible
        text.setVisible( true );
        // set type
        text.setContentType( "text/html" );
        // Zero preferred width leaves the width to the layout's weight and fill. The height comes
        // from MessagePanel.Height, 55 by default, with a maximum of three times that, 165.
        text.setPreferredSize( new Dimension( 0, Utils.getProperty( "MessagePanel.Height", 55 ) ) );
        text.setMaximumSize( new Dimension( 0, Utils.getProperty( "MessagePanel.Height", 55 ) * 3 ) );
        Utils.debug( text, Color.PINK );
        // add to scrollPane
        scrollPane = new JScrollPane( text );
        Utils.resetConstraints( constraints, 0, 0, GridBagConstraints.WEST );
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        add( scrollPane, constraints );
    }

    /**
     * Register the message panel with a spell checker context menu.
     */
    public void setSpellChecking()
    {
        SpellChecker.register( text );
    }

    /**
     * Resets the accumulated errors, warnings and any system error. The shown text stays until the
     * next display call.
     */
    public void clearErrors()
    {
        errors = null;
        warnings = null;
        systemError = null;
    }

    /**
     * Rebuilds the whole panel from the accumulated errors and warnings plus m, which may be null.
     * While a system error is set, only it is shown and null is returned. Otherwise the shown html
     * is returned.
     */
    public String displayMessage( String m )
    {
        if( systemError != null ) {
            text.setText( systemError );
            validate();
            return null;
        }
        else {
            StringBuffer sb = new StringBuffer();
            StringBuffer sbText = new StringBuffer();

            // add errors if any
            if( errors != null ) {
                // Errors come first, then warnings, then the information message.
                sb.append( font( "ariel", bold( colour( "RED", "Error" ) ) ) +
                        newline( bold( errors.toString() ) ) + "<br><br>" );
                sbText.append( "Error \n" + errorsText.toString() + "\n\n" );
            }
            if( warnings != null ) {
                sb.append( font( "ariel", bold( colour( "#FF8C00", "Warning" ) ) ) + 
                        newline( bold( warnings.toString() ) ) + "<br><br>" );
                sbText.append( "Warning \n" + warningsText.toString() + "\n\n" );
            }
            if( m != null ) {
                sb.append( font( "ariel", bold( colour( "GREEN", "Information" ) ) + newline( m ) ) );
                sbText.append( "Information \n" + m.toString() + "\n\n" );
            }
            text.setText( html( sb.toString() ) );
            validate();
            return html( sb.toString() );
        }
    }

    /**
     * Apply the html font tag to the argument string.
     * 
     * @param face The font: <code>"serif"</code> or <code>"sanserif"</code> or <code>"ariel"</code>... 
     * @param m The string to apply the font to.
     * @return The message string with the font tags applied.
     */
    public String font( String face, String m )
    {
        return "<font face=" + face + ">" + m + "</font>";
    }

    /**
     * Display an error message. <br>
     * Can display multiple errors in the message panel.
     * This becomes a problem if a lot of (meaningless) messages are generated.
     * 
     * @param m The error message to display.
     */
    public void displayError( String m )
    {
        // Errors accumulate until clearErrors; each call redraws the panel with all of them.
        if( errors == null ) {
            errors = new StringBuffer();
            errorsText = new StringBuffer();
        }
        errors.append( "<br>" + m );
        errorsText.append( "\n" + m );
        displayMessage( null );
        validate();
    }

    /**
     * Display a system error message. <br> The message box is cleared before the
     * system error message is added.
     * 
     * @param m The error message to display.
     */
    public void displaySystemError( String m )
    {
        // Setting systemError before displayMessage makes the panel show only the system error,
        // hiding errors and warnings until clearErrors.
        systemError = html(
            font( "ariel", bold( colour( "RED", "System Error" ) ) + newline( bold( m ) ) ) );
        displayMessage( "Oops... this shouldn't happen - please report to maintainer@marking.example" );
        validate();
    }

    /**
     * Display a warning message. <br>
     * Can display multiple warnings in the message panel.
     * This becomes a problem if a lot of (meaningless) messages are generated.
     * 
     * @param m The warning message to display.
     */
    public void displayWarning( String m )
    {
        // Warnings accumulate until clearErrors; each call redraws the panel with all of them.
        if( warnings == null ) {
            warnings = new StringBuffer();
            warningsText = new StringBuffer();
        }
        warnings.append( "<br>" + m );
        warningsText.append( "\n" + m );
        displayMessage( null );
        validate();
    }

    /**
     * Clear the message panel.
     */
    public void clear()
    {
        // Only the shown text is cleared; accumulated errors and warnings reappear on the next
        // display call.
        text.setText( "" );
    }

    /**
     * Wrap the html tags around this string.<br>
     * 
     * <pre>
     * &lt;html&gt;&lt;body&gt;s&lt;/body&gt;&lt;/html&gt;
     * </pre>
     * 
     * @param s
     *            The string to wrap.
     * @return A string with the html and body tags included.
     */
    private String html( String s )
    {
        return "<html><body>" + s + "</body></html>";
    }

    /**
     * Wrap a paragraph tag around this string.<br>
     * 
     * <pre>
     * &lt;p&gt;s
     * </pre>
     * 
     * @param s The string to wrap.
     * @return A string with the paragraph tag.
     */
    private String paragraph( String s )
    {
        return "<p>" + s;
    }

    /**
     * Wrap a new line tag round this string.<br>
     * 
     * <pre>
     * &lt;hr&gt;s
     * </pre>
     * 
     * @param s
     *            The string to wrap.
     * @return A string with the new line tag.
     */
    private String newline( String s )
    {
        return "<hr>" + s;
    }

    /**
     * Wrap the h1 (Heading 1) tags round this string.<br>
     * 
     * <pre>
     * &lt;h1&gt;s&lt;/h1&gt;
     * </pre>
     * 
     * @param s
     *            The string to wrap.
     * @return A string with the h1 heading tags.
     */
    private String h1( String s )
    {
        return "<h1>" + s + "</h1>";
    }

    /**
     * Make this string bold<br>
     * 
     * <pre>
     * &lt;b&gt;s&lt;/b&gt;
     * </pre>
     * 
     * @param s
     *            The string to wrap
     * @return A string with the bold tags.
     */
    private String bold( String s )
    {
        return "<b>" + s + "</b>";
    }

    /**
     * Wrap a font colour tag round this string.<br>
     * Colours can be specified as a text value: e.g. "red", "black". 
     * 
	 * <pre>&lt;FONT COLOR="red">s&lt;/FONT></pre>
	 * 
     * @param colour The colour to use.
     * @param s The string to wrap the font tags around.
     * @return The string with font tags wrapped around it.
     */
    private String colour( String colour, String s )
    {
        return "<FONT COLOR=\"" + colour + "\">" + s + "</FONT>";
    }
}
