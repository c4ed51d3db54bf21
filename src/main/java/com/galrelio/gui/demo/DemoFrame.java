/*
 * Builds a demo window with a list editor panel above a button. Each button click wraps a new
 * four-entry list in an AddRemoveModel, binds it to the editor, and attaches a property listener
 * that pops up a message dialog when the model fires a change under one specific property name.
 * AddRemoveModel adds items by asking the user for text in an input dialog. main builds and shows
 * the frame on the Swing event thread.
 */
package com.galrelio.gui.demo;

import com.galrelio.gui.listeditor.AbstractItemCollection;
import com.galrelio.gui.listeditor.ItemListPanel;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.StringResources;

/**
 * 
 * Demonstration frame
 * 
 * 
 * 
 */
public class DemoFrame extends JFrame
{

    private static final long serialVersionUID = 1L;
    private JButton button;
    /**
     * Created in initComponents and rebound to a fresh model on every button click.
     */
    private ItemListPanel listEditor;

    private void handleButtonClick(ActionEvent evt)
    {
        // A new list is built on every click, so earlier additions are lost when the editor is
        // rebound.
        List<String> demoList = new ArrayList<String>();
        demoList.add(StringResources.get("")); //$NON-NLS-1$
        demoList.add(StringResources.get("")); //$NON-NLS-1$
        demoList.add(StringResources.get("")); //$NON-NLS-1$
        demoList.add(StringResources.get("")); //$NON-NLS-1$

        // The model is a non-static inner class, so it is tied to this frame instance.
        AbstractItemCollection<String> addDelete = new AddRemoveModel(demoList);

        // The listener is attached only after binding, so any change the model fires before the
        // addPropertyChangeListener call below is not reported.
        listEditor.bind(addDelete);

        PropertyChangeListener listener = new PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only events whose property name matches this resource string open a dialog; all
                // other property changes are ignored.
                if (evt.getPropertyName().equals(StringResources.get(""))) //$NON-NLS-1$
                {
                    Object command = evt.getNewValue();
                    // The dialog is parented to the frame and shows the event's new value.
                    JOptionPane.showMessageDialog(DemoFrame.this, command);
                }
            }
        };
        // Each click adds one listener to the newly created model only; models from earlier clicks
        // keep their own listeners.
        addDelete.addPropertyChangeListener(listener);
    }

    public DemoFrame()
    {
        initComponents();
    }

    private void initComponents()
    {

        listEditor = new ItemListPanel();
        button = new JButton();

        // Closing this frame ends the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        button.setText(StringResources.get("")); //$NON-NLS-1$
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                handleButtonClick(evt);
            }
        });

        // Horizontally, the button and the list editor sit in one non-resizable parallel group and
        // both grow to Short.MAX_VALUE, so they share the same width; the trailing gap is at least
        // 14.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(button, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(listEditor, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        // Vertically, the list editor stays at its preferred height, then a fixed 18-pixel gap,
        // then the button; the trailing gap of at least 17 takes up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(listEditor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(button)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        // Sizes the frame from the preferred sizes the layout above produces.
        pack();
    }

    /**
     * @param args
     */
    public static void main(String args[])
    {
        // Defers frame creation to the event dispatch thread, where Swing components are meant to
        // be built.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new DemoFrame().setVisible(true);
            }
        });
    }

    class AddRemoveModel extends AbstractItemCollection<String>
    {
        public AddRemoveModel(List<String> model)
        {
            super(model);
        }

        @Override
        public boolean isEnabled()
        {
            // Always reports enabled.
            return true;
        }

        @Override
        public void addNewItem()
        {
            // showInputDialog returns null on cancel, so nothing is added; pressing OK with an
            // empty field still adds an empty string.
            String item = JOptionPane.showInputDialog(StringResources.get(""), StringResources.get("")); //$NON-NLS-1$ //$NON-NLS-2$
            if (item != null)
            {
                super.addItem(item);
            }
        }
    }
}
