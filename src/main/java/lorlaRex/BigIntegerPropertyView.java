/*
 * Shows a titled input for one whole number: a label and a bordered integer-formatted
 * JFormattedTextField, followed by padding, placed with GridBagLayout. The caller's listener
 * receives the field's action, focus and key events. updateView pushes a BigInteger in, and
 * getValue commits the text and converts it back. If the text cannot be used, getValue reverts to
 * the stored value and reports an error.
 */
package lorlaRex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lorlaRex.utils.Utils;

public class BigIntegerPropertyView extends JPanel
{

    /**
     * Changed only by the constructor and updateView, so it is the fallback that getValue restores
     * when parsing or conversion fails.
     */
    private BigInteger value = null;
    JLabel             label;
    JFormattedTextField invalue;

    public BigIntegerPropertyView( String title, BigInteger initialvalue, ActionListener listener )
    {
        Utils.debug( this, Color.RED );
        this.value = initialvalue;
        GridBagLayout g = new GridBagLayout();
        this.setLayout( g );
        GridBagConstraints constraints = new GridBagConstraints();

        // add the label
        this.label = new JLabel( title );
        Utils.debug( label, Color.CYAN );
        label.setOpaque( true );
        label.setHorizontalAlignment( JLabel.LEFT );
        Utils.resetConstraints( constraints, 0, 0, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add( label, constraints );

        // add the in value
        Number val = new Integer( 0 );
        // With no initial value the field shows Integer 0, so getValue would return 0 while value
        // stays null.
        if( initialvalue != null ) val = initialvalue;

        // An integer-only format. When parsing, DecimalFormat yields a Long if the number fits and
        // a Double otherwise.
        NumberFormat format = NumberFormat.getIntegerInstance();
        invalue = new JFormattedTextField( format );
        invalue.setBorder( BorderFactory.createLineBorder( Color.decode( Utils.getProperty( "_INPUT_FIELD_BORDER_COLOUR", "#00AF33" ) ),
                Utils.getProperty( "_INPUT_FIELD_BORDER_WIDTH", 2 ) ) );
        Utils.debug( invalue, Color.GREEN );
        invalue.setValue( val );
        invalue.addActionListener( listener );
        invalue.addFocusListener( (FocusListener) listener );
        // The listener must also implement FocusListener and KeyListener, or these casts throw
        // ClassCastException.
        invalue.addKeyListener( (KeyListener) listener );

        Utils.resetConstraints( constraints, 0, 1, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        add( invalue, constraints );

        Utils.resetConstraints( constraints, 0, 2, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        Utils.addHorizontalPadding( this, constraints );

    }

    /**
     * Reporting the preferred size as the minimum stops the layout from shrinking this panel.
     */
    @Override
    public Dimension getMinimumSize()
    {
        return this.getPreferredSize();
    }

    public void updateView( BigInteger v )
    {
        this.value = v;
        if( value != null ) {
            invalue.setEnabled( true );
            invalue.setValue( value );
        }
        else {
            invalue.setEnabled( false );
            // A null value disables the field and shows 0, while value stays null.
            invalue.setValue( new BigInteger( "0" ) );
        }

        invalue.validate();
    }

    public BigInteger getValue()
    {
        BigInteger result;
        try
        {
            invalue.commitEdit();
            // A Long such as 42 converts through "42". A number too large for long arrives as a
            // Double whose text, for example 1.0E20, BigInteger rejects with a
            // NumberFormatException.
            result = new BigInteger( ( (Number) invalue.getValue() ).toString() );
        }
        catch( NumberFormatException e )
        {
            // Restores the stored value. If that is null, updateView disables the field and null
            // is returned.
            Utils.MessagePanel.displayError( "Invalid integer entered... reset to: " + this.value );
            result = this.value;
            updateView( result );
        }
        catch( ParseException e )
        {
            Utils.MessagePanel.displayError( "Invalid integer entered... reset to: " + this.value );
            result = this.value;
            updateView( result );
        }

        return result;
    }

    /**
     * Only the field is enabled or disabled, not the label.
     */
    public void setEnabled( boolean enabled )
    {
        invalue.setEnabled( enabled );
    }

    public void setToolTipText( String text )
    {
        invalue.setToolTipText( text );
    }
}
