/*
 * A JScrollPane, built from a view component and the two scroll bar policies, that reports a copy
 * of its preferred size as its minimum size.
 */
package jcomponents;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class MyJScrollPane extends JScrollPane
{
    public MyJScrollPane( final Component list, final int verticalScrollbar, final int horizontalScrollbar )
    {
        super( list, verticalScrollbar, horizontalScrollbar );
    }

    @Override
    public Dimension getMinimumSize()
    {
        return new Dimension( getPreferredSize().width, getPreferredSize().height );
    }
}
