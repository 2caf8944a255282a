package java.awt;

/**
 * Implemented by whatever holds menu components: it supplies a font, accepts posted old-style
 * events and removes a menu component.
 */
public interface MenuContainer {

	Font getFont();

	boolean postEvent(Event evt);

	void remove(MenuComponent comp);
}
