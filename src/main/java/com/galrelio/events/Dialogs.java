/*
 * Shows message, question, text-input and folder dialogs, passing each through onEdt. A caller on
 * any thread therefore gets the dialog on the event dispatch thread and blocks until it closes.
 * Message kinds map to JOptionPane message types in show. ask maps the option pane's answer onto
 * DialogResult for confirm and askQuestion. Errors given with a Throwable are logged before they
 * are shown, and every dialog without an explicit owner appears over the shared parent.
 */
package com.galrelio.events;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's message, question and folder dialogs. Each can be called from any thread; it runs on the EDT.
 */
public final class Dialogs {

	private static final Logger log = LoggerFactory.getLogger(Dialogs.class);

	/**
	 * Null until setParentComponent runs; JOptionPane then places the dialogs over its default
	 * frame.
	 */
	private static Component parent;

	private Dialogs() {
	}

	/**
	 * Sets the component that the dialogs are shown over.
	 */
	public static void setParentComponent(Component component) {
		parent = component;
	}

	public static void showMessage(String message) {
		show(message, JOptionPane.PLAIN_MESSAGE);
	}

	public static void showInfo(String message) {
		show(message, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(String message) {
		show(message, JOptionPane.WARNING_MESSAGE);
	}

	public static void showError(String message) {
		show(message, JOptionPane.ERROR_MESSAGE);
	}

	public static void showError(Throwable error) {
		// String.valueOf turns a null message into the text "null" rather than passing null on.
		showError(String.valueOf(error.getMessage()), error);
	}

	public static void showError(String message, Throwable error) {
		log.error(message, error);
		// The dialog shows the caller's text with the throwable's own message on a second line;
		// the stack trace goes only to the log.
		showError(message + '\n' + error.getMessage());
	}

	public static void showException(Throwable error) {
		showError(error);
	}

	public static void showException(String message, Throwable error) {
		showError(message, error);
	}

	public static void showException(final JFrame frame, final Throwable error, final String title, final String message) {
		log.error(message, error);
		onEdt(new Callable<Void>() {
			@Override
			public Void call() {
				JOptionPane.showMessageDialog(frame, message + '\n' + error.getMessage(), title, JOptionPane.ERROR_MESSAGE);
				return null;
			}
		});
	}

	public static DialogResult confirm(String message) {
		return ask(message, JOptionPane.YES_NO_OPTION);
	}

	public static DialogResult askQuestion(String message) {
		return ask(message, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * @return the text entered, or null where the user cancelled
	 */
	public static String promptText(final String message, final String initial) {
		return onEdt(new Callable<String>() {
			@Override
			public String call() {
				return JOptionPane.showInputDialog(parent, message, initial);
			}
		});
	}

	public static File chooseDirectory(String title, Component owner) {
		return chooseDirectory(title, owner, null);
	}

	/**
	 * @return the folder chosen, or null where the user cancelled
	 */
	public static File chooseDirectory(final String title, final Component owner, final File start) {
		return onEdt(new Callable<File>() {
			@Override
			public File call() {
				JFileChooser chooser = new JFileChooser(start);
				chooser.setDialogTitle(title);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Any result other than approval, a closed window included, gives null.
				return chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
			}
		});
	}

	/**
	 * Turns the given system property on, so that the Mac's file dialog picks folders.
	 */
	public static void prepareMacDialog(String property) {
		// Stores the string "true" under the given key for the whole JVM.
		System.setProperty(property, Boolean.TRUE.toString());
	}

	private static void show(final String message, final int type) {
		onEdt(new Callable<Void>() {
			@Override
			public Void call() {
				JOptionPane.showMessageDialog(parent, message, null, type);
				return null;
			}
		});
	}

	private static DialogResult ask(final String message, final int options) {
		int answer = onEdt(new Callable<Integer>() {
			@Override
			public Integer call() {
				return JOptionPane.showConfirmDialog(parent, message, null, options);
			}
		});
		// YES_NO_OPTION has no cancel button, but closing the dialog returns CLOSED_OPTION, which
		// also falls to Cancel, so confirm can return Cancel.
		switch (answer) {
		case JOptionPane.YES_OPTION:
			return DialogResult.Yes;
		case JOptionPane.NO_OPTION:
			return DialogResult.No;
		default:
			return DialogResult.Cancel;
		}
	}

	/**
	 * Calls the dialog directly when already on the EDT; otherwise it hands itself to
	 * invokeAndWait, and that second call takes the first branch. Checked exceptions from the
	 * dialog are wrapped in IllegalStateException. If the waiting thread is interrupted, its
	 * interrupt flag is restored and null is returned.
	 */
	private static <T> T onEdt(final Callable<T> dialog) {
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return dialog.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		// The one-slot array lets the Runnable hand its result back, since an anonymous class can
		// only capture final locals.
		final Object[] result = new Object[1];
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					result[0] = onEdt(dialog);
				}
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			// InvocationTargetException carries whatever run threw; its cause is wrapped again so
			// that callers see only IllegalStateException.
			throw new IllegalStateException(e.getCause());
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}
}
