/*
 * Reduces the three DocumentListener callbacks to one: every insert, removal or attribute change
 * reads the document's complete current text and hands it to onTextChanged. Subclasses therefore
 * get the whole text each time, never the changed fragment alone.
 */
package com.galrelio.gui.utility;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Listen to text events on a document and pass on the full text
 * 
 * 
 */
public abstract class DocumentTextListener implements DocumentListener
{
    
    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent arg0)
    {
        notifyText(arg0.getDocument());
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent arg0)
    {
        notifyText(arg0.getDocument());
    }
    
    /**
     * Also called for attribute-only changes, when the text may be the same as in the previous
     * call.
     */
    protected abstract void onTextChanged(String text);

    private void notifyText(Document document)
    {
        int length = document.getLength();
        try
        {
            
            // Reads from offset 0 for the full length, so an empty document passes an empty
            // string; if BadLocationException is thrown, this change produces no callback.
            onTextChanged(document.getText(0,length));
        }
        catch (BadLocationException e)
        {
            //ignore
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent arg0)
    {
        notifyText(arg0.getDocument());
    }
}
