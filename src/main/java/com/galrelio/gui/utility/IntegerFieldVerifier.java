/*
 * Accepts a text field only when its text parses as an int, and logs each rejected value at warn
 * level. The base FieldVerifier decides what happens on pass or fail.
 */
package com.galrelio.gui.utility;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringResources;

/**
 * Field verifier that checks a text field contains an integer value
 * 
 * 
 */
public class IntegerFieldVerifier extends FieldVerifier
{
    
    /** Class logger */
    private static final Logger log = LoggerFactory.getLogger(IntegerFieldVerifier.class);

    protected boolean isInputValid(JComponent arg0)
    {
        // A component that is not a JTextField throws ClassCastException here.
        JTextField f = (JTextField) arg0;
        try
        {
            // An optional sign is accepted, so "-5" passes; empty text, spaces, decimals and
            // values outside int range such as "2147483648" fail.
            Integer.parseInt(f.getText());
            return true;
        }
        catch (NumberFormatException ex)
        {
            log.warn(StringResources.get("")+f.getText()); //$NON-NLS-1$
            return false;
        }
    }
    
    public IntegerFieldVerifier(JDialog parent, JTextField  component, String message)
    {
        // The parent is a JDialog, so the dialog-based FieldVerifier constructor is used.
        super(parent, component, message);
        log.info(StringResources.get("")+parent+StringResources.get("")+component);   //$NON-NLS-1$ //$NON-NLS-2$
    }
}
