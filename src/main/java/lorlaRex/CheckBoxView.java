/*
 * Shows a label beside a bordered checkbox in one GridBagLayout row and passes the checkbox's item
 * events to the caller's listener. updateView sets the tick, getValue reads it, and getCheckBox
 * exposes the component itself. setEnabled and setToolTipText act on the checkbox only.
 */
package lorlaRex;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import lorlaRex.utils.Utils;

public class CheckBoxView extends JPanel
{
    private JLabel  label;
    private JCheckBox invalue;

    public CheckBoxView( final String title, final boolean initialvalue, final ItemListener listener )
    {
        Utils.debug( this, Color.RED );
        // set the layout
        GridBagLayout g = new GridBagLayout();
        setLayout( g );
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        // Both cells share these constraints; only gridx and weightx change for the checkbox.
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // add the label
        label = new JLabel( title );
        Utils.debug( label, Color.CYAN );
        label.setOpaque( true );
        label.setHorizontalAlignment( JLabel.LEFT );
        add( label, c );

        // add the in value
        invalue = new JCheckBox( "", initialvalue );
        invalue.setBorder( BorderFactory.createLineBorder( Color.decode( Utils.getProperty( "_INPUT_FIELD_BORDER_COLOUR", "#00AF33" ) ),
                Utils.getProperty( "_INPUT_FIELD_BORDER_WIDTH", 2 ) ) );
        Utils.debug( invalue, Color.PINK );
        invalue.addItemListener( listener );
        // A weight of 1 gives the checkbox cell all the extra width, keeping the label at its
        // natural width.
        c.weightx = 1.0;
        c.gridx++;
        add( invalue, c );
    }

    public void updateView( final boolean v )
    {
        // setSelected fires an ItemEvent to the listener when the state actually changes, so
        // programmatic updates reach the listener too.
        invalue.setSelected( v );
    }

    public JCheckBox getCheckBox()
    {
        return invalue;
    }

    public boolean getValue()
    {
        return invalue.isSelected();
    }

    /**
     * Leaves the label and the panel's own enabled state untouched.
     */
    public void setEnabled( final boolean enabled )
    {
        invalue.setEnabled( enabled );
    }

    public void setToolTipText( final String text )
    {
        invalue.setToolTipText( text );
    }
}
