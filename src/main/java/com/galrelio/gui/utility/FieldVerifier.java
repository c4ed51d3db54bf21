package com.galrelio.gui.utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import unnamed.StringResources;

/**
 * Verifier that shows dialog when field is not correctly filled in
 * 
 * 
 */
public abstract class FieldVerifier extends InputVerifier implements KeyListener
{
    
    
    /** Contains a label displaying a message */
    private JLabel messageLabel;
    
    /** Contains the icon */
    private JLabel        iconLabel;
    
    /** Dialog object */
    private JDialog       dialog;
    
    /** Last position of the dialog */
    private Point         lastLocation;
    
    /** Last size of the component */
    private Dimension     lastSize;
    
    /** Color for background */
    private Color         backgroundColor = new Color(243, 255, 159);
    
    /** Contains the object that owns (or is created directly from) this object */
    private Object        owner;
    
    /**
     * Constructor for verifier on a dialog
     * 
     * @param parent
     * @param component
     * @param message
     */
    public FieldVerifier(final JDialog parent, final JComponent component, final String message)
    {
        this(component, message);
        owner = parent;
        dialog = new JDialog(parent);
        initDialog();
    }
    
    /**
     * Constructor for verifier on frame
     * 
     * @param parent
     * @param component
     * @param message
     */
    public FieldVerifier(final JFrame parent, final JComponent component, final String message)
    {
        this(component, message);
        owner = parent;
        dialog = new JDialog(parent);
        initDialog();
    }
    
    /**
     * @param component
     * @param message
     */
    private FieldVerifier(final JComponent component, final String message)
    {
        this();
        component.addKeyListener(this);
        messageLabel = new JLabel(message + StringResources.get("")); //$NON-NLS-1$
        ImageIcon icon = new ImageIcon(getClass().getResource(
            StringResources.get(""))); //$NON-NLS-1$
        iconLabel = new JLabel(icon);
    }
    
    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e)
    {
        // NOP
    }
    
    private void initDialog()
    {
        dialog.getContentPane().setLayout(new FlowLayout());
        dialog.setUndecorated(true);
        dialog.getContentPane().setBackground(backgroundColor);
        dialog.getContentPane().add(iconLabel);
        dialog.getContentPane().add(messageLabel);
        dialog.setFocusableWindowState(false);
    }
    
    private FieldVerifier()
    {
    }
    
    public boolean verify(final JComponent input)
    {
        if (!isInputValid(input))
        {
            if (owner instanceof DisplayListener)
            {
                DisplayListener l = (DisplayListener) owner;
                l.onShow();
            }
            
            input.setBackground(Color.PINK);
            dialog.setSize(0, 0);
            dialog.setLocationRelativeTo(input);
            lastLocation = dialog.getLocation();
            lastSize = input.getSize();
            dialog.setLocation(lastLocation.x - (int)lastSize.getWidth()
                / 2, lastLocation.y + (int)lastSize.getHeight() / 2);
            dialog.pack();
            dialog.setVisible(true);
            return false;
        }
        else
        {
            input.setBackground(Color.WHITE);
            if (owner instanceof DisplayListener)
            {
                DisplayListener l = (DisplayListener) owner;
                l.onHide();
            }
            
            return true;
        }
    }
    
    /**
     * Subclasses can also show a message
     * 
     * @param string
     */
    protected void showMessage(String string)
    {
        messageLabel.setText(string);
        
    }
    
    /**
     * Check if input is correct
     * 
     * @param arg0
     * @return true if input is valid
     */
    protected abstract boolean isInputValid(JComponent arg0);
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e)
    {
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e)
    {
        dialog.setVisible(false);
    }
}
