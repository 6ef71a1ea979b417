package lorlaRex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;

import jcomponents.MyJButton;
import jcomponents.MyJScrollPane;

import lorlaRex.utils.ListListener;
import lorlaRex.utils.Utils;

/**
 * A panel holding a labelled scrolling list with buttons to add, delete, copy
 * and move items, and an optional search box.
 *<ul>
 *<li> <b>a</b> - label     
 *<li> <b>b</b> - add button (at position (2, 0) in the GridBagLayout of this panel)
 *<li> <b>c, e</b> - up and down buttons
 *<li> <b>d</b> - the scrolling list
 *</ul>
 */ 
public class ScrollSelectorList extends JPanel implements ActionListener, KeyListener
{
    private JList<String> list;
    private ListListener listener;
    private MyJButton    addButton, deleteButton;
    private MyJButton    upButton, downButton;
    private MyJButton    copyButton;
    private MyJScrollPane scroll;
    private SearchView   search;

    private String       AddButtonLabelText    = "New",
            DeleteButtonLabelText = "Delete",
            UpButtonLabelText     = "^",
            DownButtonLabelText   = "v",
            CopyButtonLabelText   = "Copy";

    private ListListener     listListener;
    private boolean hideButtons = false;
    private boolean copyMode = false;

    /**
     * The model must be a DefaultListModel, because updateView and doSearch cast to it. The
     * selection listener may be null. The search box, and with it keyboard search, exists only
     * when enableSearch is true.
     */
    @SuppressWarnings("unchecked")
    public ScrollSelectorList( String label, DefaultListModel<String> listmodel, ListSelectionListener listener, boolean enableSearch )
    {
        Utils.debug( this, Color.darkGray );
        Utils utils = new Utils();
        GridBagLayout g = new GridBagLayout();
        this.setLayout( g );
        GridBagConstraints constraints = new GridBagConstraints();

        JLabel titleLabel = new JLabel( label );
        titleLabel.setOpaque( true );
        Utils.debug( titleLabel, Color.GREEN );
        Utils.resetConstraints( constraints, 0, 0, GridBagConstraints.WEST );
        add( titleLabel, constraints );

        if( enableSearch ) {
            search = new SearchView( "Search", "", this );
            Utils.resetConstraints( constraints, 0, 1, GridBagConstraints.EAST );
            // Key releases in the search box drive doSearch; this is the only place this key
            // listener is registered.
            search.addKeyListener( this );
            constraints.gridwidth = 2;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            add( search, constraints );
        }

        list = new JList<String>( listmodel );
        if( listener != null ) list.addListSelectionListener( listener );
        // force selection model to single
        // selection
        list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Create a scroll pane and add the
        // list to it
        scroll = new MyJScrollPane( list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        // Add the scroll pane to the panel.
        Utils.resetConstraints( constraints, 1, 0, GridBagConstraints.NORTHWEST );
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.gridwidth = 3;
        add( scroll, constraints );

        /*
         * Create buttons and add them to the
         * panel
         */
        addButton = new MyJButton( AddButtonLabelText );
        addButton.addActionListener( this );
        utils.setButtonIcon( addButton, Utils.simplisticaIconDir16 + "add.png" );
        addButton.setToolTipText( Utils.makeToolTip( "Add a new item" ) );
        Utils.resetConstraints( constraints, 2, 0, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        add( addButton, constraints );

        deleteButton = new MyJButton( DeleteButtonLabelText );
        deleteButton.addActionListener( this );
        utils.setButtonIcon( deleteButton, Utils.simplisticaIconDir16 + "delete.png" );
        deleteButton.setToolTipText( Utils.makeToolTip( "Remove the selected item." ) );
        Utils.resetConstraints( constraints, 3, 0, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        add( deleteButton, constraints );

        copyButton = new MyJButton( CopyButtonLabelText );
        copyButton.addActionListener( this );
        utils.setButtonIcon( copyButton, Utils.wysiwygIconDir16 + "copy.png" );
        // The label text is replaced, and the button stays hidden until updateView sees an empty
        // list in copy mode.
        copyButton.setText( "from other task" );
        copyButton.setToolTipText( Utils.makeToolTip( "Obtain a copy of all of the grades, grade feedback and optional \n" +
                "feedback from another task.\n" +
                "Use this function sparingly or as a basis for a new set of \n" +
                "grades - a good marking scheme should provide\n" +
                "task oriented rather than general 'grade oriented' feedback" ) );
        Utils.resetConstraints( constraints, 4, 0, GridBagConstraints.WEST );
        constraints.insets = Utils.zeroInsets();
        add( copyButton, constraints );
        copyButton.setVisible( false );
        
        Utils.resetConstraints( constraints, 2, 1, GridBagConstraints.WEST );
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridheight = 2;
        constraints.insets = Utils.zeroInsets();
        Utils.addHorizontalPadding( this, constraints );

        upButton = new MyJButton( UpButtonLabelText );
        upButton.addActionListener( this );
        utils.setButtonIcon( upButton, Utils.simplisticaIconDir16 + "up.png" );
        upButton.setToolTipText( Utils.makeToolTip( "Move the selected item up in the list." ) );
        Utils.resetConstraints( constraints, 2, 2, GridBagConstraints.EAST );
        constraints.insets = Utils.zeroInsets();
        add( upButton, constraints );

        downButton = new MyJButton( DownButtonLabelText );
        downButton.addActionListener( this );
        utils.setButtonIcon( downButton, Utils.simplisticaIconDir16 + "down.png" );
        downButton.setToolTipText( Utils.makeToolTip( "Move the selected item down in the list." ) );
        Utils.resetConstraints( constraints, 3, 2, GridBagConstraints.EAST );
        constraints.insets = Utils.zeroInsets();
        add( downButton, constraints );
    }

    /**
     * Show or hide the gui controls
     * 
     * @param s Set the state of the hideButtons flag.
     */
    public void hideButtons( boolean s )
    {
        // Takes effect on the next updateView. Once hidden there, the add button is never shown
        // again by updateView.
        hideButtons = s;
    }
    
    public void setCopyMode( boolean state )
    {
        // Copy mode only lets updateView offer the copy button when the list is empty.
        copyMode = state;
    }

    /**
     * Update the content list.
     * 
     * @param items the items to put in the list.
     * @param selected the item to have initially selected
     */
    public void updateView( Vector<String> items, int selected )
    {
        // Delete needs at least one item and moving needs at least two. Copy is offered only into
        // an empty list in copy mode.
        if( !hideButtons ) {
            if( items.isEmpty() ) {
                deleteButton.setVisible( false );
                upButton.setVisible( false );
                downButton.setVisible( false );
                if(copyMode) copyButton.setVisible( true );
            }
            else {
                deleteButton.setVisible( true );
                if( items.size() > 1 ) {
                    upButton.setVisible( true );
                    downButton.setVisible( true );
                }
                else {
                    upButton.setVisible( false );
                    downButton.setVisible( false );
                }
                copyButton.setVisible( false );
            }
        }
        else {
            addButton.setVisible( false );
            deleteButton.setVisible( false );
            upButton.setVisible( false );
            downButton.setVisible( false );
        }

        // update the list:
        // Problem here: the selected value
        // can change...
        int sel = list.getSelectedIndex();
        DefaultListModel<String> l = (DefaultListModel<String>) list.getModel();
        // sel is read before clear(), which empties the selection. Listeners may see selection
        // events while the model is rebuilt.
        l.clear();
        for( String s : items ) {
            l.addElement( s );
        }
        // A selected value of -1 restores the old index, e.g. row 2 stays selected across a
        // refresh. Any other index below items.size() is selected directly, and a larger one
        // leaves nothing selected.
        if( selected == -1 && selected < items.size() ) list.setSelectedIndex( sel );
        else if( selected < items.size() ) list.setSelectedIndex( selected );
        list.validate();
        this.validate();
    }

    /**
     * Get the index value of the selected list item
     * 
     * @return the index value of the selected element
     */
    public int getSelectedIndex()
    {
        return list.getSelectedIndex();
    }

    /**
     * Set the selected list item to this value.
     * 
     * @param row the index of the row to set to be active
     * 
     */
    public void setSelectedIndex( int row )
    {
        list.setSelectedIndex( row );
        // use this to ensure row is
        // visible
        list.ensureIndexIsVisible( row );
    }

    /**
     * Five pixels wider than preferred and never shorter, so the layout cannot squeeze the list.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension( getPreferredSize().width + 5, getPreferredSize().height );
    }

    /**
     * Add a ListListener to this scrolling selector
     * 
     * @param l set the list listener
     */
    public void addListListener( ListListener l )
    {
        // Replaces any earlier ListListener; only one is notified.
        listListener = l;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        // Each action passes the current selected index, which is -1 when nothing is selected, so
        // listeners must accept -1.
        if( e.getSource() == addButton ) {
            if( listListener != null ) listListener.add( getSelectedIndex() );
        }
        if( e.getSource() == deleteButton ) {
            if( listListener != null ) listListener.delete( getSelectedIndex() );
        }
        if( e.getSource() == upButton ) {
            if( listListener != null ) listListener.moveUp( getSelectedIndex() );
        }
        if( e.getSource() == downButton ) {
            if( listListener != null ) listListener.moveDown( getSelectedIndex() );
        }
        if( e.getSource() == copyButton ) {
            if( listListener != null ) listListener.copy( getSelectedIndex() );
        }
        if( e.getActionCommand() == "search" ) {
            // reset the search box
            search.updateView( "" );
        }
    }

    /**
     * Sizes the scroll pane, not this panel, so the panel's preferred size follows from its
     * layout.
     */
    public void setPreferredSize( Dimension d )
    {
        scroll.setPreferredSize( d );
    }

    @Override
    public void keyPressed( KeyEvent arg0 )
    {}

    @Override
    public void keyReleased( KeyEvent arg0 )
    {
        // Searching on release sees the box text after the key has taken effect.
        doSearch();
    }

    @Override
    public void keyTyped( KeyEvent arg0 )
    {}

    /**
     * This function searches for a given item and selects it. If an item cannot be found
     * uniquely, then the selection is left unchanged.
     */
    private void doSearch()
    {
        
        DefaultListModel<String> l = (DefaultListModel<String>) list.getModel();
        // Case-insensitive substring match. With Alpha, Beta and Alphabet, "alph" matches two
        // items and leaves the selection alone, while "beta" selects Beta. An empty string matches
        // every item, so it selects only in a one-item list.
        String searchString = search.getValue().toLowerCase();
        int number_found = 0;
        int found_item = 0;
        for( int i = 0; i < l.getSize(); i++ ) {
            String s = l.get( i );
            if( s.toLowerCase().contains( searchString ) ) {
                found_item = i;
                number_found++;
            }
        }
        if( number_found == 1 ) {
            setSelectedIndex( found_item );
        }
    }
    
    public void clearSelection(){
        list.clearSelection();
    }
}
