/*
 * A MouseListener for the tray icon whose methods do nothing, so a subclass overrides only the
 * events it needs.
 */
package tray;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class TrayMouseListener implements MouseListener {

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
