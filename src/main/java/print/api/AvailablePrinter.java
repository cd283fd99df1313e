/*
 * Holds a printer's name and the trays added to it in order. The trays are exposed only through a
 * read-only view.
 */
package print.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;
import proguard.annotation.KeepName;

@Keep
@KeepClassMembers
@KeepClassMemberNames
@KeepName
public class AvailablePrinter {
	private final String name;
	private final List<Tray> trays = new ArrayList<>();

	public AvailablePrinter(String name) {
		this.name = name;
	}

	public void addTray(Tray tray) {
		this.trays.add(tray);
	}

	public List<Tray> getTrays() {
		// The view reflects later addTray calls, and any attempt to modify it throws.
		return Collections.unmodifiableList(trays);
	}

	public String getName() {
		return name;
	}
}
