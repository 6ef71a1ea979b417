/*
 * A JSeparator, in the default or a given orientation, that reports its preferred size as its
 * minimum size so layouts cannot squeeze it.
 */
package jcomponents;

import java.awt.Dimension;

import javax.swing.JSeparator;

public class MyJSeparator extends JSeparator
{
    public MyJSeparator()
    {
        super();
    }

    public MyJSeparator( int orientation )
    {
        super( orientation );
    }

    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
}
