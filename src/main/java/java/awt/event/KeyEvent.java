/*
 * A key event holding a key code and the typed character, with constants for its three ids and for
 * virtual key codes. getKeyText turns a code into a readable name, first by range and then through
 * a switch over the named codes.
 */
package java.awt.event;

import java.awt.Component;

public class KeyEvent extends InputEvent
{
  static final long serialVersionUID = -2352130953028126954L;

  /**
   * keyChar is '\0' for keys that give no character.
   */
  public KeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar)
  {
    super(source, id, when, modifiers);
    this.keyCode = keyCode;
    this.keyChar = keyChar;
  }

  public int getKeyCode()
  {
    return keyCode;
  }

  public char getKeyChar()
  {
    return keyChar;
  }

  /**
   * Answers the name of a key code, for example "A", "5", "F10", "Enter" or "Page Up".
   */
  public static String getKeyText(int keyCode)
  {
    // Digits and upper-case letters are their own codes, so 0x41 gives "A", while lower-case
    // character codes fall through to later checks.
    if ((keyCode >= '0' && keyCode <= '9') || (keyCode >= 'A' && keyCode <= 'Z'))
      return String.valueOf((char) keyCode);
    // Function keys are consecutive from 0x70, so 0x79 gives "F" + (0x79 - 0x70 + 1) = "F10".
    if (keyCode >= VK_F1 && keyCode <= VK_F12)
      return "F" + (keyCode - VK_F1 + 1);
    switch (keyCode)
    {
    case VK_BACK_SPACE:
      return "Backspace";
    case VK_TAB:
      return "Tab";
    case VK_ENTER:
      return "Enter";
    case VK_SHIFT:
      return "Shift";
    case VK_CONTROL:
      return "Ctrl";
    case VK_ALT:
      return "Alt";
    case VK_ESCAPE:
      return "Escape";
    case VK_SPACE:
      return "Space";
    case VK_PAGE_UP:
      return "Page Up";
    case VK_PAGE_DOWN:
      return "Page Down";
    case VK_END:
      return "End";
    case VK_HOME:
      return "Home";
    case VK_LEFT:
      return "Left";
    case VK_UP:
      return "Up";
    case VK_RIGHT:
      return "Right";
    case VK_DOWN:
      return "Down";
    case VK_COMMA:
      return "Comma";
    case VK_MINUS:
      return "Minus";
    case VK_PERIOD:
      return "Period";
    case VK_SLASH:
      return "Slash";
    case VK_SEMICOLON:
      return "Semicolon";
    case VK_EQUALS:
      return "Equals";
    case VK_OPEN_BRACKET:
      return "Open Bracket";
    case VK_BACK_SLASH:
      return "Back Slash";
    case VK_CLOSE_BRACKET:
      return "Close Bracket";
    case VK_DELETE:
      return "Delete";
    case VK_INSERT:
      return "Insert";
    case VK_BACK_QUOTE:
      return "Back Quote";
    case VK_QUOTE:
      return "Quote";
    // Any other code, VK_UNDEFINED included, is shown in hex: 0x90 gives "Unknown keyCode: 0x90".
    default:
      return "Unknown keyCode: 0x" + Integer.toHexString(keyCode);
    }
  }

  /**
   * KEY_PRESSED and KEY_RELEASED have the same values, 401 and 402, as Event.KEY_PRESS and
   * KEY_RELEASE.
   */
  public static final int KEY_TYPED = 400;

  public static final int KEY_PRESSED = 401;

  public static final int KEY_RELEASED = 402;

  /**
   * Key codes follow ASCII: digits and letters are their upper-case characters.
   */
  public static final int VK_UNDEFINED = 0;

  /**
   * Backspace, tab and enter use their control characters, 8, 9 and 10, as their codes.
   */
  public static final int VK_BACK_SPACE = '\b';

  public static final int VK_TAB = '\t';

  public static final int VK_ENTER = '\n';

  public static final int VK_SHIFT = 0x10;

  public static final int VK_CONTROL = 0x11;

  public static final int VK_ALT = 0x12;

  public static final int VK_ESCAPE = 0x1B;

  /**
   * VK_SPACE to VK_DOWN fill the consecutive block 0x20 to 0x28; 0x29 to 0x2B have no constant, so
   * getKeyText calls them unknown.
   */
  public static final int VK_SPACE = 0x20;

  public static final int VK_PAGE_UP = 0x21;

  public static final int VK_PAGE_DOWN = 0x22;

  public static final int VK_END = 0x23;

  public static final int VK_HOME = 0x24;

  public static final int VK_LEFT = 0x25;

  public static final int VK_UP = 0x26;

  public static final int VK_RIGHT = 0x27;

  public static final int VK_DOWN = 0x28;

  /**
   * Punctuation keys use the ASCII code of the unshifted character: ',' is 0x2C, ';' is 0x3B and
   * ']' is 0x5D.
   */
  public static final int VK_COMMA = 0x2C;

  public static final int VK_MINUS = 0x2D;

  public static final int VK_PERIOD = 0x2E;

  public static final int VK_SLASH = 0x2F;

  public static final int VK_SEMICOLON = 0x3B;

  public static final int VK_EQUALS = 0x3D;

  public static final int VK_OPEN_BRACKET = 0x5B;

  public static final int VK_BACK_SLASH = 0x5C;

  public static final int VK_CLOSE_BRACKET = 0x5D;

  public static final int VK_DELETE = 0x7F;

  /**
   * F1 to F12 must stay consecutive, because getKeyText derives the number as keyCode - VK_F1 + 1.
   */
  public static final int VK_F1 = 0x70;

  public static final int VK_F2 = 0x71;

  public static final int VK_F3 = 0x72;

  public static final int VK_F4 = 0x73;

  public static final int VK_F5 = 0x74;

  public static final int VK_F6 = 0x75;

  public static final int VK_F7 = 0x76;

  public static final int VK_F8 = 0x77;

  public static final int VK_F9 = 0x78;

  public static final int VK_F10 = 0x79;

  public static final int VK_F11 = 0x7A;

  public static final int VK_F12 = 0x7B;

  /**
   * Insert, back quote and quote lie above 0x7F and get their names only through the switch.
   */
  public static final int VK_INSERT = 0x9B;

  public static final int VK_BACK_QUOTE = 0xC0;

  public static final int VK_QUOTE = 0xDE;

  int keyCode;

  char keyChar;
}
