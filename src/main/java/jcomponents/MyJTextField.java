/*
 * A JTextField, starting with the given text, that reports its preferred size as its minimum so
 * layouts never narrow it.
 */
package jcomponents;

import java.awt.Dimension;

import javax.swing.JTextField;

public class MyJTextField extends JTextField
{
    public MyJTextField( String initialvalue )
    {
        super( initialvalue );
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
}
