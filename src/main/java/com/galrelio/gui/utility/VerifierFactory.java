package com.galrelio.gui.utility;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;

import unnamed.StringResources;

/**
 * Factory to create a verifier. Contains only static methods
 * 
 *
 */
public class VerifierFactory
{
    
    /**
     * Create a new verifier based on type of components and options
     * 
     * @param parent
     * @param component
     * @param message
     * @return a verifier with specified properties
     */
    public static FieldVerifier create(JDialog parent, JComponent component, String message)
    {
        if (component instanceof JTextField)
        {
            return new IntegerFieldVerifier(parent,(JTextField)component,message);
        }
        throw new UnsupportedOperationException(StringResources.get("")+component.getClass().getName()); //$NON-NLS-1$
    }
    
    /**
     * Hidden constructor
     */
    private VerifierFactory() { }

    /**
     * Create a new verifier
     * 
     * @param parent
     * @param component
     * @param string
     * @return a {@link FieldVerifier} instance
     */
    public static FieldVerifier createForTextField(JDialog parent, JTextField  component, String string)
    {
        if (component instanceof JTextField)
        {
            return new TextFieldVerifier(parent,component,string);
        }
        throw new UnsupportedOperationException(StringResources.get("")+component.getClass().getName()); //$NON-NLS-1$
    }
    
}
