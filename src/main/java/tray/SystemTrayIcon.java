/*
 * Builds one tray icon with a popup menu, adds it to the desktop system tray, and registers a
 * shutdown hook that removes it again. The icon is created lazily and only once, so show and
 * addMouseListener work on the same instance. The popup menu is shared with that icon, so menu
 * items added after show still appear in it.
 */
package tray;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;

import scheduling.ShutdownHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemTrayIcon {
	final Logger log = LoggerFactory.getLogger(getClass());

	private TrayIcon trayIcon;
	private PopupMenu popupMenu = new PopupMenu();

	public void addMenuItem(String caption, ActionListener actionListener) {
		MenuItem item = new MenuItem(caption);
		item.addActionListener(actionListener);
		popupMenu.add(item);
	}

	public void show() {
		createTrayIcon();
		try {
			log.info("Adding tray icon");
			SystemTray.getSystemTray().add(trayIcon);
		} catch (AWTException e) {
			// The checked AWTException is rethrown unchecked, so callers of show get no tray icon
			// and no removal hook.
			throw new RuntimeException(e);
		}

		ShutdownHooks.getInstance().addHook(new Runnable() {
			@Override
			public void run() {
				log.info("Removing tray icon");
				SystemTray.getSystemTray().remove(trayIcon);
			}
		});
	}

	private void createTrayIcon() {
		// Keeps the first icon, so listeners added before show remain attached.
		if (trayIcon != null) {
			return;
		}

		Image img = Toolkit.getDefaultToolkit().getImage(
				SystemTrayIcon.class.getResource("/images/app_16.png"));
		trayIcon = new TrayIcon(img, "Camilla", popupMenu);
	}

	public void addMouseListener(TrayMouseListener mouseListener) {
		createTrayIcon();
		trayIcon.addMouseListener(mouseListener);
	}
}
