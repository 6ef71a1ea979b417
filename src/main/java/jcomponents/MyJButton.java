/*
 * A JButton that reports its preferred size as its minimum, so layouts never shrink it below that.
 */
package jcomponents;

import java.awt.Dimension;

import javax.swing.JButton;

public class MyJButton extends JButton
{
    public MyJButton( String initialvalue )
    {
        super( initialvalue );
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
}
