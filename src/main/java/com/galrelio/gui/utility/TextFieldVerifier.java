/*
 * Accepts a text field only when LinkUtil.isValidUrl returns true for its current text.
 */
package com.galrelio.gui.utility;

import com.galrelio.events.LinkUtil;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.commons.lang.Validate;

import unnamed.StringResources;

/**
 * Field verifier that checks the text of a text field
 * 
 * 
 */
public class TextFieldVerifier extends FieldVerifier
{
    
    public TextFieldVerifier(JDialog parent, JTextField component, String message)
    {
        super(parent, component, message);
    }
    
    
    protected boolean isInputValid(JComponent arg0)
    {
        // A null component throws IllegalArgumentException before any cast.
        Validate.notNull(arg0, StringResources.get("")); //$NON-NLS-1$
        // Throws ClassCastException if the component is not a JTextField.
        JTextField f = JTextField.class.cast(arg0);
        return LinkUtil.isValidUrl(f.getText());
    }
}
