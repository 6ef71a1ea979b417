/*
 * Shows a titled input for one decimal number: a label and a bordered JFormattedTextField,
 * followed by padding, placed with GridBagLayout. The constructor wires the caller's listener to
 * the field for actions, focus and key events. updateView pushes a value into the field, and
 * getValue commits the typed text and converts it back to BigDecimal. When the text cannot be
 * used, getValue falls back to the stored value.
 */
package lorlaRex;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lorlaRex.utils.Utils;

public class BigDecimalPropertyView extends JPanel
{

    /**
     * Set only by the constructor and updateView. A successful getValue does not update it, so a
     * rejected entry reverts to the last value pushed in, not the last good value typed.
     */
    private BigDecimal value = null;
    JLabel             label;
    JFormattedTextField invalue;

    public BigDecimalPropertyView( String title, BigDecimal initialvalue, ActionListener listener )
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
        add( label, constraints );

        // add the in value
        BigDecimal val = new BigDecimal( 0 );
        // A null initial value still shows 0 in the field, while value stays null.
        if( initialvalue != null ) val = initialvalue;

        NumberFormat format = NumberFormat.getInstance();
        format.setParseIntegerOnly( false );
        // With at least one fraction digit, 3 is displayed as 3.0, using the default locale's
        // decimal sign.
        format.setMinimumFractionDigits( 1 );
        // This cast requires the default locale's NumberFormat to be a DecimalFormat, or a
        // ClassCastException is thrown.
        invalue = new JFormattedTextField( (DecimalFormat) format );
        invalue.setBorder( BorderFactory.createLineBorder( Color.decode( Utils.getProperty( "_INPUT_FIELD_BORDER_COLOUR", "#00AF33" ) ),
                Utils.getProperty( "_INPUT_FIELD_BORDER_WIDTH", 2 ) ) );
        Utils.debug( invalue, Color.GREEN );
        invalue.setValue( val );
        invalue.addActionListener( listener );
        // The listener must also implement FocusListener and KeyListener, or these casts throw
        // ClassCastException.
        invalue.addFocusListener( (FocusListener) listener );
        invalue.addKeyListener( (KeyListener) listener );
        Utils.resetConstraints( constraints, 0, 1, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add( invalue, constraints );

        Utils.resetConstraints( constraints, 0, 2, GridBagConstraints.WEST );
        Utils.addHorizontalPadding( this, constraints );
    }

    public void updateView( BigDecimal v )
    {
        this.value = v;
        if( value != null ) {
            invalue.setEnabled( true );
            invalue.setValue( value );
        }
        else {
            invalue.setEnabled( false );
            // A null value disables the field and shows 0, while value itself remains null.
            invalue.setValue( new BigDecimal( 0.0 ) );
        }
        invalue.validate();
    }

    public BigDecimal getValue()
    {
        BigDecimal result;
        try
        {
            // commitEdit parses the current text into the field's value. A ParseException leaves
            // that value unchanged and leads to the reset branch below.
            invalue.commitEdit();
            // Going through toString turns the parsed Long or Double into a BigDecimal: a Long 42
            // becomes 42 and a Double 2.5 becomes 2.5.
            result = new BigDecimal( ( (Number) invalue.getValue() ).toString() );
        }
        catch( NumberFormatException e )
        {
            // The field is reset to the stored value. If that is null, updateView disables the
            // field and null is returned.
            Utils.MessagePanel.displayError( "Invalid number entered... reset to: " + this.value );
            result = this.value;
            updateView( result );
        }
        catch( ParseException e )
        {
            Utils.MessagePanel.displayError( "Invalid number entered... reset to: " + this.value );
            result = this.value;
            updateView( result );
        }

        return result;
    }

    /**
     * Enables or disables only the field; the label and the panel itself are left as they are.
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
